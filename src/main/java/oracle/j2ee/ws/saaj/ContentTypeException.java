package oracle.j2ee.ws.saaj;

import javax.xml.soap.SOAPException;

/**
 * Thrown when a request's content type is not that of a SOAP message (or is
 * missing), so that no message can be read from it.
 */
public class ContentTypeException extends SOAPException {

  /**
   * MessageFactoryImpl gives it the OWS-12140 text, which names the content type.
   */
  public ContentTypeException(String message) {
    super(message);
  }
}
