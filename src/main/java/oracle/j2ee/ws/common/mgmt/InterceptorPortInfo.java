package oracle.j2ee.ws.common.mgmt;

import oracle.webservices.management.PortId;

/**
 * What the runtime tells an interceptor's port descriptor about the port it
 * serves: the port's names and the interceptor's deployed port configuration.
 */
public interface InterceptorPortInfo {

  /**
   * The management id, not the runtime PortId that validate takes.
   */
  PortId getPortId();
}
