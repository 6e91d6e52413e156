package oracle.j2ee.ws.server.deployment;

import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A handler declared in a handler chain of a deployment descriptor: its
 * class, name, init parameters, the SOAP roles and headers it handles, and
 * the ports it is restricted to (all ports if none), and where its chain applies.
 */
public class WebServiceHandler {
  private final String handlerClass;
  private final String handlerName;
  /**
   * Map of init parameter names to values, as declared for the handler.
   */
  private final Map initParams;
  private final Set<String> soapRoles;
  private final Set<QName> soapHeaders;
  private final Set<String> portNames;
  private HandlerChainInfo handlerChainInfo;

  /**
   * The collections are stored as given, not copied, so later changes by the caller show through
   * the getters.
   */
  public WebServiceHandler(String handlerClass, String handlerName, Map initParams,
                           Set<String> soapRoles, Set<QName> soapHeaders, Set<String> portNames) {
    this.handlerClass = handlerClass;
    this.handlerName = handlerName;
    this.initParams = initParams;
    this.soapRoles = soapRoles;
    this.soapHeaders = soapHeaders;
    this.portNames = portNames;
  }

  public String getHandlerClass() {
    return handlerClass;
  }

  public String getHandlerName() {
    return handlerName;
  }

  public Map getInitParams() {
    return initParams;
  }

  public Set<String> getSoapRoles() {
    return soapRoles;
  }

  public Set<QName> getSoapHeaders() {
    return soapHeaders;
  }

  public Set<String> getPortNames() {
    return portNames;
  }

  /** Where the handler's chain applies; null if the chain applies to all endpoints. */
  public HandlerChainInfo getHandlerChainInfo() {
    return handlerChainInfo;
  }
}
