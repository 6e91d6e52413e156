/*
 * Carries a received message together with what its later delivery needs (endpoint address, URL
 * pattern, SOAPAction, expiry, reply pattern) and its group and sequence identity. The identity
 * and routing fields are final; the message, ack status, process status and fault code change as
 * the message moves through delivery and acknowledgment. Stores key holders by getMessageId, which
 * is derived from the final group and sequence number, so the key stays stable while the mutable
 * state changes.
 */
package oracle.j2ee.ws.common.reliability.store;

import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.ExpiryTime;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReplyPattern;
import oracle.j2ee.ws.common.reliability.SequenceNumber;

/**
 * A stored reliable message: the message with what is needed to deliver it
 * to its endpoint later, and its delivery and acknowledgment state.
 */
public class MessageHolder {
  private final GroupId groupId;
  private final SequenceNumber sequenceNumber;
  private SOAPMessage message;
  private final String endpointAddress;
  private final String urlPattern;
  private final String soapAction;
  private final ExpiryTime expiryTime;
  private final ReplyPattern replyPattern;
  /**
   * Every new holder starts with these statuses, so a store query for ProcessStatus.NEW finds it
   * until setProcessStatus(PROCESSED) is called and the holder is stored again.
   */
  private AckStatus ackStatus = AckStatus.NEW_ASYNC;
  private ProcessStatus processStatus = ProcessStatus.NEW;
  /**
   * Null until setFaultCode is called.
   */
  private String faultCode;

  /**
   * @param sequenceNumber the number of the message in its group, or null
   * @param soapAction the SOAPAction of the request, or null
   */
  public MessageHolder(GroupId groupId, SequenceNumber sequenceNumber, SOAPMessage message,
                       String endpointAddress, String urlPattern, String soapAction,
                       ExpiryTime expiryTime, ReplyPattern replyPattern) {
    this.groupId = groupId;
    this.sequenceNumber = sequenceNumber;
    this.message = message;
    this.endpointAddress = endpointAddress;
    this.urlPattern = urlPattern;
    this.soapAction = soapAction;
    this.expiryTime = expiryTime;
    this.replyPattern = replyPattern;
  }

  public MessageId getMessageId() {
    // Built fresh on each call; two calls are equal because MessageId compares group and the
    // sequence number's text, e.g. group g with number 3 gives "g#3", and a null number compares
    // as "null" on both sides.
    return new MessageId(groupId, sequenceNumber);
  }

  public GroupId getGroupId() {
    return groupId;
  }

  public SequenceNumber getSequenceNumber() {
    // May be null for a group without a sequence; ReliabilityBaseTask.sortHolders calls toLong on
    // it, so holders passed there need a number.
    return sequenceNumber;
  }

  public SOAPMessage getMessage() {
    return message;
  }

  /** Replaces the stored message, e.g. with the response once processed. */
  public void setMessage(SOAPMessage message) {
    // Changing the message leaves getMessageId unchanged, so the holder keeps its store key.
    this.message = message;
  }

  public String getEndpointAddress() {
    return endpointAddress;
  }

  public String getURLPattern() {
    return urlPattern;
  }

  public String getSOAPAction() {
    return soapAction;
  }

  public ExpiryTime getExpiryTime() {
    return expiryTime;
  }

  public ReplyPattern getReplyPattern() {
    return replyPattern;
  }

  public AckStatus getAckStatus() {
    return ackStatus;
  }

  public void setAckStatus(AckStatus ackStatus) {
    this.ackStatus = ackStatus;
  }

  public ProcessStatus getProcessStatus() {
    return processStatus;
  }

  public void setProcessStatus(ProcessStatus processStatus) {
    this.processStatus = processStatus;
  }

  public String getFaultCode() {
    return faultCode;
  }

  public void setFaultCode(String faultCode) {
    this.faultCode = faultCode;
  }
}
