package oracle.j2ee.ws.server;

/**
 * An endpoint implementation could not be initialized (for instance its
 * ServiceLifecycle.init method failed).
 */
public class EndpointInitializationException extends Exception {

  public EndpointInitializationException(String message, Throwable cause) {
    // getCause() gives the failure raised while initializing the implementation.
    super(message, cause);
  }
}
