package oracle.j2ee.ws.saaj.client.p2p;

/**
 * The product's HTTP SOAP connection. The server side uses only the name of
 * the message-context property that holds the response message of a call.
 */
public final class HttpSOAPConnection {
  /** The property under which the response SOAP message of a call is kept. */
  public static final String MESSAGE_PROPERTY_NAME = "oracle.j2ee.ws.saaj.client.p2p.message";

  /**
   * Not instantiable: the class only holds the constant.
   */
  private HttpSOAPConnection() {
  }
}
