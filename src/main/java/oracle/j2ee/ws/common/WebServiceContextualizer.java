package oracle.j2ee.ws.common;

import javax.xml.rpc.handler.MessageContext;

/**
 * Makes the endpoint context handed to a service implementation, and sets
 * it up and clears it around each request.
 */
public interface WebServiceContextualizer {
  Object createEndpointContext();

  /**
   * Called before each request with an object from createEndpointContext. clearEndpointContext is
   * the matching call after the request.
   */
  void setupEndpointContext(Object endpointContext, MessageContext messageContext);

  void clearEndpointContext(Object endpointContext);
}
