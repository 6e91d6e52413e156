package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The number of a message within its group (wsrm:SequenceNum); the numbers
 * of a group tell the order the messages are to be delivered in.
 */
public class SequenceNumber {
  private final long number;

  public SequenceNumber(long number) {
    this.number = number;
  }

  public long toLong() {
    return number;
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    // E.g. 7 is written as <wsrm:SequenceNum number="7"/>.
    ReliabilityHeaders.addChild(parent, "SequenceNum").setAttribute("number", Long.toString(number));
  }

  @Override
  public String toString() {
    // MessageId compares, hashes and prints numbers through this text.
    return Long.toString(number);
  }
}
