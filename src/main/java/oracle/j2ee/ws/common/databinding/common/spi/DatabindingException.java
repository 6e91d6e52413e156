package oracle.j2ee.ws.common.databinding.common.spi;

/**
 * A Java value cannot be written to, or read from, the XML of a message.
 */
public class DatabindingException extends Exception {

  /**
   * Message and cause go to Exception unchanged, so getCause returns the cause.
   */
  public DatabindingException(String message, Throwable cause) {
    super(message, cause);
  }
}
