package oracle.j2ee.ws.common.reliability;

/**
 * Whether a stored message has been acknowledged to its sender: NEW_ASYNC
 * messages wait for an acknowledgment sent by callback.
 */
public enum AckStatus {
  /**
   * Every new MessageHolder starts as NEW_ASYNC.
   */
  NEW_ASYNC, ACKNOWLEDGED
}
