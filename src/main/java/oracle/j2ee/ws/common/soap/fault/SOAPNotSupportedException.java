package oracle.j2ee.ws.common.soap.fault;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * The fault answering a SOAP request to an endpoint that takes no SOAP.
 */
public class SOAPNotSupportedException extends SOAPFaultException {
  /**
   * A null version makes a SOAP 1.1 fault, and a null code a Server or Receiver fault.
   */
  public SOAPNotSupportedException(QName faultCode, String faultString, String faultActor,
                                   Detail detail, SOAPVersion soapVersion) {
    super(faultCode, faultString, faultActor, detail, soapVersion);
  }
}
