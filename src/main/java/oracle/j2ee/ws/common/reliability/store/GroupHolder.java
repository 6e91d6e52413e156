package oracle.j2ee.ws.common.reliability.store;

import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.SequenceNumber;

/**
 * The stored state of a group of reliable messages: for a sequence, the
 * number of the next message to deliver (null for a group without sequence).
 */
public class GroupHolder {
  private final GroupId groupId;
  /**
   * Not final, so the number can move on; null for a group without sequence.
   */
  private SequenceNumber sequenceNumber;

  /**
   * The store keys the holder by groupId alone.
   */
  public GroupHolder(GroupId groupId, SequenceNumber sequenceNumber) {
    this.groupId = groupId;
    this.sequenceNumber = sequenceNumber;
  }

  public GroupId getGroupId() {
    return groupId;
  }

  public SequenceNumber getSequenceNumber() {
    return sequenceNumber;
  }

  public void setSequenceNumber(SequenceNumber sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }
}
