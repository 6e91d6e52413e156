package oracle.j2ee.ws.common.reliability;

import java.time.Instant;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:ExpiryTime of a message: after it the message is no longer to be
 * delivered.
 */
public class ExpiryTime {
  private final long time;

  /** @param time the expiry time in milliseconds since the epoch */
  public ExpiryTime(long time) {
    this.time = time;
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    // Instant.toString gives ISO-8601 UTC text, with no fraction for whole seconds and otherwise
    // three-digit groups.
    ReliabilityHeaders.addChild(parent, "ExpiryTime").addTextNode(Instant.ofEpochMilli(time).toString());
  }
}
