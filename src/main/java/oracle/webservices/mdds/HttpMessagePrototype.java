package oracle.webservices.mdds;

/**
 * The extension of a message of an HTTP-bound operation: where the operation
 * is reached and how its input is encoded.
 */
public interface HttpMessagePrototype {

  /**
   * The key for looking this extension up on a model message; it is the interface's own qualified
   * name.
   */
  String EXTENSION_TYPE = "oracle.webservices.mdds.HttpMessagePrototype";

  /** The operation's location (relative URL). */
  String getLocation();

  /** The content type of the input, such as "application/x-www-form-urlencoded". */
  String getMimeContentType();
}
