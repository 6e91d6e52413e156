package oracle.webservices.model;

import javax.xml.namespace.QName;

/**
 * A port of a {@link Service}: its operations and its binding's extensions
 * (such as {@link oracle.webservices.model.http.HttpPort}).
 */
public interface Port {

  /**
   * The qualified name, whereas Service.getPort looks ports up by local name only.
   */
  QName getName();

  Operation[] getOperations();

  /** The operation of that name and input and output names, or null. */
  Operation getOperation(String operationName, String inputName, String outputName);

  /**
   * The extension of that type.
   *
   * @param create whether to build the extension if the port has none yet;
   *        without it the result is null then
   */
  Object getExtension(String type, boolean create);
}
