/*
 * Sends asynchronous acknowledgments for processed messages, grouped by the reply-to address they
 * must go to. For each address, createResponse gathers processed messages still marked NEW_ASYNC,
 * marks each one acknowledged and records it in a dirty list. run then sends the resulting ack
 * message; on success it writes the dirty holders to the store, and on failure it resets them to
 * NEW_ASYNC so a later run picks them up again. Sequenced groups report their messages as ranges
 * built by getRanges, and unsequenced groups report one message per run.
 */
package oracle.j2ee.ws.server.reliability.scheduler;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.Fault;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.NonSequenceReply;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReliabilityException;
import oracle.j2ee.ws.common.reliability.ReliabilityUtils;
import oracle.j2ee.ws.common.reliability.ReplyPattern;
import oracle.j2ee.ws.common.reliability.ReplyRange;
import oracle.j2ee.ws.common.reliability.Response;
import oracle.j2ee.ws.common.reliability.SequenceReplies;
import oracle.j2ee.ws.common.reliability.scheduler.ReliabilityBaseTask;
import oracle.j2ee.ws.common.reliability.store.GroupHolder;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStoreException;

public class AckFaultTask extends ReliabilityBaseTask {

  private MessageFactory messageFactory;
  public AckFaultTask(long delay, ReliabilityStore store) {
    super(delay, store);
    try {
      messageFactory = MessageFactory.newInstance();
    } catch (SOAPException e) {
    }
  }
  public void run() {
    try {
      ReliabilityStore store = getStore();
      Enumeration addresses = store.getReplyToAddresses();
      while (addresses.hasMoreElements()) {
        String address = (String) addresses.nextElement();
        // A fresh dirty list per address keeps each commit or rollback limited to the holders that
        // went into that address's message.
        ArrayList dirtyList = new ArrayList();
        Response response = createResponse(address, store, dirtyList);
        // Addresses with nothing to acknowledge send no message.
        if (!response.isEmpty()) {
          SOAPMessage message = messageFactory.createMessage();
          ReliabilityUtils.insertAck(null, message, response);
          try {
            ReliabilityUtils.sendMessage(message, new URL(address));
            commitChanges(dirtyList, store);
          } catch (Exception e) {
            // A failed send puts every collected holder back to NEW_ASYNC, including an
            // unsequenced one that createResponse already wrote to the store as acknowledged.
            rollback(dirtyList, store);
          }
        }
      }
    } catch (Exception e) {
    }
  }
  private void rollback(ArrayList dirtyList, ReliabilityStore store) {
    Iterator dirty = dirtyList.iterator();
    while (dirty.hasNext()) {
      try {
        MessageHolder holder = (MessageHolder) dirty.next();
        holder.setAckStatus(AckStatus.NEW_ASYNC);
        store.updateMessageHolder(holder);
      } catch (Exception e) {
      }
    }
  }
  private void commitChanges(ArrayList dirtyList, ReliabilityStore store)
    throws ReliabilityStoreException {
      
    Iterator dirty = dirtyList.iterator();
    while (dirty.hasNext()) {
      store.updateMessageHolder((MessageHolder) dirty.next());
    }
  }


  protected Response createResponse(
    String replyToAddress, 
    ReliabilityStore reliabilityStore,
    List dirtyList) throws ReliabilityStoreException, ReliabilityException {
    Enumeration groupIds =
      reliabilityStore.getGroupIdsForReplyTo(replyToAddress);

    Response response = new Response();
    response.setReplyPattern(new ReplyPattern("Callback"));

    while (groupIds.hasMoreElements()) {
      GroupId groupId = (GroupId) groupIds.nextElement();
      GroupHolder groupHolder = reliabilityStore.getGroupHolder(groupId);
      // A group holder with a sequence number marks the group as sequenced, which selects range
      // replies over a single non-sequence reply.
      boolean hasSequences = (groupHolder.getSequenceNumber() != null);
      Enumeration holders =  
        reliabilityStore.getMessageHolders(
          groupId, 
          AckStatus.NEW_ASYNC, 
          ProcessStatus.PROCESSED);
        if (holders.hasMoreElements()) {
          if (hasSequences) {
            // getRanges needs the holders in ascending sequence-number order to merge neighbours
            // into ranges.
            Iterator sortedHolders = sortHolders(holders);
            Iterator ranges = getRanges(sortedHolders, dirtyList);
            if (ranges.hasNext()) {
              SequenceReplies sequenceReplies = new SequenceReplies(groupId);
              while (ranges.hasNext()) {
                sequenceReplies.addReplyRange((ReplyRange)ranges.next());
              }
              response.addSequenceReplies(sequenceReplies);
            }
          } else {
            // Only the first matching holder is answered; any others in the group stay NEW_ASYNC
            // for later runs.
            MessageHolder messageHolder = (MessageHolder)holders.nextElement();
            setAcknowledged(messageHolder, dirtyList);
            // This holder is written as acknowledged before the send, and run's rollback resets it
            // if the send fails.
            reliabilityStore.updateMessageHolder(messageHolder);
            NonSequenceReply nonSequenceReply = new NonSequenceReply(groupId);
            String faultCode = messageHolder.getFaultCode();
            if (faultCode != null) {
              nonSequenceReply.setFault(new Fault(faultCode));
            }
            response.addNonSequenceReply(nonSequenceReply);
          }
        }
    }
    return response;
  }
  /**
   * Splits sorted holders into ranges of consecutive sequence numbers without faults, and each
   * faulted message forms its own range carrying its fault code. For 1, 2, 3, 5 with no faults the
   * result is 1-3 and 5-5; if 2 is faulted it becomes 1-1, 2-2 (faulted), 3-3, 5-5. Each holder
   * visited is marked acknowledged and added to dirtyList, and no holders gives an empty iterator.
   */
  protected Iterator getRanges(Iterator sortedHolders, List dirtyList)
    throws ReliabilityException {
    ArrayList ranges = new ArrayList();
    if (sortedHolders.hasNext()) {
      MessageHolder messageHolder = (MessageHolder) sortedHolders.next();
      setAcknowledged(messageHolder, dirtyList);
      long from = messageHolder.getSequenceNumber().toLong();
      long to = from;
      String rangeFault = messageHolder.getFaultCode();
      if (!sortedHolders.hasNext()) {
        ReplyRange replyRange = new ReplyRange(from, to);
        String faultCode = messageHolder.getFaultCode();
        if (faultCode != null) {
          replyRange.setFault(new Fault(faultCode));
        }
        ranges.add(replyRange);
      } else {
        while (sortedHolders.hasNext()) {
          messageHolder = (MessageHolder) sortedHolders.next();
          setAcknowledged(messageHolder, dirtyList);
          long next = messageHolder.getSequenceNumber().toLong();
          String faultCode = messageHolder.getFaultCode();
          // A range grows only while the numbers are consecutive and neither the range nor the new
          // message carries a fault.
          if (next == to + 1 && faultCode == null && rangeFault == null) {
            to++;
          } else {
            ReplyRange replyRange = new ReplyRange(from, to);
            if (rangeFault != null) {
              replyRange.setFault(new Fault(rangeFault));
            }
            ranges.add(replyRange);
            from = next;
            to = from;
            rangeFault = faultCode;
          }
        }
        // the last open range, even a single message, is still to be reported
        ReplyRange replyRange = new ReplyRange(from, to);
        if (rangeFault != null) {
          replyRange.setFault(new Fault(rangeFault));
        }
        ranges.add(replyRange);
      }
    }
    return ranges.iterator();
  }
  /**
   * Changes only the in-memory holder; the store sees the change when run commits or, for
   * unsequenced groups, when createResponse writes it.
   */
  private void setAcknowledged(MessageHolder messageHolder, List dirtyList) {
    messageHolder.setAckStatus(AckStatus.ACKNOWLEDGED);
    dirtyList.add(messageHolder);
  }
  
}
