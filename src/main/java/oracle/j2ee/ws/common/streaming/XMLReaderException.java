package oracle.j2ee.ws.common.streaming;

/**
 * An error in reading XML from a stream.
 */
public class XMLReaderException extends RuntimeException {
  /**
   * Unchecked, so reading methods need not declare it; the cause is kept.
   */
  public XMLReaderException(String message, Throwable cause) {
    super(message, cause);
  }
}
