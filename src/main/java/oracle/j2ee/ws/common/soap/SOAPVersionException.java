package oracle.j2ee.ws.common.soap;

/**
 * Thrown when a SOAP version number is not known.
 */
public class SOAPVersionException extends Exception {
  /**
   * Checked, so an unknown version number must be handled where it is parsed.
   */
  public SOAPVersionException(String message) {
    super(message);
  }
}
