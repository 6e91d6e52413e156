package oracle.j2ee.ws.wsdl.extensions.addressing;

import javax.xml.namespace.QName;

/**
 * Names of the WS-Addressing elements and attributes in WSDL documents.
 */
public class AddressingWsdlConstants {
  /**
   * Namespace of the EndpointReference and Address elements.
   */
  public static final String NS_WSA = "http://www.w3.org/2005/08/addressing";
  /**
   * Namespace of the Action attribute; it differs from the wsa one.
   */
  public static final String NS_WSAW = "http://www.w3.org/2006/05/addressing/wsdl";

  /** The endpoint reference of a wsdl:port. */
  public static final QName QNAME_ENDPOINT_REFERENCE = new QName(NS_WSA, "EndpointReference");
  /** The address in an endpoint reference. */
  public static final QName QNAME_ADDRESS = new QName(NS_WSA, "Address");
  /** The wsaw:Action attribute of the input, output and fault of an operation. */
  public static final QName QNAME_ACTION = new QName(NS_WSAW, "Action");

  /**
   * Constants only; no instances.
   */
  private AddressingWsdlConstants() {
  }
}
