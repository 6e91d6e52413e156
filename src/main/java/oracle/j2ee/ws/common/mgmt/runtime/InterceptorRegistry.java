package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;

/**
 * The management interceptors known to a side (server or client), in the
 * order in which they run in a chain.
 */
public interface InterceptorRegistry {

  /**
   * The names in chain order; each one can be looked up with getInterceptorDescriptorByName.
   */
  String[] getInterceptorNames();

  /** The descriptor of the interceptor of that name, or null. */
  InterceptorGlobalDescriptor getInterceptorDescriptorByName(String name);
}
