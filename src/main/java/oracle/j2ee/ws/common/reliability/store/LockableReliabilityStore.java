package oracle.j2ee.ws.common.reliability.store;

import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;

/**
 * A reliability store shared between processes (e.g. a database) whose
 * groups and messages are locked within a transaction while they are worked on.
 */
public interface LockableReliabilityStore extends ReliabilityStore {

  /** Begins a transaction; returns its token. */
  Object beginTransaction() throws ReliabilityStoreException;

  /**
   * The token must come from beginTransaction and be used before endTransaction.
   */
  void lockGroup(GroupId groupId, Object token) throws ReliabilityStoreException;

  void lockMessage(MessageId messageId, Object token) throws ReliabilityStoreException;

  /**
   * The same token as the locks, so the change belongs to that transaction.
   */
  void updateGroupHolder(GroupHolder groupHolder, Object token) throws ReliabilityStoreException;

  void updateMessageHolder(MessageHolder messageHolder, Object token) throws ReliabilityStoreException;

  /** Ends the transaction, releasing its locks. */
  void endTransaction(Object token) throws ReliabilityStoreException;
}
