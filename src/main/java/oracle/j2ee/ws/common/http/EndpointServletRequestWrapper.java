package oracle.j2ee.ws.common.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The servlet request handed to JAX-WS endpoints (MessageContext.SERVLET_REQUEST):
 * it delegates to the container's request without exposing that object itself.
 */
public class EndpointServletRequestWrapper extends HttpServletRequestWrapper {
  /**
   * Every method not overridden delegates to the given request. A null request makes the servlet
   * wrapper throw IllegalArgumentException.
   */
  public EndpointServletRequestWrapper(HttpServletRequest request) {
    super(request);
  }
}
