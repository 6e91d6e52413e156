package oracle.j2ee.ws.server.jaxws;

import java.util.logging.Level;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;

/**
 * Tracks the execution status of one non-idempotent request through JMS status messages selected
 * by its request id.
 */
public class NonIdempotentOpHandler {

    private String requestId;
    private String msgSelector; // JMS Selector expression on RequestId


    public NonIdempotentOpHandler(String requestId) {
        this.requestId = requestId;
        // single quotes are doubled so the id stays a plain selector string literal
        String quotedId = requestId == null ? null : requestId.replace("'", "''");
        // For id "x", this gives the MESSAGE_ID property name followed by = 'x'. A null id yields
        // the literal 'null'.
        msgSelector = AsyncMessageProperty.MESSAGE_ID + " = '" + quotedId + "'";
    }

    /**
     * Return RequestId
     */
    public String getRequestMessageId() {
        return requestId;
    }

    /**
     * Return a false as this is non-idempotent operation.
     */
    public boolean isMethodIdempotent() {
        return false;
    }

    /**
     * Always returns true; every message is treated as a possible redelivery.
     */
    public boolean isPossibleRedelivery(Message message) throws JMSException {
        return true;
    }

    /**
     * Creates a status message carrying the request id
     * and the given status.
     */
    public Message createStatusMessage(Session session, LastExecutionStatus status)
            throws JMSException {

        Message message = session.createMessage();
        message.setStringProperty(AsyncMessageProperty.MESSAGE_ID.toString(), requestId);
        message.setStringProperty(AsyncMessageProperty.LAST_EXECUTION_STATUS.toString(), status.toString());

        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
            JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50176", new Object[]{requestId, status.toString()}));
        }
        return message;
    }
 
    /**
     * Creates a status message carrying the request id
     * and status RESPONSE_GENERATED
     */
    public Message createResponseGeneratedMessage(Session session)
            throws JMSException {
        return createStatusMessage(session, LastExecutionStatus.RESPONSE_GENERATED);
    }

    /**
     * Creates a status message carrying the request id
     * and status RESPONSE_GENERATED_MDB_TRANS_NOT_COMMITTED
     */
    public Message createResponseGeneratedButMDBTransNotCommittedMessage(Session session)
            throws JMSException {
        return createStatusMessage(session, LastExecutionStatus.RESPONSE_GENERATED_MDB_TRANS_NOT_COMMITTED);
    }

    /**
     * Creates a status message carrying the request id
     * and status BUSINESS_LOGIC_INITIATED
     */
    public Message createBusinessLogicInitiatedMessage(Session session)
            throws JMSException {
        return createStatusMessage(session, LastExecutionStatus.BUSINESS_LOGIC_INITIATED);
    }

    /**
     * Get state messages anonymously.
     */
    public LastExecutionStatus.Messages getStatusMessagesAnonymously(Connection connection, Queue responseQueue)
            throws JMSException {
        Session session = null;
        try {
            // The session is non-transacted, so consumption is not tied to any caller transaction.
            // It is always closed.
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            return consumeMessages(session, responseQueue, getSelectorForStatusMessages());
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Only RESPONSE_GENERATED and BUSINESS_LOGIC_INITIATED are matched.
     * RESPONSE_GENERATED_MDB_TRANS_NOT_COMMITTED messages are neither read nor removed here.
     */
    private String getSelectorForStatusMessages() {
        return msgSelector
                + " and ( "
                +  "LastExecutionStatus" +" = '" + LastExecutionStatus.RESPONSE_GENERATED.toString()  + "'"
                + "    or " +  "LastExecutionStatus" +" = '" + LastExecutionStatus.BUSINESS_LOGIC_INITIATED.toString() + "' )";
    }

    /**
     * Cleanup all the remaining [status] messages for this request. i.e.
     * responseReady message and BusinessLogic-initiated message.
     * @return true if any business logic initiated or response generated message was found.
     * @throws JMSException
     */
    public boolean cleanupAllMessagesAnonymously(Connection connection, Queue responseQueue)
            throws JMSException {
        Session session = null;
        try {
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            LastExecutionStatus.Messages msgs = consumeMessages(session, responseQueue, getSelectorForStatusMessages());
            return msgs.wasBusinessLogicInitiated() || msgs.wasResponseGenerated();
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Consumes messages that match the criteria passed in as input
     * and populates messages received in the return Messages object
     */
    private LastExecutionStatus.Messages consumeMessages(Session session, Queue queue, String selector) {
        MessageConsumer consumer = null;
        LastExecutionStatus.Messages msgs = new LastExecutionStatus.Messages();
        int messagesConsumed = 0;
        try {
            consumer = session.createConsumer(queue, selector);
            Message message;
            // receiveNoWait drains only the messages available right now and never blocks. Each
            // status read is passed to the result in order.
            while ((message = consumer.receiveNoWait()) != null) {
              String status = message.getStringProperty(AsyncMessageProperty.LAST_EXECUTION_STATUS.toString());
              msgs.setStatus(status);
              logConsumedStatusMessage(message);
              messagesConsumed++;
            }
        } catch (JMSException e) {
            // A JMS failure is logged and rethrown unchecked; the consumer is still closed.
            logAndThrow(Level.SEVERE, "OWS-50159", e);
        } finally {
            if (consumer != null) {
                try {
                    consumer.close();
                } catch (JMSException e) {
                    e.printStackTrace();
                }
            }
        }
        return msgs;
    }

    /**
     * JMS errors while reading the property for the log line are ignored so that logging never
     * interrupts consumption.
     */
    private void logConsumedStatusMessage(Message message) {
        if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
            try {
                String type = message.getStringProperty(AsyncMessageProperty.LAST_EXECUTION_STATUS.toString());
                String logMessage = BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50164", new String[]{requestId, type});
                JAXWSMessages.log(Level.FINE, logMessage);
            } catch (JMSException e) {
            }
        }
    }

    /**
     * Always throws, after logging with the request id and the cause's message.
     */
    private void logAndThrow(Level level, String messageId, Exception e) {
        String message = BaseMessageBundle.getString(JAXWSMessageBundle.class, messageId, new String[]{requestId, e.getLocalizedMessage()});
        JAXWSMessages.log(level, message, e);
        throw new RuntimeException(message, e);
    }


}
