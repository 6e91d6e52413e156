package oracle.j2ee.ws.common.processor.model.cas.reliability;

/**
 * The reliability capability assertions of an operation: which
 * WS-Reliability assurances it requires and which reply patterns it
 * supports. Nothing publishes them yet, so the values are not kept.
 */
public class ReliabilityAssertions {

  /** Sets whether reliable messaging is required for the operation at all. */
  public void setRequired(boolean required) {
  }

  /**
   * Delivery, duplicate removal and ordering are the three assurances; like the other setters,
   * each drops its value.
   */
  public void setGuaranteedDeliveryRequired(boolean guaranteedDeliveryRequired) {
  }

  public void setDuplicateRemovalRequired(boolean duplicateRemovalRequired) {
  }

  public void setMessageOrderingRequired(boolean messageOrderingRequired) {
  }

  /**
   * Reply patterns supported: response, callback and poll, each set separately.
   */
  public void setReplyResponseSupported(boolean replyResponseSupported) {
  }

  public void setReplyCallbackSupported(boolean replyCallbackSupported) {
  }

  public void setReplyPollSupported(boolean replyPollSupported) {
  }
}
