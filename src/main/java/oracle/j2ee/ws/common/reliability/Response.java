package oracle.j2ee.ws.common.reliability;

import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:Response header: acknowledgments of messages received, per group,
 * returned with the reply pattern the sender asked for.
 */
public class Response {
  private ReplyPattern replyPattern;
  /**
   * Within each kind, replies keep the order they were added in.
   */
  private final List<SequenceReplies> sequenceReplies = new ArrayList<SequenceReplies>();
  private final List<NonSequenceReply> nonSequenceReplies = new ArrayList<NonSequenceReply>();

  public void setReplyPattern(ReplyPattern replyPattern) {
    this.replyPattern = replyPattern;
  }

  public void addSequenceReplies(SequenceReplies replies) {
    sequenceReplies.add(replies);
  }

  public void addNonSequenceReply(NonSequenceReply reply) {
    nonSequenceReplies.add(reply);
  }

  /** Whether the response acknowledges nothing. */
  public boolean isEmpty() {
    // True for a new Response; setting a reply pattern does not change it.
    return sequenceReplies.isEmpty() && nonSequenceReplies.isEmpty();
  }

  void toSOAP(SOAPElement header) throws SOAPException {
    // All SequenceReplies come before all NonSequenceReply elements, whatever order they were
    // added in.
    for (SequenceReplies replies : sequenceReplies) {
      replies.toSOAP(header);
    }
    for (NonSequenceReply reply : nonSequenceReplies) {
      reply.toSOAP(header);
    }
  }
}
