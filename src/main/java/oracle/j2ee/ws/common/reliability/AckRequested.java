package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:AckRequested element of a request: the sender asks for an acknowledgment
 * of the message (guaranteed delivery).
 */
public class AckRequested {
  /**
   * Adds an empty wsrm:AckRequested child; being present is all it says.
   */
  void toSOAP(SOAPElement parent) throws SOAPException {
    ReliabilityHeaders.addChild(parent, "AckRequested");
  }
}
