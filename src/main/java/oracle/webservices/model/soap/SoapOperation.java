package oracle.webservices.model.soap;

/**
 * The extension of a {@link oracle.webservices.model.Operation} bound to SOAP.
 */
public interface SoapOperation {

  /**
   * The key passed to Operation.getExtension; it is the interface's own qualified name.
   */
  String EXTENSION_TYPE = "oracle.webservices.model.soap.SoapOperation";

  String getSoapAction();
}
