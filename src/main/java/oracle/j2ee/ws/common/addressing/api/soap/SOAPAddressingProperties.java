package oracle.j2ee.ws.common.addressing.api.soap;

import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.addressing.api.AddressingProperties;

/**
 * WS-Addressing headers that are written to SOAP messages as header blocks.
 */
public interface SOAPAddressingProperties extends AddressingProperties {

  /**
   * AddressingSOAPFault sets the namespace's default fault action through this.
   */
  void setAction(String action);

  void setMessageID(String messageID);

  /** Adds the headers to the SOAP header of the message. */
  void writeHeaders(SOAPMessage message);

  /**
   * Adds the headers to the SOAP header of the message.
   *
   * @param replace whether the addressing headers the message has already (of
   *   the same namespace) are removed first
   */
  void writeHeaders(SOAPMessage message, boolean replace);
}
