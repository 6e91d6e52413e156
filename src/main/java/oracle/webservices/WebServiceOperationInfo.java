package oracle.webservices;

import javax.xml.namespace.QName;

/**
 * One operation of a deployed web service endpoint.
 */
public interface WebServiceOperationInfo {

  WebServiceEndpointInfo getEndpointInfo();

  QName getOperationName();

  /** The name of the operation's input, which tells overloaded operations apart. */
  String getInputName();

  /**
   * Together with the input name it tells overloaded operations apart.
   */
  String getOutputName();

  /** "literal" or "encoded". */
  String getUse();
}
