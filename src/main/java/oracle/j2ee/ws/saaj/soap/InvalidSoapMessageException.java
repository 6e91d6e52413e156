package oracle.j2ee.ws.saaj.soap;

import javax.xml.soap.SOAPException;

/**
 * Thrown when the envelope of a SOAP message cannot be read; it names the
 * envelope namespace of the message's SOAP version, in which the fault that
 * answers it is made.
 */
public class InvalidSoapMessageException extends SOAPException {
  private final String soapNamespaceURI;

  /**
   * The namespace is kept so that the fault answering the message is of the sender's SOAP version,
   * even though the envelope could not be read.
   */
  public InvalidSoapMessageException(String message, String soapNamespaceURI, Throwable cause) {
    super(message, cause);
    this.soapNamespaceURI = soapNamespaceURI;
  }

  public String getSoapNamespaceURI() {
    return soapNamespaceURI;
  }
}
