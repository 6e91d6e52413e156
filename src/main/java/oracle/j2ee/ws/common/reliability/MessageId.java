package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:MessageId of a reliable message: its group and, for a message of
 * a sequence, its number in the group.
 */
public class MessageId {
  private final GroupId groupId;
  private final SequenceNumber sequenceNumber;

  /** The id of the only message of a group. */
  public MessageId(GroupId groupId) {
    this(groupId, null);
  }

  public MessageId(GroupId groupId, SequenceNumber sequenceNumber) {
    this.groupId = groupId;
    this.sequenceNumber = sequenceNumber;
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    SOAPElement element = ReliabilityHeaders.addChild(parent, "MessageId");
    element.setAttribute("groupId", groupId.toString());
    // Only messages of a sequence get a wsrm:SequenceNum child.
    if (sequenceNumber != null) {
      sequenceNumber.toSOAP(element);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof MessageId)) {
      return false;
    }
    MessageId other = (MessageId) o;
    // Numbers compare as text, so a missing number ("null") matches only another missing one.
    return groupId.equals(other.groupId) && String.valueOf(sequenceNumber).equals(String.valueOf(other.sequenceNumber));
  }

  @Override
  public int hashCode() {
    // Built from the same two parts as equals, so equal ids hash alike.
    return groupId.hashCode() * 31 + String.valueOf(sequenceNumber).hashCode();
  }

  @Override
  public String toString() {
    // E.g. group "uuid:x" with number 3 prints "uuid:x#3".
    return sequenceNumber == null ? groupId.toString() : groupId + "#" + sequenceNumber;
  }
}
