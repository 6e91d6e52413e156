/*
 * Fixes a fault's SOAP version at 1.1, so createSOAPFaultForException writes it in a SOAP 1.1
 * envelope and never adds subcodes.
 */
package oracle.j2ee.ws.common.soap.fault;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * A SOAP 1.1 fault.
 */
public class SOAP11FaultException extends SOAPFaultException {
  public SOAP11FaultException(QName faultCode, String faultString, String faultActor, Detail detail) {
    super(faultCode, faultString, faultActor, detail, SOAPVersion.SOAP_11);
  }
}
