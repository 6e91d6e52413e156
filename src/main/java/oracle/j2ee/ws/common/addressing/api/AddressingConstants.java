package oracle.j2ee.ws.common.addressing.api;

/**
 * The well-known URIs of one WS-Addressing namespace.
 */
public interface AddressingConstants {

  /** The address of the anonymous endpoint: the reply goes back on the connection of the request. */
  String getAnonymousURI();

  /** The address that means no reply is to be sent, or null if the namespace has none. */
  String getNoneURI();

  /** The wsa:Action of a fault that has no action of its own. */
  String getDefaultFaultAction();
}
