package oracle.j2ee.ws.common.tools.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A JAX-RPC handler of a handler chain: its class, its init params and the
 * SOAP headers it processes. It has no name of its own and acts in the
 * default roles only.
 */
public class HandlerInfo {

  /** An init param: a name and a value. */
  public static class ParamValueType {
    private final String name;
    private final String value;

    public ParamValueType(String name, String value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public String getValue() {
      return value;
    }
  }

  private String handlerClassName;
  /**
   * Keyed by param name, in insertion order; each ParamValueType repeats its own name.
   */
  private final Map<String, ParamValueType> initParams = new LinkedHashMap<String, ParamValueType>();
  /**
   * A set: each header QName is held once, in no set order.
   */
  private final Set<QName> headerNames = new HashSet<QName>();

  /** Null: the handler is known by its class. */
  public String getHandlerName() {
    return null;
  }

  public String getHandlerClassName() {
    return handlerClassName;
  }

  public void setHandlerClassName(String handlerClassName) {
    this.handlerClassName = handlerClassName;
  }

  /** The init params, by name. */
  public Map<String, ParamValueType> getInitParams() {
    return initParams;
  }

  /** Sets the init params from a map of names to values. */
  public void setProperties(Map<?, ?> properties) {
    // The old params are dropped first, so afterwards the map holds exactly the given properties;
    // null leaves it empty.
    initParams.clear();
    if (properties != null) {
      for (Map.Entry<?, ?> entry : properties.entrySet()) {
        // String.valueOf turns a null key or value into the text "null".
        String name = String.valueOf(entry.getKey());
        initParams.put(name, new ParamValueType(name, String.valueOf(entry.getValue())));
      }
    }
  }

  public Set<QName> getHeaderNames() {
    return headerNames;
  }

  public void addHeaderName(QName name) {
    headerNames.add(name);
  }

  /** No roles: the handler acts in the default roles only. */
  public List<String> getSoapRoles() {
    // An immutable empty list: adding to it fails.
    return Collections.emptyList();
  }
}
