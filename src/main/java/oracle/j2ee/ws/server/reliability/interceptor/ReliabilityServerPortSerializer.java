/*
 * Converts a port's reliability settings between a <reliability> DOM element and a
 * ReliabilityServerPortConfig. Parsing starts from a config already holding defaults and
 * overwrites only what the children supply: five integer value elements, and a repository element
 * whose type picks a memory or JDBC store. Writing emits all five values followed by one
 * repository element, mapping the store type back to the attribute forms that parsing accepts.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.Properties;

import oracle.j2ee.ws.common.mgmt.ConfigException;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReliabilityServerPortSerializer implements ConfigSerializer {
  
  public static final String NAMESPACE = "http://oracle.com/xsd/ws/mgmt/reliable-messaging";
  public final static String ROOT_EL = "reliability";
  public final static String REPOS_EL = "repository";
  public final static String AI_EL = "ack-interval";
  public final static String OI_EL = "order-interval";
  public final static String CI_EL = "cleanup-interval";
  public final static String AL_EL = "ack-limit";
  public final static String MA_EL = "max-age";
  public final static String EX_EL = "expiry";




  public ReliabilityServerPortSerializer() {
  }

  public Object getDefaultConfig() throws ConfigException {
    return new ReliabilityServerPortConfig();
  }

  public Object convertDomToObjects(Element root, boolean validate) throws ConfigException {
    
    // Only the qualified element name is compared; the namespace is not checked.
    if (!ROOT_EL.equals(root.getNodeName())) {
      throw new ConfigException(
        "Incorrect root element <" 
        + root.getNodeName() 
        + "> expected <" 
        + ROOT_EL 
        + ">");
    }

    ReliabilityServerPortConfig cfg = new ReliabilityServerPortConfig();

    // Unknown children are ignored, and a repeated element overrides the earlier one, so the last
    // occurrence wins.
    for (Element el = XMLUtil.getFirstChildElement(root); 
      el != null; el = XMLUtil.getNextSiblingElement(el)) {
      
      String elName = el.getNodeName();
      
      if (REPOS_EL.equals(elName)) {
        parseRepos(cfg, el);
      }
      else if (AI_EL.equals(elName)) {
        // Passes -1 as the fallback, and only values of zero or more are applied: value="30" sets
        // 30, while a result of -1 or -5 leaves the default of 6.
        int ackInterval = XMLUtil.getIntegerValue(el, "value", -1);
        if (ackInterval > -1) {
          cfg.setAckInterval(ackInterval);  
        }
      }
      else if (OI_EL.equals(elName)) {
        int orderInterval = XMLUtil.getIntegerValue(el, "value", -1);
        if (orderInterval > -1) {
          cfg.setOrderInterval(orderInterval);  
        }
      }
      else if (CI_EL.equals(elName)) {
        int cleanupInterval = XMLUtil.getIntegerValue(el, "value", -1);
        if (cleanupInterval > -1) {
          cfg.setCleanupInterval(cleanupInterval);  
        }
      }
      else if (AL_EL.equals(elName)) {
        int ackLimit = XMLUtil.getIntegerValue(el, "value", -1);
        if (ackLimit > -1) {
          cfg.setAckLimit(ackLimit);  
        }
      }
      else if (MA_EL.equals(elName)) {
        int maxAge = XMLUtil.getIntegerValue(el, "value", -1);
        if (maxAge > -1) {
          cfg.setMaxAge(maxAge);  
        }
      }
    }
    
    return cfg;
  }

  private void parseRepos(ReliabilityServerPortConfig cfg, Element el) 
    throws ConfigException {
    
    // DOM returns an empty string for a missing attribute, so an absent or blank type reaches the
    // exception.
    String storeType = el.getAttribute("type");
    if (storeType == null || storeType.trim().length() == 0) {
      throw new ConfigException("Store type required");
    }
    
    Properties storeProps = cfg.getStoreProperties();
    // Type names are case-sensitive, so "Memory" or "JDBC" fall through to the error branch.
    if (storeType.equals("memory")) {
      cfg.setStoreType("Memory");
      
      String storeName = el.getAttribute("name");
      // A blank or missing name keeps the default store name, rm-server-store.
      if (storeName != null && storeName.trim().length() > 0) {
        storeProps.setProperty(
          "oracle.ws.reliability.store-name",
          storeName);
      }
    }
    else if (storeType.equals("jdbc")) {
      cfg.setStoreType("Datasource");
      
      // The same JNDI location is stored under both the store-name and datasource keys; a missing
      // attribute stores an empty string in both.
      String jndiLocation = el.getAttribute("jndiLocation");
      
      storeProps.setProperty(
        "oracle.ws.reliability.store-name",
        jndiLocation);
      storeProps.setProperty(
        "oracle.ws.reliability.jdbc.datasource",
        jndiLocation);
    }
    else {
      throw new ConfigException("Store type must be 'memory' or 'jdbc'");
    }
    
    
  }

  public Element convertObjectsToDom(Document document, Object cfgObj) throws ConfigException {

    ReliabilityServerPortConfig cfg = (ReliabilityServerPortConfig) cfgObj;
    
    Element rootEl = document.createElement(ROOT_EL);

    addValueElement(document, rootEl, AI_EL, cfg.getAckInterval());
    addValueElement(document, rootEl, OI_EL, cfg.getOrderInterval());
    addValueElement(document, rootEl, CI_EL, cfg.getCleanupInterval());
    addValueElement(document, rootEl, AL_EL, cfg.getAckLimit());
    addValueElement(document, rootEl, MA_EL, cfg.getMaxAge());
    
    Element storeEl;
    String storeType = cfg.getStoreType();
    Properties storeProps = cfg.getStoreProperties();
    
    storeEl = document.createElement(REPOS_EL);
    // Any store type other than Memory is written as jdbc, with the datasource property as its
    // jndiLocation.
    if (storeType.equals("Memory")) {
      storeEl.setAttribute("name", 
        (String) storeProps.getProperty("oracle.ws.reliability.store-name"));
      storeEl.setAttribute(
        "type", 
        "memory");
    }
    else {
      storeEl.setAttribute("type", "jdbc");
      storeEl.setAttribute("jndiLocation", storeProps.getProperty("oracle.ws.reliability.jdbc.datasource"));
    }
    rootEl.appendChild(storeEl);
    

    
    return rootEl;
  }
  
  /**
   * Appends an element named elName with the integer as its value attribute, for example
   * <ack-interval value="6"/>.
   */
  private void addValueElement(
    Document document,
    Element root,
    String elName,    
    int value) {
      Element valEl = document.createElement(elName);
      valEl.setAttribute("value", Integer.toString(value));
      root.appendChild(valEl);
    }
}
