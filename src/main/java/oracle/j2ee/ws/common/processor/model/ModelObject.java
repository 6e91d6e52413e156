package oracle.j2ee.ws.common.processor.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the elements of a processor model: a name and named properties
 * that modelers and generators attach (such as the WSDL binding name).
 */
public class ModelObject {
  /**
   * Keys are the property constants of the subclasses. Setting a key replaces its value; an unset
   * key reads as null.
   */
  private final Map<String, Object> properties = new HashMap<String, Object>();

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }
}
