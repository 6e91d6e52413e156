package oracle.j2ee.ws;

/**
 * Thrown when the source of a wrapper class cannot be generated.
 */
public class JasperGenerationError extends Error {
  /**
   * This is an Error, so methods that throw it need not declare it.
   */
  public JasperGenerationError(String message) {
    super(message);
  }

  public JasperGenerationError(String message, Throwable cause) {
    super(message, cause);
  }
}
