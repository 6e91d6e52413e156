package oracle.j2ee.ws.common.mgmt.interceptors;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalInfo;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;

/**
 * The base of an interceptor's global descriptor: it keeps the interceptor's
 * name and the runtime's information, takes any global configuration and
 * advertises no capabilities. A subclass gives the serializers and the port
 * descriptor.
 */
public abstract class AbstractInterceptorGlobalDescriptor implements InterceptorGlobalDescriptor {
  private final String name;
  private InterceptorGlobalInfo info;

  protected AbstractInterceptorGlobalDescriptor(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void init(InterceptorGlobalInfo info) {
    this.info = info;
  }

  /** The runtime's information on the interceptor, once initialized. */
  protected InterceptorGlobalInfo getInfo() {
    return info;
  }

  public void configure(Object globalConfig) {
  }

  public void validate(Object globalConfig) {
  }

  public CapabilityAssertionsGenerator getCapabilityAssertionsGenerator() {
    return null;
  }

  public void destroy() {
    info = null;
  }
}
