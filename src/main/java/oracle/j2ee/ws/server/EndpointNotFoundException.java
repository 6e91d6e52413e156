package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.WebServiceException;

/**
 * No endpoint is deployed at the requested path; answered with a Client fault.
 */
public class EndpointNotFoundException extends WebServiceException {

  public EndpointNotFoundException(String path) {
    // The path appears in both the message and the fault string. "Client" marks the error as the
    // caller's.
    super("No web service endpoint found at " + path, "Client",
          "No web service endpoint found at " + path);
  }
}
