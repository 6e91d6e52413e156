package oracle.j2ee.ws.saaj.soap;

import javax.xml.soap.SOAPException;

/**
 * Thrown when a message of one SOAP version is read for an endpoint of the
 * other; it is answered with a VersionMismatch fault.
 */
public class SOAPVersionMismatchException extends SOAPException {

  /**
   * MessageFactoryImpl gives it the OWS-12141 text, which names the version sent and the
   * endpoint's version.
   */
  public SOAPVersionMismatchException(String message) {
    super(message);
  }
}
