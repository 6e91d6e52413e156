package oracle.webservices.management;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorConfigChange;

/**
 * Told of each change made to an {@link InterceptorConfig}.
 */
public interface InterceptorConfigListener {

  /**
   * Registered through InterceptorConfig.addConfigListener and removed with removeConfigListener.
   */
  void handleChange(InterceptorConfigChange change);
}
