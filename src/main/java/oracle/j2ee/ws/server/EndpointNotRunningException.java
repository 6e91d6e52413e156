package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.WebServiceException;

/**
 * The endpoint exists but is disabled or stopped; answered with a Server fault.
 */
public class EndpointNotRunningException extends WebServiceException {

  public EndpointNotRunningException() {
    // The "Server" fault code marks a valid request that the endpoint cannot serve now.
    super("The web service endpoint is not running", "Server",
          "The web service endpoint is not running");
  }
}
