package oracle.j2ee.ws.common.tools.api;

/**
 * A web service's deployment description or annotations are not valid: an
 * endpoint, class or handler chain they name cannot be found or read.
 */
public class ValidationException extends Exception {

  public ValidationException(String message) {
    super(message);
  }

  /**
   * The message is the cause's toString, or null for a null cause, as Throwable does.
   */
  public ValidationException(Throwable cause) {
    super(cause);
  }

  public ValidationException(String message, Throwable cause) {
    super(message, cause);
  }
}
