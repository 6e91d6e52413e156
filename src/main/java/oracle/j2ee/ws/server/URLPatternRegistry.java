package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

/**
 * Finds the endpoint that a web service servlet serves: the endpoint of the
 * module's descriptor whose servlet link is the servlet's name.
 */
public class URLPatternRegistry {
  /**
   * Holds the endpoint of the latest registration; each call replaces it.
   */
  private WebServiceEndpoint endpoint;

  public void registerURLPattern(WebServicesDescriptor descriptor, String applicationName,
                                 String servletName) {
    // If no endpoint is linked, this leaves the endpoint null and then throws.
    endpoint = descriptor.getWebServiceEndpoint(servletName);
    if (endpoint == null) {
      throw new IllegalStateException("No web service endpoint is linked to servlet " + servletName
                                       + " in application " + applicationName);
    }
  }

  public WebServiceEndpoint getEndpoint() {
    return endpoint;
  }
}
