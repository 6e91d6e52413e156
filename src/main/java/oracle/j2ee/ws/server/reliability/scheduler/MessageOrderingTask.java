/*
 * Runs as a scheduled task that delivers stored reliable one-way messages to a web service
 * endpoint in group order. run walks each message group stored for this task's endpoint address.
 * When the group records a next expected sequence number, run hands matching new messages to
 * processMessage one after another and then saves the advanced number; otherwise it delivers a
 * single new message. processMessage rebuilds a processor context from a stored MessageHolder,
 * attaches headers from createReliabilityHeaders, invokes the WebServiceProcessor and writes the
 * holder back marked processed. With a LockableReliabilityStore each group is handled inside its
 * own transaction, and the group and message locks share that transaction's token.
 */
package oracle.j2ee.ws.server.reliability.scheduler;

import com.evermind.server.ContextContainer;
import com.evermind.server.ThreadState;

import java.util.Enumeration;
import java.util.Iterator;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckRequested;
import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.DuplicateElimination;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.MessageOrder;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.Request;
import oracle.j2ee.ws.common.reliability.SequenceNumber;
import oracle.j2ee.ws.common.reliability.scheduler.ReliabilityBaseTask;
import oracle.j2ee.ws.common.reliability.store.GroupHolder;
import oracle.j2ee.ws.common.reliability.store.LockableReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.webservices.WebServiceEndpointInfo;

public class MessageOrderingTask extends ReliabilityBaseTask {
    /**
     * Service processor that each stored message is replayed through; its endpoint also supplies
     * the address that selects the groups.
     */
    private WebServiceProcessor processor = null;
    /**
     * Container context installed on the worker thread before each delivery; when null, the thread
     * is left as it is.
     */
    private ContextContainer contextContainer = null;
    /**
     * Stays null when the processor has no endpoint info, and then run does nothing.
     */
    private String endpointAddress = null;

    /**
     * The processor must be non-null, since its endpoint is read here.
     */
    public MessageOrderingTask(long delay, ReliabilityStore store, WebServiceProcessor processor, ContextContainer containerContext) {
        super(delay,store);
        this.processor = processor;
        this.contextContainer = containerContext;
        WebServiceEndpointInfo endpoint = processor.getEndpoint();
        if (endpoint != null) {
            // Obtain the Address Uri from SubContextUri of Endpoint info.
            endpointAddress = endpoint.getEndpointAddressSubContextUri();
        }
    }

    public void run() {
        ReliabilityStore store = getStore();
        boolean lockable = false;
        // Decides once per run whether transactions and locks are used for the groups below.
        if (store instanceof LockableReliabilityStore)
            lockable = true;
        try {
            // Holds the store's monitor for the whole pass, so other code synchronizing on the
            // same store object waits until every group is handled.
            synchronized(store) {
            // get the list of group Ids for this endpoint
            if (endpointAddress != null) {
                Enumeration groupIds = store.getGroupIdsForEndpoint(endpointAddress);
                while (groupIds.hasMoreElements()) {
                    Object token = null;
                    try {
                        // The token stays null for a plain store, and every later call then takes
                        // the non-transactional path.
                        if (lockable)
                            token = ((LockableReliabilityStore) store).beginTransaction();                
                    // get GroupHolder and NewMessageHolders from the store
                        GroupId groupId = (GroupId) groupIds.nextElement();
                        if (token != null)
                            ((LockableReliabilityStore) store).lockGroup(groupId, token);                
                    GroupHolder groupHolder = store.getGroupHolder(groupId);
                    // A null sequence number on the group leads to the else branch, which delivers
                    // without ordering.
                    SequenceNumber sequenceNum = groupHolder.getSequenceNumber();
                        if (sequenceNum != null) {
                            long sequenceNumber = sequenceNum.toLong();
                            // Only holders with ack status NEW_ASYNC and process status NEW are
                            // candidates, so already processed messages are not picked up again
                            // here.
                            Enumeration enumeration = store.getMessageHolders(groupId, AckStatus.NEW_ASYNC, ProcessStatus.NEW);
                            Iterator iterator = sortHolders(enumeration);
                            while (iterator.hasNext()) {
                                MessageHolder messageHolder = (MessageHolder)iterator.next();
                                long l = messageHolder.getSequenceNumber().toLong();
                                // A holder is delivered only when its number equals the next
                                // expected one. For example, with expected number 3 and holders 3,
                                // 4 and 6 visited in that order, 3 and 4 are delivered, the
                                // expected number becomes 5, and 6 waits for a later run because 5
                                // is absent.
                                if (l == sequenceNumber) {
                                    if (token != null)
                                        ((LockableReliabilityStore) store).lockMessage(messageHolder.getMessageId(), token);                
                                    try {
                                        // If delivery throws, the break leaves the expected number
                                        // at the failed message, so that message is the first one
                                        // tried on the next run.
                                        processMessage(messageHolder, token);
                                    } catch (Exception e) {
                                        // stop ordering this group at the failed message
                                        break;
                                    }
                                    sequenceNumber ++;
                                }
                            }
                            // Check if any messages ordered and set GroupHolder appropriately.
                            if (groupHolder.getSequenceNumber().toLong() != sequenceNumber) {
                                // Reached only when at least one message was delivered; in the
                                // example above the group holder is saved with 5.
                                groupHolder.setSequenceNumber(new SequenceNumber(sequenceNumber));
                                if (token != null)
                                    ((LockableReliabilityStore) store).updateGroupHolder(groupHolder, token);
                                else
                                    store.updateGroupHolder(groupHolder);
                            }
                        } else {
                            // Any ack status qualifies here, only the first new holder returned is
                            // delivered per run, and the group's number is not changed.
                            Enumeration enumeration = store.getMessageHolders(groupId, null, ProcessStatus.NEW);
                            if (enumeration.hasMoreElements()) {
                                MessageHolder messageHolder = (MessageHolder)enumeration.nextElement();
                                processMessage(messageHolder, token);
                            }
                        }
                    } catch(Exception e){
                        // ignore and continue with the next group
                    } finally {
                        // Runs for every group, including one whose processing threw, so each
                        // begun transaction is ended before the next group starts.
                        if (token != null)
                            ((LockableReliabilityStore) store).endTransaction(token);
                    }
                }            
            }
            }
        } catch(Exception e){
            // ignore
        }
    }

    /**
     * Throws when processing fails, which lets run stop ordering the group; on success the holder
     * is saved as PROCESSED together with the message left in the context.
     */
    private void processMessage(MessageHolder messageHolder, Object token) throws Exception {
        ProcessorContext processorContext = new ProcessorContext();
        SOAPMessageContext messageContext = processorContext.getMessageContext();
        messageContext.setMessage(messageHolder.getMessage());
        // These properties mark the message as one-way, pass the rebuilt reliability headers, and
        // direct delivery to the holder's stored endpoint address and URL pattern.
        messageContext.setProperty("oracle.ws.reliability.ignore.message", "true");
        messageContext.setProperty("oracle.ws.reliability.reliability-headers", createReliabilityHeaders(messageHolder));
        messageContext.setProperty("OneWayMessage", "true");
        messageContext.setProperty("javax.xml.rpc.service.endpoint.address", messageHolder.getEndpointAddress());
        String soapAction = messageHolder.getSOAPAction();
        if (soapAction != null) {
            messageContext.setProperty("oracle.j2ee.ws.server.http.SOAPAction", soapAction);
        }
        processorContext.setURLPattern(messageHolder.getURLPattern());
        if (contextContainer != null) {
            // Puts the container context and its class loader on the current thread so the service
            // runs inside that container; neither is restored afterwards.
            ThreadState.getCurrentState().contextContainer = contextContainer;
            Thread.currentThread().setContextClassLoader(contextContainer.getClassLoader());
        }
        try {
           processor.doService(processorContext);
            // A processor status of 5 is treated as failure; the holder is then neither marked nor
            // saved.
            if (processorContext.getStatus() == 5) {
                // processing failed; the message is left unchanged
                throw new Exception("Message processing failed");
            } else {
                SOAPMessage message = messageContext.getMessage();
                // Keeps the message as it stands in the context after processing, which may be a
                // different object from the one handed in.
                messageHolder.setMessage(message);
                messageHolder.setProcessStatus(ProcessStatus.PROCESSED);
                if (token != null)
                    ((LockableReliabilityStore) getStore()).updateMessageHolder(messageHolder, token);                
                else
                    getStore().updateMessageHolder(messageHolder);
            }
        } catch (SOAPException e) {
            // failed message
            messageHolder.setProcessStatus(ProcessStatus.PROCESSED);
            // The holder is marked processed with a fault code before the exception is rethrown to
            // run.
            messageHolder.setFaultCode("MessageProcessingFailure");
            throw e;
        } catch (WebServiceException e) {
            // failed message
            messageHolder.setProcessStatus(ProcessStatus.PROCESSED);
            messageHolder.setFaultCode("MessageProcessingFailure");
            throw e;
        }
    }

    /**
     * Builds a request header from the holder: the message id combines its group id and sequence
     * number, and fresh duplicate-elimination, ack-requested and message-order elements are always
     * attached.
     */
    private ReliabilityHeaders createReliabilityHeaders(MessageHolder messageHolder) {
        ReliabilityHeaders reliabilityHeaders = new ReliabilityHeaders();
        Request request = new Request();
        request.setMessageId(new MessageId(messageHolder.getGroupId(), messageHolder.getSequenceNumber()));
        request.setExpiryTime(messageHolder.getExpiryTime());
        request.setReplyPattern(messageHolder.getReplyPattern());
        request.setDuplicateElimination(new DuplicateElimination());
        request.setAckRequested(new AckRequested());
        request.setMessageOrder(new MessageOrder());
        reliabilityHeaders.setRequest(request);
        return reliabilityHeaders;
    }
}
