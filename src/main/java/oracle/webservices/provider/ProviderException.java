package oracle.webservices.provider;

/**
 * Thrown by a {@link Provider} or its configuration when a service cannot
 * be set up or a message cannot be processed.
 */
public class ProviderException extends RuntimeException {

  /**
   * Unchecked, so the throws clauses in Provider and ProviderConfig do not force callers to catch
   * it.
   */
  public ProviderException(String message) {
    super(message);
  }

  /**
   * Keeps the cause; the message becomes the cause's toString().
   */
  public ProviderException(Throwable cause) {
    super(cause);
  }
}
