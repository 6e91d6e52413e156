package oracle.j2ee.ws.server;

import javax.servlet.ServletContext;

/**
 * Holds the ServletContext of the web service servlet being initialized on
 * the current thread, so that code called during initialization (platform
 * utilities, endpoint naming) can reach it. Set in init, removed after it.
 */
public class ServletSupport {
  /**
   * Per thread, since several servlets may be initialized at once.
   */
  private static final ThreadLocal<ServletContext> servletContext = new ThreadLocal<ServletContext>();

  public static void setServletContext(ServletContext context) {
    servletContext.set(context);
  }

  /** The servlet context set on this thread, or null. */
  public static ServletContext getServletContext() {
    return servletContext.get();
  }

  public static void removeServletContext() {
    // Removed rather than set to null, so a pooled thread keeps no context after init.
    servletContext.remove();
  }
}
