/*
 * Holds the configuration of one handler: its name and class, fixed at construction, plus init
 * parameters, SOAP header names, roles, port names and chain info that can be added later. The
 * copy constructor fills a new handler from any HandlerAdapter. The getters return the collections
 * themselves, so a caller that changes one changes this handler.
 */
package oracle.j2ee.ws.common.tools.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.handlers.HandlerAdapter;
import oracle.j2ee.ws.common.handlers.HandlerChainInfo;

/**
 * A handler configured on a port being assembled (from annotations, a
 * handler chain file or a descriptor).
 */
public class Handler implements HandlerAdapter {
  private final String name;
  private final String className;
  /**
   * The linked map keeps init parameters in insertion order; adding a name again replaces its
   * value in place.
   */
  private final Map<String, String> initParams = new LinkedHashMap<String, String>();
  private final List<QName> soapHeaders = new ArrayList<QName>();
  private final List<String> soapRoles = new ArrayList<String>();
  /**
   * A set, so a port name added twice is kept once, unlike header names and roles, which keep
   * duplicates.
   */
  private final Set<String> ports = new HashSet<String>();
  private HandlerChainInfo handlerChainInfo;

  public Handler(String name, String className) {
    this.name = name;
    this.className = className;
  }

  /** A copy of another handler's configuration. */
  public Handler(HandlerAdapter copy) {
    this(copy.getName(), copy.getClassName());
    // Null collections on the source are skipped, which leaves these empty rather than null. The
    // entries are copied into this handler's own collections, but the chain info below is shared
    // by reference.
    if (copy.getInitParams() != null) {
      initParams.putAll(copy.getInitParams());
    }
    if (copy.getSoapHeaderNames() != null) {
      soapHeaders.addAll(copy.getSoapHeaderNames());
    }
    if (copy.getSoapRoleNames() != null) {
      soapRoles.addAll(copy.getSoapRoleNames());
    }
    if (copy.getPorts() != null) {
      ports.addAll(copy.getPorts());
    }
    handlerChainInfo = copy.getHandlerChainInfo();
  }

  public String getName() {
    return name;
  }

  public String getClassName() {
    return className;
  }

  public Map<String, String> getInitParams() {
    return initParams;
  }

  public void addInitParam(String name, String value) {
    initParams.put(name, value);
  }

  public List<QName> getSoapHeaderNames() {
    return soapHeaders;
  }

  public void addSoapHeader(QName header) {
    soapHeaders.add(header);
  }

  public List<String> getSoapRoleNames() {
    return soapRoles;
  }

  public void addSoapRole(String role) {
    soapRoles.add(role);
  }

  public Set<String> getPorts() {
    return ports;
  }

  public HandlerChainInfo getHandlerChainInfo() {
    return handlerChainInfo;
  }

  public void setHandlerChainInfo(HandlerChainInfo info) {
    this.handlerChainInfo = info;
  }
}
