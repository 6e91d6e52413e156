package oracle.j2ee.ws.common.soap.fault;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPFault;

import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * A SOAP 1.2 fault, given by its parts or read from a SAAJ fault.
 */
public class SOAP12FaultException extends SOAPFaultException {
  /**
   * The version is fixed to SOAP 1.2.
   */
  public SOAP12FaultException(QName faultCode, String faultString, String faultActor, Detail detail) {
    super(faultCode, faultString, faultActor, detail, SOAPVersion.SOAP_12);
  }

  /** Reads code, subcodes, reason, role and detail of a SAAJ fault. */
  public SOAP12FaultException(SOAPFault fault) {
    super(fault.getFaultCodeAsQName(), fault.getFaultString(), fault.getFaultActor(),
          fault.getDetail(), SOAPVersion.SOAP_12);
    // SAAJ throws UnsupportedOperationException here for a SOAP 1.1 fault, so only SOAP 1.2 faults
    // can be read. Subcodes keep their order, outermost first.
    for (Iterator it = fault.getFaultSubcodes(); it.hasNext(); ) {
      addFaultSubcode((QName)it.next());
    }
  }
}
