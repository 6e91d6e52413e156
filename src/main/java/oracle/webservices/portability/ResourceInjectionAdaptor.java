package oracle.webservices.portability;

import javax.servlet.ServletContext;

/**
 * Injects the container's resources into an endpoint implementation.
 */
public interface ResourceInjectionAdaptor {

  void init(ServletContext servletContext);

  /**
   * Call only after init has been given the servlet context.
   */
  void injectResource(Object component);
}
