package oracle.j2ee.ws.mdds;

import oracle.webservices.mdds.MddsException;

/**
 * Receives a SOAP envelope (or a bare XML payload) as the serializers of the
 * data tree write it: the envelope, then the body's elements, their text or
 * XML content.
 */
public interface EnvelopeBuilder {

  /** Starts the envelope and its body; 1 for SOAP 1.1, 2 for SOAP 1.2. */
  void startEnvelope(int soapVersion) throws MddsException;

  /**
   * Ends the body and envelope begun by startEnvelope.
   */
  void endEnvelope() throws MddsException;

  /** Starts an element of the namespace ("" for none) and local name. */
  void startElement(String namespaceURI, String localName) throws MddsException;

  /**
   * Ends the latest started element not yet ended, so calls nest like the XML they write.
   */
  void endElement() throws MddsException;

  /** Text content of the current element. */
  void text(String text) throws MddsException;

  /** XML content of the current element, as it stands. */
  void xml(String xml) throws MddsException;

  /** Marks the current element xsi:nil. */
  void nil() throws MddsException;
}
