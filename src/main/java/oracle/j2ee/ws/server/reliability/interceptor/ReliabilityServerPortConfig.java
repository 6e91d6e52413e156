/*
 * Holds one port's reliability settings: the message store type and its properties, plus five
 * integer timing and limit values. The constructor fills these with defaults, and setters then
 * overwrite them, as the port serializer does when parsing. Two flags, configNoTasks and
 * validation, default to false and true and are only stored and returned here.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.Properties;

public class ReliabilityServerPortConfig {
  String storeType;
  /**
   * Created once in the constructor and returned by reference from getStoreProperties, so callers
   * add store settings by changing this object directly.
   */
  Properties storeProperties;
  
  int ackInterval;
  int orderInterval;
  int cleanupInterval;
  int ackLimit;
  int maxAge;
  
  boolean configNoTasks = false;
  
  boolean validation = true;
  
  public ReliabilityServerPortConfig() {
    super();
    storeProperties = new Properties();
    setDefaults();
  }
  
  
  public Properties getStoreProperties() {
    return storeProperties;
  }

  public int getAckInterval() {
    return ackInterval;
  }

  public int getAckLimit() {
    return ackLimit;
  }
  
  public int getCleanupInterval() {
    return cleanupInterval;
  }
  
  public int getMaxAge() {
    return maxAge;
  }

  public int getOrderInterval() {
    return orderInterval;
  }

  public String getStoreType() {
    return storeType;
  }

  
  public void setAckInterval(int ackInterval) {
    this.ackInterval = ackInterval;
  }
  
  public void setAckLimit(int ackLimit) {
    this.ackLimit = ackLimit;
  }
  
  public void setCleanupInterval(int cleanupInterval) {
    this.cleanupInterval = cleanupInterval;
  }
  
  public void setMaxAge(int maxAge) {
    this.maxAge = maxAge;
  }
  
  public void setOrderInterval(int orderInterval) {
    this.orderInterval = orderInterval;
  }
  
  public void setStoreType(String storeType) {
    this.storeType = storeType;
  }

  
  public boolean isConfigNoTasks() {
    return configNoTasks;
  }

  public void setConfigNoTasks(boolean configNoTasks) {
    this.configNoTasks = configNoTasks;
  }
  
  
  
  public boolean isValidation() {
    return validation;
  }

  public void setValidation(boolean b) {
    validation = b;
  }

  /**
   * Must run after storeProperties is created, since it writes the store-name property into it;
   * these numbers are the values kept when configuration sets none.
   */
  private void setDefaults()
  {
    
    storeProperties.setProperty(
      "oracle.ws.reliability.store-name",
      "rm-server-store");
    
    storeType = "Memory";
    
    ackInterval = 6;
    orderInterval = 6;
    cleanupInterval = 60;
    ackLimit = 60;
    maxAge = 60;
  }
  
}
