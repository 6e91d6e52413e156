package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:NonSequenceReply of a response: acknowledges the single message
 * of a group without sequence numbers.
 */
public class NonSequenceReply {
  private final GroupId groupId;
  private Fault fault;

  public NonSequenceReply(GroupId groupId) {
    this.groupId = groupId;
  }

  public void setFault(Fault fault) {
    this.fault = fault;
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    SOAPElement element = ReliabilityHeaders.addChild(parent, "NonSequenceReply");
    element.setAttribute("groupId", groupId.toString());
    // With no fault the message is acknowledged; with one, its failure is reported as the fault
    // attribute.
    if (fault != null) {
      fault.toSOAP(element);
    }
  }
}
