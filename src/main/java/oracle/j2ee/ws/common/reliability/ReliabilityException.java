package oracle.j2ee.ws.common.reliability;

/**
 * A WS-Reliability header or acknowledgment is invalid or cannot be built.
 */
public class ReliabilityException extends Exception {
  /**
   * Keeps the cause, e.g. the MalformedURLException of a bad ReplyTo.
   */
  public ReliabilityException(String message, Throwable cause) {
    super(message, cause);
  }
}
