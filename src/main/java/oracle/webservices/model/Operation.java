package oracle.webservices.model;

import javax.xml.namespace.QName;

/**
 * An operation of a {@link Port}.
 */
public interface Operation {

  /**
   * The qualified name; getOperationName gives its local name.
   */
  QName getName();

  /** The local name of the operation. */
  String getOperationName();

  /**
   * With the output name it tells overloads apart, as Port.getOperation uses.
   */
  String getInputName();

  String getOutputName();

  Message getInputMessage();

  /** The extension of that type (such as {@link oracle.webservices.model.soap.SoapOperation}), or null. */
  Object getExtension(String type);
}
