package oracle.j2ee.ws.common.addressing.api;

/**
 * A WS-Addressing endpoint reference (wsa:ReplyTo, wsa:FaultTo): the address
 * to send messages to and the reference parameters to send with them.
 */
public interface EndpointReference {

  /** The WS-Addressing namespace of the reference. */
  String getNamespaceURI();

  /**
   * Null when the element had no wsa:Address.
   */
  AttributedURI getAddress();

  /** The reference parameters, or null if there are none. */
  ReferenceParameters getReferenceParameters();
}
