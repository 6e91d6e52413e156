/*
 * Routes SOAP requests for an endpoint set up as asynchronous. When the addressing helpers report
 * a non-anonymous ReplyTo and a FaultTo that is not anonymous, the request is packaged with its
 * addressing data and handed to a message queue, and null is returned so no response is written on
 * the current exchange. Any other request is processed synchronously by the endpoint runtime. The
 * constructor picks the queue: a JMS-backed one with separate request and response channels, or an
 * in-process fallback if building them throws. The shared service context is saved at construction
 * and reset by destroy.
 */
package oracle.j2ee.ws.server.jaxws;

import java.util.Map;
import java.util.logging.Level;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.addressing.AddressingUtils;
import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.sdo.SDOHelper;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.webservices.addressing.AddressingHelper;

public class AsyncServiceRuntimeDelegate {
    private ServiceEndpointRuntime endpointRuntime;
    private WebServiceEndpoint webServiceEndpoint;
    /**
     * Holds either a JMSMessageQueue or a DefaultMessageQueue, chosen in the constructor;
     * processMessage sends to it and destroy closes it.
     */
    AsyncMessageQueue messageQueue;
    private AsyncMessageProcessor.AsyncServiceContext asyncServiceContext;

    public static String JACC_POLICY_CONTEXT_ID = "oracle.ws.async.security.jacc.policy.context.id";
    
    public AsyncServiceRuntimeDelegate(WebServiceEndpoint webServiceEndpoint,ServiceEndpointRuntime endpointRuntime) {
        this.endpointRuntime = endpointRuntime;
        this.webServiceEndpoint = webServiceEndpoint;
        // The async flag is set before any channel is built, so it stays set even when JMS setup
        // fails and the fallback queue is used.
        endpointRuntime.setAsyncService(true);
        AsyncService asyncService = webServiceEndpoint.getAsyncService();
        String connectionFactory = asyncService.getJmsConnectionFactory();
        String queue = asyncService.getJmsQueue();
        try {
            // The request channel uses the selector from getMessageSelector(true) and the response
            // channel below uses getMessageSelector(false), so the two filter messages
            // differently; both use the same access user.
            JMSChannel jmsChannelForReq = new JMSChannel(connectionFactory, queue,
                                            asyncService.getMessageSelector(true),
                                            asyncService.getJmsAccessUser());
            messageQueue = new JMSMessageQueue(jmsChannelForReq);
            // Responses go through their own channel
            JMSChannel jmsChannelForResp =
                new JMSChannel(asyncService.getJmsResponseConnectionFactory(),
                               asyncService.getJmsResponseQueue(),
                               asyncService.getMessageSelector(false),
                               asyncService.getJmsAccessUser());
            // The response channel goes to the service context, not to the queue; only the request
            // channel is owned by messageQueue and closed through it.
            asyncServiceContext = new AsyncMessageProcessor.AsyncServiceContext(webServiceEndpoint,
                                                                                endpointRuntime,
                                                                                jmsChannelForResp);
        } catch (Throwable e) {
            // Any Throwable from either channel lands here, including one thrown after
            // messageQueue was already assigned; the fallback below then replaces that queue.
            JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50043"), e);
            // Here the context gets a null response channel, and the fallback queue hands requests
            // straight to the default processor bound to this context.
            asyncServiceContext = new AsyncMessageProcessor.AsyncServiceContext(webServiceEndpoint,
                                                                                endpointRuntime,
                                                                                null);
            messageQueue =
                    new DefaultMessageQueue(AsyncRequestProcessor.getDefaultProcessor(asyncServiceContext));
        }
        // save runs on both the JMS and the fallback path; destroy later calls reset on the same
        // context.
        asyncServiceContext.save();
    }
    
    /**
     * Returns null when the request was queued for later processing, otherwise the synchronous
     * response from the endpoint runtime.
     */
    public SOAPMessage processMessage(SOAPMessageContext messageContext) throws Exception {
        SOAPMessage req = messageContext.getMessage();
        // The SOAP version is checked before the routing decision, so a mismatched request fails
        // on both paths and is never queued.
        endpointRuntime.checkSoapVersion(req);
        // Both conditions must hold; for example, a ReplyTo with a real address but an anonymous
        // FaultTo is handled synchronously.
        if (AddressingUtils.isNonAnonInboundReplyTo(messageContext,req) &&
              !AddressingUtils.isAnonymousFaultTo(AddressingUtils.getInboundAddressingProperties(messageContext))) {
            IncomingRequestData incomingRequestData = new IncomingRequestData(webServiceEndpoint.getServiceName().toString(), webServiceEndpoint.getJndiNamePrefixToSaveContext());
            incomingRequestData.setRequestMessageContext(messageContext);
            incomingRequestData.setServiceQName(SDOHelper.getThreadLocalServiceName());
            // The property map is filled in place and every value is a string, so booleans pass
            // through Boolean.toString.
            Map<AsyncMessageProperty, String> msgProps = incomingRequestData.getMessageProperties();
            AsyncService asyncService = webServiceEndpoint.getAsyncService();
            String replyToAddress = AddressingHelper.getIncomingReplyToAddress(messageContext);
            msgProps.put(AsyncMessageProperty.TRANSACTION_ENABLED, Boolean.toString(asyncService.isEnableTransaction()));
            String messageId = AddressingHelper.getIncomingMessageId(messageContext);
            msgProps.put(AsyncMessageProperty.MESSAGE_ID, messageId);
            msgProps.put(AsyncMessageProperty.REPLY_TO, replyToAddress);
            TieOperation mapping = endpointRuntime.getMapping(req, messageContext);
            // A request with no matching operation mapping is marked not idempotent, stored as
            // "false".
            msgProps.put(AsyncMessageProperty.IDEMPOTENT, Boolean.toString(mapping == null ? false : mapping.isIdempotent()));
            QName serviceName = webServiceEndpoint.getServiceName();
            // A missing service name is stored as the literal string "null" rather than as a null
            // value.
            msgProps.put(AsyncMessageProperty.SERVICE_NAME, serviceName == null ? "null" : serviceName.toString());
            try {
                // Send failures are logged with the message id and rethrown unchanged, so the
                // acceptance message below is logged only after a successful send.
                messageQueue.send(incomingRequestData, messageId);
            } catch(Exception e) {
                JAXWSMessages.log(Level.SEVERE,
                                  BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                              "OWS-50044", new Object[]{messageId}),
                                  e);
                throw e;
            }
            JAXWSMessages.log(Level.INFO,
                              BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                          "OWS-50188", new Object[]{messageId,
                                                                                    serviceName,
                                                                                    replyToAddress}));
            return null;
        }
        else
            return endpointRuntime.processMessage(messageContext);
    }
    /**
     * A failure while closing the queue is logged as a warning and swallowed, so the context reset
     * still runs.
     */
    public void destroy() {
        if (messageQueue != null) {
            try {
                messageQueue.close();
            } catch (Exception e) {
                JAXWSMessages.log(Level.WARNING,
                                  BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                              "OWS-50045"),
                                  e);
            }
        }
        if (asyncServiceContext != null)
            asyncServiceContext.reset();
    }

    /**
     * Fallback queue used when JMS setup fails. Outside a devtest run, each send logs the message
     * and throws a RuntimeException with the same text, so the async request is rejected. Only
     * when the system property is.it.a.devtest.run equals "yes" is the request processed
     * synchronously on the calling thread by the processor.
     */
    private class DefaultMessageQueue implements AsyncMessageQueue {
        private AsyncRequestProcessor asyncResponder;

        public DefaultMessageQueue(AsyncRequestProcessor asyncResponder) {
            this.asyncResponder = asyncResponder;
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        public void close() throws Exception {
        }

        public void send(IncomingRequestData incomingRequestData,
                         String messageId) throws Exception {
            String errorMsg =
                BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                            "OWS-50047",
                                            new Object[]{messageId, incomingRequestData.getServiceName()});
            JAXWSMessages.log(Level.INFO, errorMsg);
            if (System.getProperty("is.it.a.devtest.run", "no").equals("yes")) {
                JAXWSMessages.log(Level.INFO,
                                  "devtest: Client will wait for the complete processing for service: " +
                                  incomingRequestData.getServiceName());
                try {
                    asyncResponder.onMessage(incomingRequestData);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            } else {
                throw new RuntimeException(errorMsg);
            }
        }
    }

    /**
     * Queue backed by the request JMS channel: send logs the destination and selector, then
     * delegates to the channel, and close closes the channel.
     */
    private class JMSMessageQueue implements AsyncMessageQueue {
        private JMSChannel jmsChannel;

        public JMSMessageQueue(JMSChannel jmsChannel) {
            this.jmsChannel = jmsChannel;
        }

        public void close() throws Exception {
            jmsChannel.close();
        }

        public void send(IncomingRequestData incomingRequestData, String messageId) throws Exception {
            JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50046", 
                            new Object[]{messageId, jmsChannel.getDestinationQName(), jmsChannel.getMessageSelector()}));
            jmsChannel.sendRequest(incomingRequestData, messageId);
        }
    }
}
