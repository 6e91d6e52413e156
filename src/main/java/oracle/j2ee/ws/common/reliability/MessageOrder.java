package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:MessageOrder element: the messages of the group are to be delivered
 * in the order of their sequence numbers.
 */
public class MessageOrder {
  /**
   * An empty marker; the order itself comes from each message's SequenceNum.
   */
  void toSOAP(SOAPElement parent) throws SOAPException {
    ReliabilityHeaders.addChild(parent, "MessageOrder");
  }
}
