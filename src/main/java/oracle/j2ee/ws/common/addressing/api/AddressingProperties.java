package oracle.j2ee.ws.common.addressing.api;

/**
 * The WS-Addressing message headers of one message: read from a request
 * ("incoming.addressing.properties" in the message context) or to be written
 * to a response ("outgoing.addressing.properties").
 */
public interface AddressingProperties {

  /** The WS-Addressing namespace of the headers. */
  String getNamespaceURI();

  AttributedURI getTo();

  /**
   * AddressingSOAPFault passes null to leave wsa:To out of a fault.
   */
  void setTo(AttributedURI to);

  AttributedURI getAction();

  void setAction(AttributedURI action);

  AttributedURI getMessageID();

  /**
   * May be null when the request has no wsa:ReplyTo; the address checks in AddressingUtils then
   * give false.
   */
  EndpointReference getReplyTo();

  void setReplyTo(EndpointReference replyTo);

  EndpointReference getFaultTo();

  Relationship[] getRelatesTo();

  void setRelatesTo(Relationship[] relatesTo);

  /** Sets the headers of a message sent to the endpoint: its address as wsa:To, its reference parameters. */
  void initializeAsDestination(EndpointReference epr);

  /**
   * Sets the headers of the reply to the message with the given headers: its
   * wsa:ReplyTo as destination and a wsa:RelatesTo naming its message id.
   */
  void initializeAsReply(AddressingProperties request);
}
