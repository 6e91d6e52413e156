package oracle.j2ee.ws.common.mgmt.interceptors;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalInfo;

/**
 * The base of an interceptor's global descriptor: it keeps the interceptor's
 * name and takes any global configuration. A subclass gives the serializers,
 * the port descriptor and the capability assertions.
 */
public abstract class AbstractInterceptorGlobalDescriptor implements InterceptorGlobalDescriptor {
  private final String name;

  protected AbstractInterceptorGlobalDescriptor(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * init, configure and destroy do nothing here. A subclass that keeps state overrides them.
   */
  public void init(InterceptorGlobalInfo info) {
  }

  public void configure(Object globalConfig) {
  }

  /**
   * Accepts every global configuration. A subclass that needs checks overrides this.
   */
  public void validate(Object globalConfig) {
  }

  public void destroy() {
  }
}
