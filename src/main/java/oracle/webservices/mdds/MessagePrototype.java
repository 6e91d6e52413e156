package oracle.webservices.mdds;

/**
 * The extension of a SOAP message of the model: the message's parts.
 */
public interface MessagePrototype extends ComplexPrototype {

  /**
   * The key Message.getExtension takes to yield this prototype; it is the interface's own
   * qualified name.
   */
  String EXTENSION_TYPE = "oracle.webservices.mdds.MessagePrototype";

  /** 1 for SOAP 1.1, 2 for SOAP 1.2. */
  int getSoapVersion();

  /** Whether the message is document/literal wrapped: one part wrapping the parameters. */
  boolean isDocLitWrapped();

  /** The parameters inside the wrapper part of a document/literal wrapped message. */
  ComplexPrototype getWrappedParams();
}
