package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;

/**
 * The fault reported in an acknowledgment for messages that could not be
 * delivered, e.g. "MessageProcessingFailure"; written as the fault attribute
 * (a wsrm QName) of the reply.
 */
public class Fault {
  private final String faultCode;

  public Fault(String faultCode) {
    this.faultCode = faultCode;
  }

  void toSOAP(SOAPElement reply) {
    // The code becomes a QName in the wsrm prefix: "MessageProcessingFailure" is written as
    // "wsrm:MessageProcessingFailure".
    reply.setAttribute("fault", ReliabilityHeaders.PREFIX + ":" + faultCode);
  }
}
