package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.webservices.management.ConfigException;

/**
 * The runtime of one interceptor on one port: its port descriptor, its
 * staged configuration and the reconfiguration after its deployed one changed.
 */
public interface InterceptorPortRuntime {

  /**
   * The descriptor of the interceptor as attached to this port.
   */
  InterceptorPortDescriptor getInterceptorPortDescriptor();

  /**
   * The staged port configuration, as opposed to the deployed one that reconfigure applies.
   */
  Object getStagedConfigObject() throws ConfigException;

  /** Applies the deployed port configuration again. */
  void reconfigure();
}
