/*
 * Holds the optional parts of a wsrm:Request, each set independently through its setter, and
 * writes them into a header element on demand. toSOAP hands the header element to each part's own
 * toSOAP, so every part adds its children directly under it. Parts can be set in any order; only
 * the order of the blocks in toSOAP decides the element order.
 */
package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:Request header of a reliable message: its id, expiry time, reply
 * pattern and the delivery assurances asked for.
 */
public class Request {
  private MessageId messageId;
  private ExpiryTime expiryTime;
  private ReplyPattern replyPattern;
  private AckRequested ackRequested;
  private DuplicateElimination duplicateElimination;
  private MessageOrder messageOrder;

  public void setMessageId(MessageId messageId) {
    this.messageId = messageId;
  }

  public void setExpiryTime(ExpiryTime expiryTime) {
    this.expiryTime = expiryTime;
  }

  public void setReplyPattern(ReplyPattern replyPattern) {
    this.replyPattern = replyPattern;
  }

  public void setAckRequested(AckRequested ackRequested) {
    this.ackRequested = ackRequested;
  }

  public void setDuplicateElimination(DuplicateElimination duplicateElimination) {
    this.duplicateElimination = duplicateElimination;
  }

  public void setMessageOrder(MessageOrder messageOrder) {
    this.messageOrder = messageOrder;
  }

  /** Writes the header's children in the order of the WS-Reliability schema. */
  void toSOAP(SOAPElement header) throws SOAPException {
    // A part left null is skipped with no placeholder, so a Request with nothing set yields an
    // empty header element.
    if (messageId != null) {
      messageId.toSOAP(header);
    }
    // Each part appends after the elements already written, so moving one of these blocks moves
    // its element in the output.
    if (expiryTime != null) {
      expiryTime.toSOAP(header);
    }
    if (replyPattern != null) {
      replyPattern.toSOAP(header);
    }
    if (ackRequested != null) {
      ackRequested.toSOAP(header);
    }
    if (duplicateElimination != null) {
      duplicateElimination.toSOAP(header);
    }
    if (messageOrder != null) {
      messageOrder.toSOAP(header);
    }
  }
}
