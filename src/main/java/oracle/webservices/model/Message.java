package oracle.webservices.model;

/**
 * The input or output message of an {@link Operation}; its extensions describe
 * its content (such as {@link oracle.webservices.mdds.MessagePrototype}).
 */
public interface Message {

  /** The extension of that type, built if the message has none yet. */
  Object getExtension(String type);

  /**
   * The extension of that type.
   *
   * @param create whether to build the extension if the message has none yet;
   *        without it the result is null then
   */
  Object getExtension(String type, boolean create);
}
