package oracle.j2ee.ws.common.reliability;

/**
 * Whether a stored message has been delivered to the endpoint yet.
 */
public enum ProcessStatus {
  /**
   * Every new MessageHolder starts as NEW.
   */
  NEW, PROCESSED
}
