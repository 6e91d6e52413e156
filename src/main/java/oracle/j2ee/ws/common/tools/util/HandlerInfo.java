package oracle.j2ee.ws.common.tools.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A JAX-RPC handler of a handler chain: its name and class, its init
 * params, the SOAP headers it processes and the roles it acts in.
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

  private String handlerName;
  private String handlerClassName;
  private final Map<String, ParamValueType> initParams = new LinkedHashMap<String, ParamValueType>();
  private final Set<QName> headerNames = new HashSet<QName>();
  private final List<String> soapRoles = new ArrayList<String>();

  public String getHandlerName() {
    return handlerName;
  }

  public void setHandlerName(String handlerName) {
    this.handlerName = handlerName;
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

  public void addInitParam(String name, String value) {
    initParams.put(name, new ParamValueType(name, value));
  }

  /** Sets the init params from a map of names to values. */
  public void setProperties(Map<?, ?> properties) {
    initParams.clear();
    if (properties != null) {
      for (Map.Entry<?, ?> entry : properties.entrySet()) {
        addInitParam(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    }
  }

  public Set<QName> getHeaderNames() {
    return headerNames;
  }

  public void addHeaderName(QName name) {
    headerNames.add(name);
  }

  public List<String> getSoapRoles() {
    return soapRoles;
  }

  public void addSoapRole(String role) {
    soapRoles.add(role);
  }
}
