/*
 * Gathers the reply ranges of one group and writes them as a single wsrm:SequenceReplies element
 * carrying the groupId attribute.
 */
package oracle.j2ee.ws.common.reliability;

import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:SequenceReplies of a response: the acknowledged ranges of
 * sequence numbers of one group.
 */
public class SequenceReplies {
  private final GroupId groupId;
  private final List<ReplyRange> ranges = new ArrayList<ReplyRange>();

  public SequenceReplies(GroupId groupId) {
    this.groupId = groupId;
  }

  public void addReplyRange(ReplyRange range) {
    ranges.add(range);
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    SOAPElement element = ReliabilityHeaders.addChild(parent, "SequenceReplies");
    element.setAttribute("groupId", groupId.toString());
    // Ranges come out in the order they were added, unsorted and unmerged; with no ranges the
    // element carries only groupId.
    for (ReplyRange range : ranges) {
      range.toSOAP(element);
    }
  }
}
