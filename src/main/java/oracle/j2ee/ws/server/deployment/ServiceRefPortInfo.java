package oracle.j2ee.ws.server.deployment;

import org.w3c.dom.Element;

/**
 * A port of a service reference (port-component-ref): the service endpoint
 * interface it is used through, the port component it may be linked to, its
 * management configuration, and the runtime data deployment keeps for it.
 */
public class ServiceRefPortInfo {
  private final String serviceEndpointInterface;
  private final String portComponentLinkName;
  /**
   * Null until setWsmConfig is called.
   */
  private Element wsmConfig;
  private Object runtimeData;

  /**
   * Both values are fixed here; the link name is null for a port not linked to a port component.
   */
  public ServiceRefPortInfo(String serviceEndpointInterface, String portComponentLinkName) {
    this.serviceEndpointInterface = serviceEndpointInterface;
    this.portComponentLinkName = portComponentLinkName;
  }

  /** The port-component-link; null if the port is not linked to a port component of the application. */
  public String getPortComponentLinkName() {
    return portComponentLinkName;
  }

  /** The management (interceptor) configuration of the port, until its interceptor pipeline takes it. */
  public Element getWsmConfig() {
    return wsmConfig;
  }

  public void setWsmConfig(Element wsmConfig) {
    this.wsmConfig = wsmConfig;
  }

  public Object getRuntimeData() {
    return runtimeData;
  }

  /**
   * Kept as given; deployment sets and reads it, and this class never looks inside.
   */
  public void setRuntimeData(Object runtimeData) {
    this.runtimeData = runtimeData;
  }
}
