package oracle.j2ee.ws.wsdl.extensions.soap;

import javax.xml.namespace.QName;

/**
 * The names of the WSDL SOAP binding extensions, of SOAP 1.1 and of SOAP 1.2.
 */
public class Constants {
  public static final String NS_URI_SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
  public static final String NS_URI_SOAP12 = "http://schemas.xmlsoap.org/wsdl/soap12/";

  /**
   * Each local name exists in both namespaces, so code that accepts SOAP 1.1 and 1.2 must compare
   * against both QNames.
   */
  public static final QName QNAME_BODY = new QName(NS_URI_SOAP, "body");
  public static final QName QNAME_BODY12 = new QName(NS_URI_SOAP12, "body");
  public static final QName QNAME_OPERATION = new QName(NS_URI_SOAP, "operation");
  public static final QName QNAME_OPERATION12 = new QName(NS_URI_SOAP12, "operation");

  private Constants() {
  }
}
