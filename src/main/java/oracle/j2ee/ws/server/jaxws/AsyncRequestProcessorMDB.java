/*
 * Message-driven bean entry point that wraps each JMS delivery with transaction handling.
 * onMessage clears state left by an earlier message and probes getRollbackOnly to learn whether it
 * runs in a container-managed transaction. It then picks a transaction-required or disabled
 * handler and delegates to the inherited onMessage. Afterwards, for non-idempotent requests inside
 * an active main transaction, it removes the status messages from the response channel. cleanup
 * runs on every exit.
 */
package oracle.j2ee.ws.server.jaxws;

import java.util.logging.Level;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;

public class AsyncRequestProcessorMDB extends AsyncRequestProcessor implements MessageDrivenBean, MessageListener {

    /**
     * Container context, set by injection, used for the rollback probe and passed to the
     * transaction-required handler. ejbRemove clears it.
     */
    private MessageDrivenContext ctx = null;

    @Resource
    public void setMessageDrivenContext(MessageDrivenContext ctx) throws EJBException {
        this.ctx = ctx;
    }

    public void ejbCreate() {
        // do nothing
    }

    public void ejbRemove() {
        ctx = null;
    }

    public void onMessage(Message message) {
        try {
            // Clears per-message state that a previous message on this instance may have left.
            this.nonIdempHandler = null;
            jmsChannelForResp = null;
            boolean normalCompletion = false;
            isMDBRunningInCMT = false;

            // getRollbackOnly throws IllegalStateException when not running in a container-managed transaction
            try {
                // The message id is read first, so every later log line and error carries it even
                // when the probe fails.
                messageId = message.getStringProperty(AsyncMessageProperty.MESSAGE_ID.toString());
                ctx.getRollbackOnly();
                // This line is reached only when getRollbackOnly did not throw.
                isMDBRunningInCMT = true;
                JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50041",
                        new Object[] { messageId, message.getStringProperty(AsyncMessageProperty.SERVICE_NAME.toString()),
                                message.getStringProperty(AsyncMessageProperty.MESSAGE_SELECTOR.toString()),
                                Boolean.toString(isMDBRunningInCMT) }));
                if (logLevelFine) {
                    JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50083",
                            new Object[] { messageId }));
                }
            } catch (IllegalStateException e) {
                if (logLevelFine) {
                    JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50084",
                            new Object[] { messageId }));
                }
            } catch (JMSException e) {
                // A failure reading JMS properties is fatal: it is logged and rethrown unchecked.
                logException(e);
                throw new RuntimeException(e);
            } 

            try {
                if (isMDBRunningInCMT) {
                    // A new transaction-required handler is built for each message; outside a
                    // container-managed transaction the shared no-op handler is used.
                    this.asyncRequestTransaction = new AsyncRequestTransactionRequired(ctx, isMDBRunningInCMT, messageId);
                } else {
                    this.asyncRequestTransaction = AsyncRequestTransactionDisabled.getDefaultHandler();
                }

                super.onMessage(message);
                this.asyncRequestTransaction.handleCompletionOfMessageProcessing();
                normalCompletion = true;
                JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50189",
                        new Object[] { messageId }));
            } catch (WebMethodCommitException e) {
                // A commit failure after the web method is answered with a fault on the response
                // queue and counts as normal completion. The return still runs the finally blocks.
                handleWebMethodCommitException(e);
                normalCompletion = true;
                JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50190",
                        new Object[] { messageId }));
                return;
            } catch (Exception e) {
                // The handler is notified first. Checked exceptions are then wrapped, because
                // onMessage cannot throw them.
                this.asyncRequestTransaction.handleExceptionInMessageProcessing();
                logException(e);
                if (!(e instanceof RuntimeException)) {
                    e = new RuntimeException(BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50042",
                            new Object[] { messageId }), e);
                }
                throw (RuntimeException)e;
            } finally {
                // Status messages are removed only for non-idempotent requests in a
                // container-managed transaction whose main transaction is still active.
                if (nonIdempHandler != null && this.isMDBRunningInCMT && this.asyncRequestTransaction.isMainTransactionActive()) {
                    try {
                        jmsChannelForResp.cleanupAllMessages(nonIdempHandler);
                    } catch (Exception jmsEx) {
                        logException(jmsEx);
                        // A cleanup failure is rethrown only after normal completion, so on the
                        // failure path the original exception is not replaced.
                        if (normalCompletion) {
                            throw new RuntimeException(BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50042",
                                    new Object[] { messageId }), jmsEx);
                        }
                    } 
                } else {
                    if (logLevelFine && nonIdempHandler != null) {
                        JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50172",
                                new Object[] { messageId, Boolean.toString(isMDBRunningInCMT),
                                        Boolean.toString(this.asyncRequestTransaction.isMainTransactionActive()) }));
                    }
                }
            }
        } finally {
            // Runs even when reading the JMS properties throws.
            cleanup();
        }
    }

}
