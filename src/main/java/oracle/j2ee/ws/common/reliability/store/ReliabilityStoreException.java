package oracle.j2ee.ws.common.reliability.store;

/**
 * A reliability store cannot read or write its messages.
 */
public class ReliabilityStoreException extends Exception {
  /**
   * The cause keeps the underlying storage error, so callers can reach it with getCause().
   */
  public ReliabilityStoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
