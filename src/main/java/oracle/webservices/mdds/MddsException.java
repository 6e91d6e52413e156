package oracle.webservices.mdds;

/**
 * Thrown when a model cannot be built from a WSDL or a message cannot be
 * built from a model.
 */
public class MddsException extends RuntimeException {

  /**
   * Unchecked, so callers are not forced to catch it, though factory methods still declare it.
   */
  public MddsException(String message) {
    super(message);
  }
}
