package oracle.j2ee.ws.server.provider;

import java.util.Iterator;
import java.util.Properties;

/**
 * Named string properties of a provider description or port, as declared
 * in the descriptor.
 */
public class PropertiesContainer {
  protected Properties properties = new Properties();

  public String getProperty(String name) {
    return properties.getProperty(name);
  }

  public void setProperty(String name, String value) {
    // A null name or value throws NullPointerException, since Properties is a Hashtable.
    properties.setProperty(name, value);
  }

  public Iterator<String> getPropertyNames() {
    // Only entries whose key and value are both strings are named, defaults included.
    return properties.stringPropertyNames().iterator();
  }
}
