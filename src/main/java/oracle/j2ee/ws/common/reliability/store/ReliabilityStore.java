package oracle.j2ee.ws.common.reliability.store;

import java.util.Enumeration;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.ProcessStatus;

/**
 * Keeps the reliable messages received, by group, until they have been
 * delivered to their endpoint and acknowledged to their sender.
 */
public interface ReliabilityStore {

  /** The reply-to addresses (Strings) of the groups held. */
  Enumeration getReplyToAddresses() throws ReliabilityStoreException;

  /** The ids (GroupIds) of the groups whose acknowledgments go to the address. */
  Enumeration getGroupIdsForReplyTo(String replyToAddress) throws ReliabilityStoreException;

  /** The ids (GroupIds) of the groups sent to the endpoint address. */
  Enumeration getGroupIdsForEndpoint(String endpointAddress) throws ReliabilityStoreException;

  /**
   * Looks up a group by an id such as those the getGroupIdsFor methods return.
   */
  GroupHolder getGroupHolder(GroupId groupId) throws ReliabilityStoreException;

  /**
   * The message holders of the group with the given statuses; a null status
   * matches any.
   */
  Enumeration getMessageHolders(GroupId groupId, AckStatus ackStatus, ProcessStatus processStatus)
    throws ReliabilityStoreException;

  /**
   * Writes a group holder's state to the store; a failure comes as ReliabilityStoreException.
   */
  void updateGroupHolder(GroupHolder groupHolder) throws ReliabilityStoreException;

  /**
   * Writes a message holder's state to the store, such as a changed ack or process status.
   */
  void updateMessageHolder(MessageHolder messageHolder) throws ReliabilityStoreException;
}
