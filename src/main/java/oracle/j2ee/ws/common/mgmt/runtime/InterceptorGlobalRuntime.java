package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.webservices.management.ConfigException;

/**
 * The runtime of one interceptor at the global level: its staged
 * configuration and the reconfiguration after its deployed one changed.
 */
public interface InterceptorGlobalRuntime {

  /**
   * The interceptor's name; the same name identifies this runtime in InterceptorRuntime.
   */
  String getinterceptorName();

  /**
   * The staged global configuration, as opposed to the deployed one that reconfigure applies.
   */
  Object getStagedConfigObject() throws ConfigException;

  /** Applies the deployed global configuration again. */
  void reconfigure();
}
