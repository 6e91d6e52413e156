package oracle.webservices.model.http;

/**
 * The extension of a {@link oracle.webservices.model.Port} bound to HTTP
 * (GET or POST) rather than SOAP.
 */
public interface HttpPort {

  /**
   * The key passed to Port.getExtension for this extension; it is the interface's qualified name.
   */
  String EXTENSION_TYPE = "oracle.webservices.model.http.HttpPort";
}
