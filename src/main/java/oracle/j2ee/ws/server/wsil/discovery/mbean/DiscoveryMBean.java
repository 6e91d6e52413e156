package oracle.j2ee.ws.server.wsil.discovery.mbean;

/**
 * Management interface of the WSIL discovery MBean: the service discovered.
 */
public interface DiscoveryMBean {

  /**
   * In Discovery always the fixed name "WSIL".
   */
  String getServiceName();
}
