package oracle.j2ee.ws.common.processor.model.cas.reliability;

/**
 * The reliability capability assertions of an operation: which
 * WS-Reliability assurances it requires and which reply patterns it supports.
 */
public class ReliabilityAssertions {
  private boolean required;
  private boolean guaranteedDeliveryRequired;
  private boolean duplicateRemovalRequired;
  private boolean messageOrderingRequired;
  private boolean replyResponseSupported;
  private boolean replyCallbackSupported;
  private boolean replyPollSupported;

  public boolean isRequired() {
    return required;
  }

  /** Sets whether reliable messaging is required for the operation at all. */
  public void setRequired(boolean required) {
    this.required = required;
  }

  public boolean isGuaranteedDeliveryRequired() {
    return guaranteedDeliveryRequired;
  }

  public void setGuaranteedDeliveryRequired(boolean guaranteedDeliveryRequired) {
    this.guaranteedDeliveryRequired = guaranteedDeliveryRequired;
  }

  public boolean isDuplicateRemovalRequired() {
    return duplicateRemovalRequired;
  }

  public void setDuplicateRemovalRequired(boolean duplicateRemovalRequired) {
    this.duplicateRemovalRequired = duplicateRemovalRequired;
  }

  public boolean isMessageOrderingRequired() {
    return messageOrderingRequired;
  }

  public void setMessageOrderingRequired(boolean messageOrderingRequired) {
    this.messageOrderingRequired = messageOrderingRequired;
  }

  public boolean isReplyResponseSupported() {
    return replyResponseSupported;
  }

  public void setReplyResponseSupported(boolean replyResponseSupported) {
    this.replyResponseSupported = replyResponseSupported;
  }

  public boolean isReplyCallbackSupported() {
    return replyCallbackSupported;
  }

  public void setReplyCallbackSupported(boolean replyCallbackSupported) {
    this.replyCallbackSupported = replyCallbackSupported;
  }

  public boolean isReplyPollSupported() {
    return replyPollSupported;
  }

  public void setReplyPollSupported(boolean replyPollSupported) {
    this.replyPollSupported = replyPollSupported;
  }
}
