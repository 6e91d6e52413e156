package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:ReplyPattern of a request: how acknowledgments are returned
 * ("Response", "Callback" to a ReplyTo address, or "Poll").
 */
public class ReplyPattern {
  private final String value;
  private ReplyTo replyTo;

  public ReplyPattern(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /** The address that acknowledgments go to, or null. */
  public ReplyTo getReplyTo() {
    return replyTo;
  }

  public void setReplyTo(ReplyTo replyTo) {
    this.replyTo = replyTo;
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    SOAPElement element = ReliabilityHeaders.addChild(parent, "ReplyPattern");
    // The pattern is the text of a wsrm:Value child, e.g. "Callback"; ReplyTo follows it.
    ReliabilityHeaders.addChild(element, "Value").addTextNode(value);
    // Left out when unset; the store then finds no callback address for the message.
    if (replyTo != null) {
      replyTo.toSOAP(element);
    }
  }
}
