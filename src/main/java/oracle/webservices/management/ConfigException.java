package oracle.webservices.management;

/**
 * Thrown when a management configuration is wrong or cannot be applied.
 */
public class ConfigException extends Exception {

  public ConfigException(String message) {
    super(message);
  }

  /**
   * The detail message becomes the cause's toString().
   */
  public ConfigException(Throwable cause) {
    super(cause);
  }
}
