/*
 * Receives JMS messages that carry serialized request data and drives the asynchronous handling of
 * a web service request. The JMS entry point logs properties, decides whether redelivery checks
 * apply and unwraps the ObjectMessage. The request is then kept in instance fields, and the
 * endpoint's AsyncServiceContext is fetched from a static cache by a key derived from the
 * request's JNDI prefix. Processing runs either directly or under the caller's identity through
 * the platform adapter, and subclasses supply getResponse and processResponse. A context must be
 * saved into the cache before messages for its endpoint arrive.
 */
package oracle.j2ee.ws.server.jaxws;

import static oracle.j2ee.ws.common.resources.BaseMessageBundle.getString;

import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.security.auth.Subject;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPFaultException;

import oracle.j2ee.ws.common.context.ContextInterceptor;
import oracle.j2ee.ws.common.context.ContextProvider;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.sdo.SDOHelper;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.portability.ProviderPlatformAdapter;

import org.w3c.dom.Node;

public abstract class AsyncMessageProcessor implements MessageListener {

    /**
     * HTTP status of the last callback send, copied from the response handler even when that send
     * fails.
     */
    protected int httpResponseCode = 0;

    protected boolean gotSoapFaultFromCallback = false;

    protected ServiceEndpointRuntime endpointRuntime;

    protected WebServiceEndpoint webServiceEndpoint;

    protected IncomingRequestData incomingRequestData;

    protected SOAPMessageContext incomingMessageContext;

    /**
     * Response built by getResponse for the current message; null means there is nothing further
     * to process.
     */
    protected SOAPMessage soapResponse = null;

    protected NonIdempotentOpHandler nonIdempHandler;

    protected AsyncServiceContext context;

    protected boolean isMDBRunningInCMT = false;

    /**
     * True when the non-idempotent handler reports that the message may be a redelivery; reset at
     * the start of every JMS message.
     */
    protected boolean isPossibleRedelivery = false;

    /**
     * Used only as a tag in log messages; nothing in this class assigns it, so it stays empty
     * unless a subclass sets it.
     */
    protected String messageId = "";

    /**
     * Read once at construction, so a later change to the logger level is not seen by this
     * instance.
     */
    protected boolean logLevelFine = false;

    /**
     * May be null, in which case processMessage skips reading context from the message headers.
     */
    protected ContextProvider contextProvider;

    /**
     * Copied from the service context on every message and exposed through getContextClassLoader.
     */
    private ClassLoader contextClassLoader;

    /**
     * When true, the context obtained earlier is reused and a warning is logged instead of doing a
     * cache lookup.
     */
    protected boolean contextAlreadyAvailable = false;

    public AsyncMessageProcessor() {
        logLevelFine = JAXWSMessages.getLogger().isLoggable(Level.FINE);
        contextProvider = ContextInterceptor.loadContextProvider();
    }

    public void onMessage(Message msg) {
        try {
            // Property logging is only a debug aid; a JMSException here is printed and processing
            // of the message still goes on.
            if (logLevelFine) {
                for (Enumeration en = msg.getPropertyNames(); en.hasMoreElements();) {
                    String prop = en.nextElement().toString();
                    JAXWSMessages.log(Level.FINE, getString(JAXWSMessageBundle.class, "OWS-50171",
                            new Object[] { messageId, prop, msg.getStringProperty(prop) }));
                }
            }
        } catch (JMSException e1) {
            e1.printStackTrace();
        }

        // Check if endpoint is idempotent
        try {
        	boolean isIdempotent = false;
            isPossibleRedelivery = false;
            nonIdempHandler = null;
            // A missing property leaves isIdempotent false, so such messages get redelivery
            // checks. Boolean.parseBoolean makes the message idempotent only for the text "true",
            // in any case.
            String f = msg.getStringProperty(AsyncMessageProperty.IDEMPOTENT.toString());
            if(f != null)
            	isIdempotent= Boolean.parseBoolean(f);
            	
            if (!isIdempotent) {
                nonIdempHandler = new NonIdempotentOpHandler(messageId);
                isPossibleRedelivery = nonIdempHandler.isPossibleRedelivery(msg);
            }
            // The message must be an ObjectMessage whose payload is IncomingRequestData; otherwise
            // the ClassCastException is logged and rethrown like any other failure.
            onMessage((IncomingRequestData) ((ObjectMessage) msg).getObject());
        } catch (Exception e) {
            JAXWSMessages.log(Level.SEVERE, getString(JAXWSMessageBundle.class, "OWS-50059", new Object[] { messageId }),
                    e);
            // Checked exceptions are wrapped in a RuntimeException because
            // MessageListener.onMessage cannot declare them, so every failure still leaves the
            // listener as an exception.
            if (!(e instanceof RuntimeException)) {
                e = new RuntimeException(getString(JAXWSMessageBundle.class, "OWS-50060", new Object[] { messageId }),
                        e);
            }
            throw (RuntimeException) e;
        }
    }

    /**
     * Entry point that bypasses JMS: it stores the request and its message context in fields, then
     * runs the common processing.
     */
    public void onMessage(IncomingRequestData incomingRequestData) throws Exception {

        this.incomingRequestData = incomingRequestData;
        this.incomingMessageContext = incomingRequestData.getMessageContext();
        onMessage();
    }

    /**
     * Drops only the per-message references; context, contextClassLoader and the flags are left as
     * they are.
     */
    protected void cleanup() {
        endpointRuntime = null;
        webServiceEndpoint = null;
        incomingRequestData = null;
        incomingMessageContext = null;
        soapResponse = null;
        nonIdempHandler = null;
    }

    protected void onMessage() throws Exception {
        SOAPMessageContext msgCtx = incomingRequestData.getMessageContext();

        if (contextAlreadyAvailable) {
            JAXWSMessages.log(Level.WARNING, getString(JAXWSMessageBundle.class, "OWS-50061"));
        } else {
            // Throws AsyncMessageProcessingException when no context has been saved under the key
            // derived from the request's prefix.
            context = AsyncServiceContext.initAsyncServiceContext(incomingRequestData.getContextJndiNamePrefix());
        }

        endpointRuntime = context.getEndpointRuntime();
        webServiceEndpoint = context.getWebServiceEndpoint();
        contextClassLoader = context.getContextClassLoader();

        // The JACC policy id and the identity context id and key travel in the message context and
        // are passed through unchanged to the adapter's run-as calls.
        String jaccPolicyContextIdentifier = (String) msgCtx
                .get(AsyncServiceRuntimeDelegate.JACC_POLICY_CONTEXT_ID);
        String identityContextId = (String) msgCtx.get("oracle.security.idm.identity.context.id");
        String identityContextKey = (String) msgCtx.get("oracle.security.idm.identity.context.key");
        // Without a subject, the message is processed on the current thread's identity with no
        // run-as wrapping.
        if (!incomingRequestData.wasSubjectAvailable()) {
            if (logLevelFine) {
                JAXWSMessages.log(Level.FINE, "[" + messageId + "] Subject was not available. Running as None");
            }
            processMessage(incomingRequestData);
        } else {
            final IncomingRequestData requestData = incomingRequestData;
            // Inside the run-as call, the action stores the subject then in effect under a fixed
            // key and has the adapter establish it on the thread. Only after that does it process
            // the message. The put must come first, because establishSubjectOnThreadContext reads
            // the subject back under the same key.
            final PrivilegedExceptionAction<SOAPMessage> doItOn = new PrivilegedExceptionAction<SOAPMessage>() {
                public SOAPMessage run() throws Exception {
                    // Keep the subject in the message context and establish it on the thread context
                    final Subject currentUser = Subject.getSubject(AccessController.getContext());
                    msgCtx.put("oracle.integration.platform.common.subject", currentUser);
                    establishSubjectOnThreadContext(msgCtx);
                    processMessage(requestData);
                    return null;
                }
            };
            ProviderPlatformAdapter adaper = PlatformAdapterManager.getInstance().getProviderAdapter();
            try {
                // Anonymous requests run with no user name; all others pass the user name and
                // tenant taken from the request's subject.
                if (incomingRequestData.isUserAnonymous()) {
                    if (logLevelFine) {
                        JAXWSMessages.log(Level.FINE, "[" + messageId + "] Running as anonymous");
                    }
                    adaper.runAsAnonymousUser(doItOn, jaccPolicyContextIdentifier, identityContextId,
                            identityContextKey);
                } else {
                    String username = incomingRequestData.getUserNameFromSubject();
                    String tenantName = incomingRequestData.getTenantName();
                    if (logLevelFine) {
                        JAXWSMessages.log(Level.FINE, "[" + messageId + "] Running as " + username + " tenant "
                                + tenantName);
                    }
                    adaper.runAs(username, doItOn, jaccPolicyContextIdentifier, identityContextId,
                            identityContextKey, tenantName);
                }
            } catch (RuntimeException re) {
                // When the run-as call wraps an exception inside a RuntimeException, the cause is
                // rethrown so callers see it; runtime exceptions with no such cause pass through
                // as is.
                if (re.getCause() != null && re.getCause() instanceof Exception) {
                    throw (Exception) re.getCause();
                }
                throw re;
            }
        }
    }

    /**
     * set the property corresponding to the service context.
     * Service name is set. 
     * Needed for SDO processing.
     */
    private void setSDOHelperContext() {
        // Set the thread local
        SDOHelper.setThreadLocalServiceName(incomingRequestData.getServiceQName());
    }

    /**
     * reset the property corresponding to the service context.
     * Needed for SDO processing.
     */
    private void resetSDOHelperContext() {
        // Reset the thread local
        SDOHelper.removeThreadLocalServiceName();
    }

    /**
     * Asks the platform adapter to place on the thread the subject stored in the message context
     * under the key the privileged action used.
     */
    private void establishSubjectOnThreadContext(final javax.xml.ws.handler.soap.SOAPMessageContext msgCtx) {
        ProviderPlatformAdapter adapter = PlatformAdapterManager.getInstance().getProviderAdapter();
        adapter.establishSubjectOnThreadContext(msgCtx, "oracle.integration.platform.common.subject");
    }

    /**
     * Subclass builds the response for the stored request; returning null ends processing without
     * calling processResponse.
     */
    protected abstract SOAPMessage getResponse() throws Exception;

    /**
     * Subclass acts on soapResponse. Wrapping a SOAPFaultException in
     * AsyncMessageProcessingException makes processMessage post the fault through the endpoint
     * runtime.
     */
    protected abstract void processResponse() throws Exception;

    /**
     * Processing of each message will be done inside this method.
     * 
     * @param incomingRequestData
     */
    private void processMessage(final IncomingRequestData incomingRequestData) throws Exception {
        // The SDO service name is set on the thread for this message and removed in finally, even
        // when processing returns early or throws.
        try {
            final javax.xml.ws.handler.soap.SOAPMessageContext msgCtx = incomingRequestData.getMessageContext();
            if (contextProvider != null) {
                // Context is read from the incoming message's headers before the subclass builds
                // the response.
                ContextInterceptor.getContextFromHeader(contextProvider, msgCtx.getMessage(), false);
            }

            // Add SDO Related Context need for all SDO related processing
            setSDOHelperContext();

            soapResponse = getResponse();

            if (soapResponse == null) {
                return;
            }

            try {
                processResponse();
            } catch (Exception e) {
                try {
                    // Fault handling applies only when the exception is an
                    // AsyncMessageProcessingException whose cause is a SOAPFaultException. Any
                    // other exception is rethrown unchanged.
                    if (e instanceof AsyncMessageProcessingException) {
                        e = (Exception) e.getCause();
                        if (e instanceof SOAPFaultException) {
                            final SOAPFaultException sfe = (SOAPFaultException) e;
                            JAXWSMessages.log(Level.SEVERE,
                                    getString(JAXWSMessageBundle.class, "OWS-50062", new Object[] { messageId }), e);

                            // post the fault to the fault listener using a new fault message
                            SOAPMessage faultMessage = endpointRuntime.getMessageFactory().createMessage();
                            Node faultElement = faultMessage.getSOAPPart().getEnvelope().getOwnerDocument()
                                    .importNode(sfe.getFault(), true);
                            faultMessage.getSOAPBody().appendChild(faultElement);
                            msgCtx.setMessage(faultMessage);
                            endpointRuntime.processMessage(msgCtx);
                        }
                    }
                } catch (Exception faultListenerExecutionException) {
                    JAXWSMessages.log(Level.SEVERE,
                            getString(JAXWSMessageBundle.class, "OWS-50071", new Object[] { messageId }), e);
                }
                // When a wrapper was unwrapped above, its cause is what is rethrown, so callers
                // see the SOAPFaultException rather than the wrapper.
                throw e;
            }
        } finally {
            // reset the SDO Context
            resetSDOHelperContext();
        }

    }

    protected void sendResponseToCallbackService() throws AsyncMessageProcessingException {
        if (logLevelFine) {
            JAXWSMessages.log(Level.FINE,
                    getString(JAXWSMessageBundle.class, "OWS-50063", new Object[] { messageId }));
        }

        // The handler sends to the non-anonymous reply address, tagged with the request's
        // execution context id.
        NonAnonymousResponseHandler responseHandler = new NonAnonymousResponseHandler(webServiceEndpoint,
                incomingRequestData.getExecutionContextId());

        try {
            responseHandler.sendResponse(incomingMessageContext, soapResponse);
        } catch (Exception e) {
            throw new AsyncMessageProcessingException(getString(JAXWSMessageBundle.class, "OWS-50064",
                    new Object[] { messageId }), e);
        } finally {
            // Both values are recorded in finally, so they reflect the last attempt whether
            // sending succeeded or failed.
            this.httpResponseCode = responseHandler.getHttpResponseCode();
            this.gotSoapFaultFromCallback = responseHandler.gotSoapFaultFromCallback();
        }

    }

    public ClassLoader getContextClassLoader() {
        return contextClassLoader;
    }

    /**
     * Holds one endpoint's runtime objects. Instances are shared through a static map keyed by
     * JNDI prefix and application version, so any processor can find its endpoint's context by
     * prefix.
     */
    public static class AsyncServiceContext {

        private ServiceEndpointRuntime endpointRuntime;

        private WebServiceEndpoint webServiceEndpoint;

        private JMSChannel jmsChannelForResponse;

        private String bindingName = null;

        private ClassLoader contextClassLoader = null;

        /**
         * Static and concurrent, so one map is shared by every processor loaded by the same class
         * loader.
         */
        private static ConcurrentMap<String, AsyncServiceContext> cache = new ConcurrentHashMap<String, AsyncServiceContext>();

        public AsyncServiceContext(WebServiceEndpoint webServiceEndpoint, ServiceEndpointRuntime endpointRuntime,
                JMSChannel jmsChannelForResponse) {
            this.webServiceEndpoint = webServiceEndpoint;
            this.endpointRuntime = endpointRuntime;
            // Captures the context class loader of the thread that constructs this object;
            // processors later install nothing else from here.
            this.contextClassLoader = Thread.currentThread().getContextClassLoader();
            QName wsdlService = null;
            if (webServiceEndpoint != null) {
                WebService webService = webServiceEndpoint.getWebService();
                if (webService != null) {
                    List<SchemaFileMapping> schemaFileMappings = webService.getSchemaFileMappings();

                    if (schemaFileMappings != null) {
                        wsdlService = webServiceEndpoint.getWsdlService();
                    }
                }
            }

            this.jmsChannelForResponse = jmsChannelForResponse;

        }

        public WebServiceEndpoint getWebServiceEndpoint() {
            return webServiceEndpoint;
        }

        public ClassLoader getContextClassLoader() {
            return this.contextClassLoader;
        }

        public ServiceEndpointRuntime getEndpointRuntime() {
            return endpointRuntime;
        }

        public JMSChannel getJmsChannelForResponse() {
            return jmsChannelForResponse;
        }

        /**
         * Stores this context under the key built from the endpoint's save prefix, replacing any
         * context already there. It also remembers the key so that reset removes exactly that
         * entry. Lookups use the request's prefix, so both prefixes must produce the same key.
         */
        public void save() {
            String key = getJndiContextId(webServiceEndpoint.getJndiNamePrefixToSaveContext());
            cache.put(key, this);
            if(JAXWSMessages.getLogger().isLoggable(Level.FINE))
                JAXWSMessages.log(Level.FINE,
                        getString(JAXWSMessageBundle.class, "OWS-50065", new Object[] { key }));
            bindingName = key;
        }

        /**
         * Closes the response channel, then removes this context from the cache. Calling reset
         * before save, or calling it twice, only logs a warning.
         */
        public void reset() {
            try {
                if (jmsChannelForResponse != null) {
                    jmsChannelForResponse.close();
                }
            } catch (JMSException e) {
                e.printStackTrace();
            }

            if (bindingName == null) {
                JAXWSMessages.log(Level.WARNING,
                    getString(JAXWSMessageBundle.class, "OWS-50067"));
            } else {
                AsyncServiceContext context = cache.remove(bindingName);
                if (context == null) {
                    JAXWSMessages.log(Level.WARNING,
                        getString(JAXWSMessageBundle.class, "OWS-50069", new Object[] { bindingName }));
                } else {
                    JAXWSMessages.log(Level.INFO,
                        getString(JAXWSMessageBundle.class, "OWS-50068", new Object[] { bindingName }));
                }
                bindingName = null;
            }
        }

        public static AsyncServiceContext initAsyncServiceContext(String contextPrefix) throws AsyncMessageProcessingException {
            AsyncServiceContext context = null;
            String bindingName = "Not computed yet";
            bindingName = getJndiContextId(contextPrefix);
            context = cache.get(bindingName);
            if (context == null) {
                String msg = getString(JAXWSMessageBundle.class, "OWS-50177", new Object[] { bindingName });
                JAXWSMessages.log(Level.SEVERE, msg);
                throw new AsyncMessageProcessingException(msg);
            }
            if(JAXWSMessages.getLogger().isLoggable(Level.FINER)) {
                JAXWSMessages.log(Level.FINER, getString(JAXWSMessageBundle.class, "OWS-50070", new Object[] { bindingName }));
            }
            return context;
        }

        /**
         * Builds the cache key by replacing dots and slashes with underscores, then appending a
         * fixed suffix and the application version when there is one. For example, prefix "a.b/c"
         * with version "2" gives "a_b_c_$AsyncServiceContext_2", and with no version the "_2" is
         * dropped. A failed version lookup is logged and treated as no version.
         */
        private static String getJndiContextId(String contextPrefix) {
            String uniqueKey = null;
            String appVersion = null;
            try {
                appVersion = ServerPlatformSupportFactory.getInstance().getApplicationIdentifier().getVersion();
            } catch (Exception e) {
                if(JAXWSMessages.getLogger().isLoggable(Level.INFO)) {
                    JAXWSMessages.log(Level.INFO,
                        getString(JAXWSMessageBundle.class, "COULD_NOT_GET_APPLICATION_VERSION_placeholder", new Object[] { "" }));
                }
            }
            if(appVersion==null || appVersion.isEmpty()) {
                uniqueKey = (contextPrefix.replace(".", "_").replace("/","_"))+"_"+"$AsyncServiceContext";
            } else {
                uniqueKey = (contextPrefix.replace(".", "_").replace("/","_"))+"_"+"$AsyncServiceContext"+"_"+appVersion;
            }
            return uniqueKey;
        }
    }
}
