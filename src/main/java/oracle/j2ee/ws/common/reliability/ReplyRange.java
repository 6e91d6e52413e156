package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * A wsrm:ReplyRange: the sequence numbers from..to of a group that are
 * acknowledged together, with the fault they failed with, if any.
 */
public class ReplyRange {
  private final long from;
  private final long to;
  private Fault fault;

  /**
   * E.g. new ReplyRange(1, 5) writes from="1" and to="5".
   */
  public ReplyRange(long from, long to) {
    this.from = from;
    this.to = to;
  }

  public void setFault(Fault fault) {
    this.fault = fault;
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    SOAPElement element = ReliabilityHeaders.addChild(parent, "ReplyRange");
    element.setAttribute("from", Long.toString(from));
    element.setAttribute("to", Long.toString(to));
    // A fault applies to every number of the range.
    if (fault != null) {
      fault.toSOAP(element);
    }
  }
}
