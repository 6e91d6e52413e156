/*
 * Runs one asynchronous web service request taken from a JMS message and routes its response.
 * getResponse maps the message to an operation and, for non-idempotent requests, checks the
 * earlier delivery status on the response channel. It then calls the web method and leaves the
 * result in soapResponse. processResponse drops the response when its target is the none address;
 * otherwise it puts the response on a response queue or sends it to the callback service. An
 * AsyncRequestTransaction handler is notified at each stage, and cleanup clears the per-message
 * state.
 */
package oracle.j2ee.ws.server.jaxws;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

import javax.jms.MessageListener;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.runtime.FaultMapping;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.webservices.SOAPFaultException;
import oracle.webservices.addressing.AddressingHelper;

public class AsyncRequestProcessor extends AsyncMessageProcessor implements MessageListener {

    /**
     * Handler notified at each stage. The constructor installs the shared no-op handler, but
     * cleanup sets this to null, so a subclass must assign it again before handling each message.
     */
    protected AsyncRequestTransaction asyncRequestTransaction;
    /**
     * Channel for responses and delivery status messages. It is fetched lazily from context and
     * reused until a subclass resets it to null.
     */
    protected JMSChannel jmsChannelForResp = null;
    /**
     * Operation mapped for the current request, set by getResponse and read later to pick a fault
     * mapping. It is null when no operation matched, and cleanup clears it.
     */
    private TieOperation reqOpMapping;

    public AsyncRequestProcessor() {
        this.asyncRequestTransaction = AsyncRequestTransactionDisabled.getDefaultHandler();
    }

    /**
     * Creates a processor bound to an already known service context and marks that context as
     * available.
     */
    public static AsyncRequestProcessor getDefaultProcessor(AsyncServiceContext context) {
        AsyncRequestProcessor arp = new AsyncRequestProcessor();
        arp.context = context;
        arp.contextAlreadyAvailable = true;
        return arp;
    }

    private void initJMSChannelForResp() throws Exception {
        // Returns early so that repeated calls within one message reuse a single channel.
        if (jmsChannelForResp != null)
            return;
        jmsChannelForResp = context.getJmsChannelForResponse();
    }

    protected void cleanup() {
        super.cleanup();
        this.asyncRequestTransaction = null;
        reqOpMapping = null;
    }

    /**
     * Returns the web method's response, a fault message, or null when an earlier delivery already
     * produced a response. Example: a non-idempotent request that is flagged as a possible
     * redelivery, whose status shows the business logic started but no response was recorded, does
     * not run the web method again. It gets a response-not-available fault instead.
     */
    protected SOAPMessage getResponse() throws Exception {
        boolean transEnabledForWebMethod;
        boolean sendBusinessLogicInitiated;
        try {
            reqOpMapping = this.endpointRuntime.getMapping(this.incomingMessageContext.getMessage(), this.incomingMessageContext);
            // Transactions apply only when the mapped operation supports global transactions and
            // the async service enables them. A null mapping gives false.
            transEnabledForWebMethod = reqOpMapping == null ? false : reqOpMapping.supportsGlobalTransaction()
                    && webServiceEndpoint.getAsyncService().isEnableTransaction();
            sendBusinessLogicInitiated = false;
            // Redelivery checks and status tracking happen only for non-idempotent requests, that
            // is, when nonIdempHandler is set.
            if (nonIdempHandler != null) {
                initJMSChannelForResp();
                if (this.isPossibleRedelivery) {
                    // Check if this is a possible redelivery or not
                    // Get LastExecutionStatus
                    LastExecutionStatus.Messages messages = jmsChannelForResp.getStatusMessages(nonIdempHandler);
                    // A recorded response means the earlier delivery finished, so returning null
                    // skips the web method entirely.
                    if (messages.wasResponseGenerated()) {
                        // We already processed this message. 
                        if (logLevelFine) {
                            JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                    "OWS-50166", new Object[] { messageId }));
                        }
                        return null;
                    }
                    if (messages.wasBusinessLogicInitiated()) {
                        // Throw response not available exception
                        if (logLevelFine) {
                            JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                    "OWS-50167", new Object[] { messageId }));
                        }
                        // Business logic started without a recorded response, so the method is not
                        // run a second time and a fault naming the original request id is
                        // returned.
                        return generateResponseNotAvailableException(nonIdempHandler.getRequestMessageId());
                    }
                    if (logLevelFine) {
                        JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                "OWS-50168", new Object[] { messageId }));
                    }
                } else {
                    if (logLevelFine) {
                        JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                "OWS-50169", new Object[] { messageId }));
                    }
                }
                // The business-logic-initiated marker is sent only for web methods without a
                // global transaction.
                if (!transEnabledForWebMethod) {
                    sendBusinessLogicInitiated = true;
                }
            } else {
                if (logLevelFine) {
                    JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class,
                            "OWS-50170", new Object[] { messageId }));
                }
            }
            // Notify the transaction handler that the web method starts
            this.asyncRequestTransaction.handleBeginningOfWebMethod(transEnabledForWebMethod);
            // The marker goes out after handleBeginningOfWebMethod and before processMessage, so
            // it is recorded before the business logic runs.
            if (sendBusinessLogicInitiated) {
                jmsChannelForResp.sendBusinessLogicInitiated(nonIdempHandler);
            }
            soapResponse = endpointRuntime.processMessage(incomingMessageContext);
            this.asyncRequestTransaction.handleNormalCompletionInWebMethod();
        } catch (SOAPFaultException sfe) {
            // A SOAP fault becomes the response and is also set on the incoming context, so
            // processResponse routes it like any output. The exception is not rethrown.
            soapResponse = sfe.getSOAPMessage();
            incomingMessageContext.setMessage(soapResponse);
            JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50072",
                    new Object[] { messageId }), sfe);
            this.asyncRequestTransaction.handleSOAPFaultInWebMethod();
        } catch (Exception e) {
            JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50073",
                    new Object[] { messageId }), e);
            this.asyncRequestTransaction.handleUnexpectedExceptionInWebMethod();
            // Any other exception is rethrown after the handler is notified, and this call does
            // not set soapResponse.
            throw e;
        } 

        return soapResponse;
    }

    protected void processResponse() throws Exception {
        // if the target address is None: do nothing for both output and fault
        AsyncService asyncService = this.webServiceEndpoint.getAsyncService();
        
        // Both addresses are read from the incoming WS-Addressing headers.
        String replyTo = AddressingHelper.getIncomingReplyToAddress(incomingMessageContext);
        String faultTo = AddressingHelper.getIncomingFaultToAddress(incomingMessageContext);
        // Without a FaultTo address, faults go to the ReplyTo address.
        if (faultTo == null) {
            faultTo = replyTo;
        }
        String noneURI = NonAnonymousResponseHandler.getNoneURI(this.incomingMessageContext, messageId);
        // Example: ReplyTo is none and FaultTo is a callback address. A normal response targets
        // ReplyTo and is dropped, while a fault is routed to FaultTo and falls through to sending.
        if (noneURI.equals(replyTo) || noneURI.equals(faultTo)) {
            Boolean isFault = null;
            String callbackAddr = replyTo;
            // The fault check is needed only when the two addresses differ; otherwise callbackAddr
            // stays replyTo.
            if (!faultTo.equals(replyTo)) {
                isFault = NonAnonymousResponseHandler.isFaultMessage(soapResponse);
                if (isFault) {
                    callbackAddr = faultTo;
                }
            }
            if (callbackAddr.equals(noneURI)) { // target address is None
                if (isFault == null) {
                    isFault = NonAnonymousResponseHandler.isFaultMessage(soapResponse);
                }
                // Faults sent to the none address are logged as warnings rather than thrown, and
                // normal responses are silently dropped.
                if (isFault) {
                    // We dump the fault as warning instead of throwing an error. 
                    NonAnonymousResponseHandler.dumpSoapMessage(Level.WARNING, BaseMessageBundle.getString(
                            JAXWSMessageBundle.class, "OWS-50186", new Object[] { messageId }), soapResponse, callbackAddr);
                }
                return;
            }
        }

        try {
            // The response queue is used when the async service enables it; otherwise the response
            // goes straight to the callback service.
            if (asyncService != null && asyncService.isResponseQueueEnabled()) {
                if (logLevelFine) {
                    JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50074",
                            new Object[] { messageId }));
                }
                this.incomingRequestData.setResponseMessageContext(this.incomingMessageContext);
                this.sendResponseToResponseQueue(incomingRequestData);
            } else {
                this.sendResponseToCallbackService();
            }
        } catch (Exception e) {
            // The handler is told about the failure before the exception propagates to the caller.
            this.asyncRequestTransaction.handleFailureInProcessingResponse();
            throw e;
        } 
    }

    /**
     * Fills the request data's message properties for the response-queue message. It then hands
     * the data to the response channel along with the current user and main transaction state and
     * the message id.
     */
    private void sendResponseToResponseQueue(IncomingRequestData incomingRequestData) throws Exception {
        AsyncService asyncService = this.webServiceEndpoint.getAsyncService();
        incomingRequestData.setServiceName(this.webServiceEndpoint.getServiceName().toString());
        Map<AsyncMessageProperty, String> msgProps = incomingRequestData.getMessageProperties();
        SOAPMessageContext messageContext = incomingRequestData.getMessageContext();
        msgProps.put(AsyncMessageProperty.TRANSACTION_ENABLED, Boolean.toString(asyncService.isResponseQueueEnableTransaction()));
        msgProps.put(AsyncMessageProperty.RELATES_TO, AddressingHelper.getIncomingMessageId(messageContext));
        msgProps.put(AsyncMessageProperty.REPLY_TO, AddressingHelper.getIncomingReplyToAddress(messageContext));
        // IDEMPOTENT is "true" exactly when no non-idempotent handler exists.
        msgProps.put(AsyncMessageProperty.IDEMPOTENT, Boolean.toString(nonIdempHandler == null));
        QName serviceName = webServiceEndpoint.getServiceName();
        // A null service name is stored as the string "null".
        msgProps.put(AsyncMessageProperty.SERVICE_NAME, serviceName == null?"null":serviceName.toString());
        // Ensures the channel exists, since getResponse sets it only on the non-idempotent path.
        initJMSChannelForResp();
        jmsChannelForResp.sendResponse(incomingRequestData, 
                nonIdempHandler, asyncRequestTransaction.isUserTransactionActive(), asyncRequestTransaction.isMainTransactionActive(), messageId);
    }

    /**
     * Turns the cause of a commit failure into a fault message with the fault output action and
     * always sends it through the response queue. Any failure is logged and rethrown unchecked,
     * with checked exceptions wrapped in a RuntimeException.
     */
    protected void handleWebMethodCommitException(final WebMethodCommitException wme) {
        try {
            SOAPMessage response = convertExceptionToSOAPMessage(wme.getCause());

            SOAPMessageContext messageContext = incomingRequestData.getMessageContext();
            InternalMessageProperties.setOutputAction(messageContext,
                    "http://xmlns.oracle.com/oracleas/schema/oracle-fault-11_0/Fault");
            messageContext.setMessage(response);
            incomingRequestData.setResponseMessageContext(incomingMessageContext);
            sendResponseToResponseQueue(incomingRequestData);
        } catch (Exception e) {
            logException(e);
            if (!(e instanceof RuntimeException)) {
                e = new RuntimeException(BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50042",
                        new Object[] { messageId }), e);
            }
            throw (RuntimeException)e;
        } 
    }

    /**
     * Reduces the throwable to its root cause and looks up a fault mapping for that cause's class
     * in the current operation mapping. The endpoint runtime then builds the SOAP fault. With no
     * operation mapping, the fault mapping is null.
     */
    private SOAPMessage convertExceptionToSOAPMessage(Throwable ex) throws IOException, SOAPException, 
            DatabindingException {
        SOAPMessageContext messageContext = incomingRequestData.getMessageContext();
        Throwable rootCause = endpointRuntime.getRootCause(ex, null);
        FaultMapping faultMapping = (reqOpMapping == null? null:reqOpMapping.getFaultMapping(rootCause.getClass()));
        boolean generateFaultAsNormalMessage = endpointRuntime.generateFaultAsNormalMessage(reqOpMapping);
        SOAPFaultException soapFaultEx = endpointRuntime.createSoapFault(messageContext, reqOpMapping, 
                rootCause, faultMapping, generateFaultAsNormalMessage);
        return soapFaultEx.getSOAPMessage();
    }

    /**
     * Logs and converts a RuntimeException naming the original request id into a fault message. It
     * sets the fault output action and stores the fault as the response on the request data.
     */
    private SOAPMessage generateResponseNotAvailableException(String requestMessageId) throws Exception{
        String message = BaseMessageBundle.getString(JAXWSMessageBundle.class,"OWS-50163", new Object[]{requestMessageId});
        Exception ex = new RuntimeException(message);
        JAXWSMessages.log(Level.SEVERE, message);
        SOAPMessage response = convertExceptionToSOAPMessage(ex);

        SOAPMessageContext messageContext = incomingRequestData.getMessageContext();
        InternalMessageProperties.setOutputAction(messageContext,
                "http://xmlns.oracle.com/oracleas/schema/oracle-fault-11_0/Fault");
        messageContext.setMessage(response);
        incomingRequestData.setResponseMessageContext(incomingMessageContext);
        return response;
        
    }
    
    /**
     * Logs at SEVERE with the message id and also prints the stack trace to standard error.
     */
    void logException(Throwable e) {
        JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50042",
                new Object[] { messageId }), e);
        e.printStackTrace();
    }

}
