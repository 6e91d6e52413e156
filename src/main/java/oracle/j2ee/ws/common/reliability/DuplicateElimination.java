package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:DuplicateElimination element: the message is to be delivered at most
 * once.
 */
public class DuplicateElimination {
  /**
   * An empty marker element; being present is all it says.
   */
  void toSOAP(SOAPElement parent) throws SOAPException {
    ReliabilityHeaders.addChild(parent, "DuplicateElimination");
  }
}
