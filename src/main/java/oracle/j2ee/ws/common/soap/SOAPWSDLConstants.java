package oracle.j2ee.ws.common.soap;

/**
 * WSDL binding namespaces of a SOAP version.
 */
public class SOAPWSDLConstants {
  private static final SOAPWSDLConstants SOAP11 =
    new SOAPWSDLConstants("http://schemas.xmlsoap.org/wsdl/soap/");
  private static final SOAPWSDLConstants SOAP12 =
    new SOAPWSDLConstants("http://schemas.xmlsoap.org/wsdl/soap12/");

  private final String bindingNamespace;

  private SOAPWSDLConstants(String bindingNamespace) {
    this.bindingNamespace = bindingNamespace;
  }

  public static SOAPWSDLConstants getSOAPWSDLConstants(SOAPVersion version) {
    return SOAPVersion.SOAP_12.equals(version) ? SOAP12 : SOAP11;
  }

  /** The namespace of the soap:binding extension elements. */
  public String getSOAPBindingNamespace() {
    return bindingNamespace;
  }
}
