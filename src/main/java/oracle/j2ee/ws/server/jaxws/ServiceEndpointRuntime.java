package oracle.j2ee.ws.server.jaxws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBException;
import javax.transaction.RollbackException;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.ws.LogicalMessage;
import javax.xml.ws.Service;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.MessageContextHelper;
import oracle.j2ee.ws.common.addressing.AddressingUtils;
import oracle.j2ee.ws.common.async.AsyncMessageHelper;
import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.handlers.HandlerAdapter;
import oracle.j2ee.ws.common.handlers.HandlerChainInvoker;
import oracle.j2ee.ws.common.handlers.HandlerResolverImpl;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.LogicalMessageImpl;
import oracle.j2ee.ws.common.jaxws.SOAPMessageContextImpl;
import oracle.j2ee.ws.common.jaxws.SoapMessageConverter;
import oracle.j2ee.ws.common.jaxws.SoapMessageHelper;
import oracle.j2ee.ws.common.jaxws.runtime.FaultMapping;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.jaxws.runtime.ParameterMapping;
import oracle.j2ee.ws.common.management.DatabindingStatisticsCollector;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SoapUtils;
import oracle.j2ee.ws.saaj.SOAPMessageProperties;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.server.ServerMessageBundle;
import oracle.webservices.SOAPFaultException;
import oracle.webservices.annotations.async.CallbackMethod;
import oracle.webservices.portability.ResourceInjectionAdaptor;
import oracle.webservices.portability.SessionManager;

import org.w3c.dom.Node;

/**
 * Runs one endpoint's request pipeline: version check, operation lookup, mustUnderstand check,
 * inbound handlers, deserialization, invocation, then the response or fault through the outbound
 * handlers.
 */
public class ServiceEndpointRuntime {

    private ServiceEndpointTieModel runtimeMetadata;
    private SoapEndpointSerializerManager serializerManager;
    private MessageFactory messageFactory;
    private ResourceInjectionAdaptor injectionAdapter;
    private List<HandlerAdapter> configuredHandlers;
    private SOAPEnvelopeConstants envConstants = null;
    private List<String> nodeRoles = null;
    private ServiceEndpointInstanceManager instanceManager;
    private SoapFaultBuilder soapFaultBuilder;
    private DatabindingStatisticsCollector statsCollector;
    private boolean asyncService = false;

    Logger logger = Logger.getLogger(ServiceEndpointRuntime.class.getName());

    public ServiceEndpointRuntime(ServiceEndpointTieModel metadata, ResourceInjectionAdaptor adapter, SessionManager manager, List<HandlerAdapter> configured, DatabindingStatisticsCollector collector) {
        this.configuredHandlers = configured;
        this.runtimeMetadata = metadata;
        this.statsCollector = collector;
        SOAPVersion soapVersion = null;
        // SOAP12 selects a SOAP 1.2 factory; every other enveloping style uses SOAP 1.1.
        switch(runtimeMetadata.getEnvelopingStyle()) {
            case SOAP12:
                soapVersion = SOAPVersion.SOAP_12;
                messageFactory = new MessageFactoryImpl("soap1.2");
                break;
            default:
                soapVersion = SOAPVersion.SOAP_11;
                messageFactory = new MessageFactoryImpl();
                break;
        }
        this.envConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion);
        this.injectionAdapter = adapter;

        this.serializerManager = new SoapEndpointSerializerManager(metadata);
        // The envelope constants must be set before the fault builder is created, and the builder
        // before the instance manager that receives it.
        this.soapFaultBuilder = new SoapFaultBuilder(messageFactory, envConstants);

        this.instanceManager = new ServiceEndpointInstanceManager(manager, adapter, soapFaultBuilder, runtimeMetadata);
    }

    /**
     * Process a soap message.
     * Parse the incoming request, and map to the operation.
     * Invoke the operation on the servant.
     * Return a soap message representing the return.
     * If the operation is one-way, return null.
     *
     * @param messageContext
     * @return SOAPMessage response
     * @throws Exception
     */
    public SOAPMessage processMessage(SOAPMessageContext messageContext) throws Exception {
        SOAPMessage req = messageContext.getMessage();

        checkSoapVersion(req);

        HandlerChainInvoker invoker = initializeHandlerInvoker();

        if (invoker != null) {
            // Note: for inbound requests, we assume 2-way.  It is not until
            // after the handler chain processing that we return null (void response)
            // for a one-way (if that is the case).
            boolean isResponseExpected = true;
            boolean handlerResult = invoker.callHandlers(HandlerChainInvoker.Direction.INBOUND, HandlerChainInvoker.RequestOrResponse.REQUEST, messageContext, isResponseExpected);
            if (!handlerResult) {
                // The return passes back to the engine.  If a SOAPMessage
                // is returned, that will be treated as a reply message.
                // Otherwise, null is returned.  Since this is one-way, any returned
                // message to be sent is ignored.  Return null.
                if(isResponseExpected) {
                    return messageContext.getMessage();
                } else {
                    return null;
                }
            }
        }

        TieOperation mapping = getMapping(req, messageContext);

        // Now let the handler chain aware method process the message
        return processMessage(messageContext, req, mapping, invoker);
    }

    /**
     * Process a soap message.
     *
     * @param messageContext
     * @param req
     * @param mapping
     * @return SOAPMessage response
     * @throws Exception
     */
    public SOAPMessage processMessage(SOAPMessageContext messageContext, SOAPMessage req,
            TieOperation mapping) throws Exception {

        return processMessage(messageContext, req, mapping, null);
    }

    /**
     * Process the message based on the mapped mapping. Parse the incoming
     * request, invoke the implementation method, and return the result. If the
     * operation is one way, null will be returned.
     *
     * @param req
     * @param mapping
     * @return SOAPMessage response
     * @throws Exception
     */
    public SOAPMessage processMessage(SOAPMessageContext messageContext, SOAPMessage req,
        TieOperation mapping, HandlerChainInvoker invoker) throws Exception {

        Method method = null;

        if (mapping != null) {
            method = mapping.getImplMethod();
        }

        // Provider/Dispatch handling follows
        Service.Mode providerMessagingMode = runtimeMetadata.getProviderMessagingMode();
        Class providerMessageType = runtimeMetadata.getProviderMessageType() ;

        // In provider mode the Provider's invoke mapping and method replace whatever getMapping
        // found, including a null mapping.
        if (providerMessagingMode != null) {
            // Get the "invoke" operation
            mapping = runtimeMetadata.getProviderInvokeMapping();

            // Get the "invoke" method
            method = mapping.getMethod();
        }

        // The handler chain runs inbound at most once per request. When the single-argument entry
        // point has already run it, the invoker arrives non-null and the inbound call below is
        // skipped. Otherwise a chain is built here and run only after the mustUnderstand check.
        boolean handlerInvokerCalled = true;

        if (invoker == null) {
            handlerInvokerCalled = false;
            // Setup and invoke the handler chain
            invoker = initializeHandlerInvoker();
        }

        //handler roles should be checked here before the handler execution
        List<QName> understoodHeaders = understoodHeaders(invoker);
        understoodHeaders.addAll(understoodHeaders(mapping));

        @SuppressWarnings("unchecked")
        List<QName> interceptorProcessed = (List<QName>) messageContext.get("oracle.integration.platform.request.processed.headers");

        if (interceptorProcessed != null && !interceptorProcessed.isEmpty()) {
            understoodHeaders.addAll(interceptorProcessed);
        }

        //handle the mustUnderstand header validation.
        List<SOAPHeaderElement> notUnderstoodHeaders = SoapUtils.checkMustUnderstandHeaders(understoodHeaders, req, envConstants, getBindingRoles(invoker));

        // Provider services in MESSAGE mode receive the whole envelope, so unprocessed
        // mustUnderstand headers are left to them instead of faulting here; every other mode
        // faults on the first check.
        if (! (providerMessagingMode == Service.Mode.MESSAGE) && !notUnderstoodHeaders.isEmpty()) {
            throw createMustUnderstandFault(notUnderstoodHeaders);
        }

        if (invoker != null && !handlerInvokerCalled) {
            // Note: for inbound requests, we assume 2-way.  It is not until
            // after the handler chain processing that we return null (void response)
            // for a one-way (if that is the case).
            // For a dispatch client, getMapping will return a null mapping.  In this case,
            // we should still call the handlers.
            boolean isResponseExpected = (mapping == null || !mapping.isOneWay());
            boolean handlerResult = invoker.callHandlers(HandlerChainInvoker.Direction.INBOUND, HandlerChainInvoker.RequestOrResponse.REQUEST, messageContext, isResponseExpected);
            if (!handlerResult) {
                // The return passes back to the engine.  If a SOAPMessage
                // is returned, that will be treated as a reply message.
                // Otherwise, null is returned.  Since this is one-way, any returned
                // message to be sent is ignored.  Return null.
                if(isResponseExpected) {
                    return messageContext.getMessage();
                } else {
                    return null;
                }
            }
        } else if (invoker != null && (mapping != null && mapping.isOneWay()) ) {
            invoker.closeHandlersForOneWay(HandlerChainInvoker.Direction.INBOUND, HandlerChainInvoker.RequestOrResponse.REQUEST, messageContext);
        }

        // A request whose body holds a SOAP fault is routed to the fault listener, which receives
        // the message context as its only argument. Without a listener the fault is logged and
        // dropped. If writing the message fails, the logged text is null.
        boolean isFault = isContextHasFaultMessage(messageContext);
        if (isFault) {
            // overriding method here with on fault listener
            method = runtimeMetadata.getFaultListener();
            if (method == null) {
                String messageString = null;
                SOAPMessage message = messageContext.getMessage();
                if (message != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        message.writeTo(bos);
                        messageString = new String(bos.toByteArray(), "utf-8");
                    } catch(Exception ex) {
                        // ignore
                    }
                }
                JAXWSMessages.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50056", new Object[] {messageString}));
                // no fault listener exists, just ignore the fault
                return null;
            }
        }
        // Reached when no operation matched the first body element or the action, and no provider
        // or fault listener applies.
        if (method == null) {
            throw soapFaultBuilder.createClientFault("Unknown method");
        }

        // Resolve the method that is actually invoked on the instance
        method = instanceManager.getInvocationTarget(method);

        SOAPMessage response = null;

        boolean generateFaultAsNormalMessage = generateFaultAsNormalMessage(mapping);
        // Set only when a fault is being returned as a normal message.
        String actionForFaultAsNormalMessage = null; // if this is set, the value wins.

        Object[] params = null;
        if (isFault) {
            params = new Object [] { messageContext };
        } else if (providerMessagingMode == Service.Mode.MESSAGE) {
            // Provider types other than SOAPMessage and Source leave params null.
            if (SOAPMessage.class.equals(providerMessageType)) {
                params = new Object[] {req};
            } else if (Source.class.equals(providerMessageType)) {
                params = new Object[] {toSource(Service.Mode.MESSAGE,req)};
            }
        } else if(providerMessagingMode == Service.Mode.PAYLOAD) {
            LogicalMessage logicalMsg = new LogicalMessageImpl(messageContext);
            params = new Object[] {logicalMsg.getPayload()};
        } else {
            // The mapping is non-null here because method was taken from it and checked above.
            SoapEndpointSerializer reqSer = serializerManager.getSerializer(mapping.getInputSoapBodyStyle(), messageContext);
            try {
                // Each statistics start is closed by exactly one stop or abort.
                if (statsCollector != null) {
                    statsCollector.recordDeserializeStart();
                }

                params = reqSer.deserializeRequest(req, mapping, method);

                if (statsCollector != null) {
                    statsCollector.recordDeserializeStop();
                }
            } catch (Exception e) {
                if (statsCollector != null) {
                    statsCollector.recordDeserializeAbort();
                }

                // If we are faulted, we need to send back a response message (SOAPFault).
                // We will plan to generate the fault here, and return it as the response message.
                response = handleDataBindingException(messageContext, mapping, invoker, e, generateFaultAsNormalMessage);

                // If we reach here with a null response message, the exception was not a
                // databinding exception, so it is rethrown.
                if(response == null) {
                    throw e;
                }
                actionForFaultAsNormalMessage = "http://xmlns.oracle.com/oracleas/schema/oracle-fault-11_0/Fault";
            } finally {
                // The serializer is returned to the manager on every path.
                serializerManager.recycle(reqSer);
            }
        }

        // Invoke the service implementation
        Object returnValue = null;
        // A non-null response at this point means the request failed to deserialize, so the
        // service implementation is not invoked.
        if (response == null) {
            // Get a service implementation, with injected ResourceContext
            Object servant = instanceManager.getInstance(mapping, messageContext);
            // register ResourceContext thread local for implementation
            doInjection(servant, messageContext);
            try {
                Class cls = servant.getClass();
                // This is true only when the method's declaring class is the servant's class or a
                // subclass of it. Otherwise the public method with the same name and parameter
                // types is looked up on the servant. getMethod throws NoSuchMethodException rather
                // than returning null, and that exception propagates after the finally block.
                if (!cls.isAssignableFrom(method.getDeclaringClass())) {
                    // the method declaringclass doesn't belong to instance class. why?
                    Method tmpMethod = cls.getMethod(method.getName(), method.getParameterTypes());
                    if (tmpMethod != null) {
                        method = tmpMethod;
                    }
                }
                // check accessmode: synchronize this instance if necessary
                if (runtimeMetadata.isSynchronizedAccessMode()) {
                    // With synchronized access mode, concurrent requests that get the same servant
                    // instance are run one at a time.
                    synchronized (servant) {
                        returnValue = method.invoke(servant, params);
                    }
                } else {
                    returnValue = method.invoke(servant, params);
                }

            } catch (InvocationTargetException e) {
                // catch the service implementation's exceptions
                Throwable cause = e.getCause();
                if (cause != null) {
                    cause = getRootCause(cause, e.getTargetException());
                    JAXWSMessages.log(Level.WARNING, "Exception while executing the business logic: " + cause.getLocalizedMessage());
                    response = handleFault(messageContext, mapping, invoker, cause, generateFaultAsNormalMessage);
                    if(generateFaultAsNormalMessage) {
                        actionForFaultAsNormalMessage = "http://xmlns.oracle.com/oracleas/schema/oracle-fault-11_0/Fault";
                    }
                }

                // If we are faulted, we need to send back a response message (SOAPException).
                // Unless we have an alternate mechanism for processing soap faults.
                // We will plan to generate the fault as the normal response message.
                if(!generateFaultAsNormalMessage) {
                    throw e;
                }
            } finally {
                // This always runs after invocation, success or failure. It pairs with getInstance
                // and with the thread-local context set by doInjection.
                instanceManager.endCall(servant, mapping, messageContext);
                WebServiceContextImpl.removeThreadLocalMessageContext();
            }
        }

        if (mapping != null && !mapping.isOneWay()) {
            // When auto-response is off, null is returned before any response is built and before
            // the outbound handlers run or are closed.
            if ( !mapping.sendAutoResponse() ) {
                if (JAXWSMessages.getLogger().isLoggable(Level.FINE)) {
                    JAXWSMessages.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class,
                        "OWS-50185", new Object[] {mapping.getImplMethod().getName()}));
                }
                return null;
            }

            if (response == null) {
                // Handle non-async/non-fault case
                if (providerMessagingMode != null) {
                    // A provider returning null produces no response message.
                    response = createProviderResponse(providerMessagingMode, returnValue,
                        (String)messageContext.get("soap-xml.response"));
                    if (response == null) {
                        return null;
                    }
                } else {
                    if (messageFactory instanceof MessageFactoryImpl) {
                        Map<String, Object> props = new HashMap<String, Object>();
                        props.put("SOAPMessageXmlFormat", InternalMessageProperties.getResponseSoapXml(messageContext));

                        // CDATA conversion is switched off only when the context says so;
                        // otherwise the factory default applies.
                        if (!InternalMessageProperties.getResponseConvertCData(messageContext)) {
                            props.put("oracle.webservices.soap.convertCDataToText", Boolean.FALSE);
                        }
                        response = ((MessageFactoryImpl) messageFactory).createMessage(props);
                    }
                    else {
                        response = messageFactory.createMessage();
                    }
                    SoapEndpointSerializer resSer = serializerManager.getSerializer(
                        mapping.getOutputSoapBodyStyle(), messageContext);
                    try {
                        if (statsCollector != null) {
                            statsCollector.recordSerializeStart();
                        }

                        resSer.populateResponse(response, mapping, method, returnValue, params);

                        if (statsCollector != null) {
                            statsCollector.recordSerializeStop();
                        }
                    } catch (Exception e) {
                        if (statsCollector != null) {
                            statsCollector.recordSerializeAbort();
                        }
                        throw e;
                    } finally {
                        serializerManager.recycle(resSer);
                    }
                }
            }

            // Remaining housekeeping on the way out.  NOTE: closing the handlers must
            // be done on the return path.  Everything on the return path needs to appear
            // before the call to close the handlers.
            messageContext.setMessage(response);

            if (runtimeMetadata.getAddressing() != null &&
                    runtimeMetadata.getAddressing().isEnabled()) {
                InternalMessageProperties.setAddressingEnabled(messageContext);
                if (runtimeMetadata.getAddressing().isRequired()) {
                    InternalMessageProperties.setAddressingRequired(messageContext);
                }
            }

            // Force a flush into the current message context.
            MessageContextHelper.outboundAttachments(messageContext);

            // The fault action set earlier wins over the operation's declared output action.
            InternalMessageProperties.setOutputAction(messageContext,
                    (actionForFaultAsNormalMessage != null) ? actionForFaultAsNormalMessage : mapping.getOutputAction());

            // IOExceptions from the outbound handlers or async processing are printed and
            // swallowed, and the response is still returned.
            try {
                // Call the handlers
                if (invoker != null) {
                    invoker.callHandlers(HandlerChainInvoker.Direction.OUTBOUND, HandlerChainInvoker.RequestOrResponse.RESPONSE, messageContext, true);
                }
                AsyncMessageHelper.processResponse(messageContext);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // After the handlers have been called (and only in the case
            // of a response message) call close for any accessible handlers
            // which are in the current direction (outbound).
            if (invoker != null) {
                // Closes the outbound handlers only after they have been called for this response.
                invoker.forceCloseHandlersOnServer(messageContext);
            }

            return response;
        } else {
            return null;
        }
    }

    /**
     * Finds the fault mapping by the exception's exact class; a null mapping yields a generic
     * server fault. createSoapFault has already put the fault into the context before the
     * handlers' handleFault runs. Returns the fault only when it is to be sent as a normal
     * message, and throws it otherwise.
     */
    private SOAPMessage handleFault(SOAPMessageContext messageContext, TieOperation mapping, HandlerChainInvoker invoker, Throwable cause,
            boolean generateFaultAsNormalMessage) throws SOAPException, DatabindingException {
        FaultMapping faultMapping = mapping.getFaultMapping(cause.getClass());
        SOAPFaultException soapFaultEx = createSoapFault(messageContext, mapping, cause, faultMapping, generateFaultAsNormalMessage);


        if (invoker != null) {
            // Call the handlers in the direction of outbound
            // TODO: for one way operations, we need to only close the handle.
            invoker.callHandleFault(messageContext);
        }

        // add stack trace info to the SOAP Fault, if system property flag has been defined.
        String captureStackTrace = System.getProperty("oracle.webservices.captureStackTrace", null);
        // Stack traces are added only when the system property parses as true, case-insensitively.
        if ((captureStackTrace != null) && Boolean.parseBoolean(captureStackTrace)) {
        SoapUtils.captureStackTrace(soapFaultEx.getFault(), cause);
        }

        if(generateFaultAsNormalMessage) {
            return soapFaultEx.getSOAPMessage();
        }
        throw soapFaultEx;
    }

    private SOAPMessage handleDataBindingException(SOAPMessageContext messageContext,
            TieOperation mapping, HandlerChainInvoker invoker, Throwable cause,
            boolean generateFaultAsNormalMessage) throws SOAPException, DatabindingException {

        // if the exception is not DatabindingException, return null so the caller rethrows it.
        if (!(cause instanceof DatabindingException)) {
            return null;
        }

        Throwable innerCause = cause.getCause();
        // The inner cause is used only when it carries a non-empty message, so the fault string is
        // more specific. Otherwise the databinding exception itself is reported.
        if (innerCause != null && ((innerCause.getMessage() != null && !innerCause.getMessage().isEmpty())
                || (innerCause.getLocalizedMessage() != null
                && !innerCause.getLocalizedMessage().isEmpty()))) {
            cause = innerCause;
        }
        return handleFault(messageContext, mapping, invoker, cause, generateFaultAsNormalMessage);
    }

    /**
     * Peels container wrappers off a business exception. An EJBException is replaced by its cause,
     * or by the target exception when it has none. A remaining EJBException is replaced by its
     * causedByException, and reflection and rollback wrappers are then removed. Example:
     * EJBException → RollbackException → X gives X.
     */
    Throwable getRootCause(Throwable cause, Throwable targetException) {
        if (cause instanceof EJBException) {
            EJBException e = (EJBException) cause;
            cause = e.getCause();
            if (cause == null) {
                cause = targetException;
            }
        }

        if (cause instanceof EJBException) {
            EJBException e = (EJBException) cause;
            if (e.getCausedByException() != null) {
                cause = e.getCausedByException();
            }
        }

        if (cause instanceof UndeclaredThrowableException) {
            cause = unwrapReflectExceptions(cause);
        }

        if (cause instanceof RollbackException && cause.getCause() != null) {
            cause = cause.getCause();
            cause = unwrapReflectExceptions(cause);
        }

        return cause;
    }

    /**
     * The mapping will be the value from getMapping.  However,
     * if the runtime metadata has an impl method and if it is different
     * from the mapping, the ImplMethod will point to the impl method.
     * @param req
     * @param messageContext
     * @return TieOperation
     * @throws SOAPException
     */
    public TieOperation getMapping(SOAPMessage req, SOAPMessageContext messageContext) throws SOAPException {

        TieOperation mapping = null;
        SOAPElement firstBodyElem = null;

        // With action dispatch, the addressing action picks the operation and its method first.
        // The first body element is used only when no action mapping is found.
        if (this.runtimeMetadata.isActionDispatch()) {
            String action = AddressingUtils.getIncomingAction(messageContext);
            mapping = this.runtimeMetadata.getOperationMapping(action);
            // incoming action may not match what's specified in the wsdl (operation)!!
            // need to set the implMethod based on the action.
            if (mapping != null) {
                // The impl method on the mapping object is overwritten on every lookup, because
                // the action may name a method other than the WSDL operation's.
                mapping.setImplMethod(this.runtimeMetadata.getMethod(action));
            }
        }

        if (mapping == null) {
            firstBodyElem = SoapMessageHelper.getFirstBodyElement(req);

            // empty request body
            QName opName = (firstBodyElem != null) ? new QName(firstBodyElem.getNamespaceURI(),
                firstBodyElem.getLocalName()) : new QName("");
            mapping = this.runtimeMetadata.getOperationMapping(opName);
            if ( mapping != null) {
                mapping.setImplMethod(this.runtimeMetadata.getMethod(opName));
            }
        }

    return mapping;
    }

    public MessageFactory getMessageFactory() {
        return this.messageFactory;
    }

    /**
     * Only SOAP enveloping styles are checked. An envelope that cannot be read gives a null
     * version and is reported as a version mismatch.
     */
    public void checkSoapVersion(SOAPMessage req) throws SOAPException {
        if (runtimeMetadata.getEnvelopingStyle().isSOAP()) {
            SOAPVersion messageVersion = null;
            try {
                messageVersion = SOAPVersion.getSOAPVersionForNamespace(
                    req.getSOAPPart().getEnvelope().getNamespaceURI());
            } catch (SOAPException e) {
                // leave messageVersion null; reported as a version mismatch below
            }

            if (messageVersion == null ||
                !envConstants.getSOAPVersion().equals(messageVersion)) {
                throw soapFaultBuilder.createVersionMismatchException(messageVersion);
            }
        }
    }

    /**
     * Returns false for a null context, message or body, and for a body that cannot be read.
     */
    protected boolean isContextHasFaultMessage(SOAPMessageContext messageContext) {
        if (messageContext != null) {
            SOAPMessage message = messageContext.getMessage();
            if (message != null) {
                SOAPBody body = null;

                try {
                    body = message.getSOAPBody();
                    if (body == null) {
                        return false;
                    }
                } catch (SOAPException  se) {
                    return false;
                }

                return body.hasFault();
            }
        }
        return false;
    }

    private List<QName> understoodHeaders(HandlerChainInvoker handlerChain) {
        List<QName> understoodHeaders = new ArrayList<QName>();
        if (handlerChain != null) {
            understoodHeaders.addAll(handlerChain.getUnderstoodHeaders());
        }

        return understoodHeaders;
    }

    private List<QName> understoodHeaders(OperationMapping opMapping) {
        List<QName> understoodHeaders = new ArrayList<QName>();

        if (opMapping != null) {

            List<ParameterMapping> paramMap = opMapping.getParameters();
            for(ParameterMapping pm : paramMap) {
                if (pm.isSoapHeader()) {
                    understoodHeaders.add(pm.getElementName());
                }
            }
        }

        return understoodHeaders;
    }

    private SOAPFaultException createMustUnderstandFault(List<SOAPHeaderElement> notUnderstoodHeaders) throws SOAPException {
        QName faultCode = envConstants.getQNameFaultCodeMustUnderstand();

        SOAPMessage faultMessage = messageFactory.createMessage();
        SOAPHeader soapHeader = faultMessage.getSOAPHeader();

        //for soap dependent header..
        if (SOAPVersion.SOAP_12.equals(envConstants.getSOAPVersion())) {
            for (SOAPHeaderElement notUnderstoodHeader : notUnderstoodHeaders) {
                soapHeader.addNotUnderstoodHeaderElement(notUnderstoodHeader.getElementQName());
            }
        }

        String notUnderstoodHeadersQNameList[] = new String[notUnderstoodHeaders.size()];
        int i = 0;
        for (SOAPHeaderElement notUnderstoodHeader : notUnderstoodHeaders) {
            notUnderstoodHeadersQNameList[i++] = notUnderstoodHeader.getElementQName().toString();
        }
        String message = BaseMessageBundle.getString(ServerMessageBundle.class, "OWS-04132", notUnderstoodHeadersQNameList);

        // Any "Security" text in the message adds a hint about attaching security policy to the
        // log entry.
        if (message.contains("Security")) {
            logger.log(Level.SEVERE, message + " Ensure that security policy has been attached and enabled on the webservice endpoint.");
        } else {
            logger.log(Level.SEVERE, message);
        }
        faultMessage.getSOAPBody().addFault(faultCode, message);
        return new SOAPFaultException(faultMessage);
    }

    /**
     * The next and ultimate-receiver roles always come first; handler roles are appended once
     * each, without duplicates.
     */
    private List<String> getBindingRoles(HandlerChainInvoker handlerChain) {
        List<String> roles = new ArrayList<String>();
        roles.add(envConstants.getActorNext());
        roles.add(envConstants.getActorUltimateReceiver());

        if (handlerChain != null) {
            Set<String> hcRoles =  handlerChain.getRoles();
            if (hcRoles != null) {
                for (String role : hcRoles) {
                    if (!roles.contains(role)) {
                        roles.add(role);
                    }
                }
            }
        }

        return roles;
    }

    /**
     * A new resolver is built on every call with the thread's context class loader. Null means no
     * handlers, both when none are configured and when none resolve, and callers rely on that.
     * configuredHandlers must be non-null.
     */
    private HandlerChainInvoker initializeHandlerInvoker() {
        if (configuredHandlers.isEmpty()) {
            return null;
        }

        HandlerResolverImpl resolver = new HandlerResolverImpl(
                this.configuredHandlers, Thread.currentThread().getContextClassLoader(),
                injectionAdapter);
        List<Handler> handlers = resolver.getHandlerChain();

        if (handlers.isEmpty()) {
            return null;
        }

        HandlerChainInvoker invoker = new HandlerChainInvoker(handlers);

        return invoker;
    }

    /**
     * @param exception
     * @param faultMapping
     * If the fault mapping is not null, then serialize the exception into the
     * soap message.
     * @return SOAPFaultException
     * @throws SOAPException
     */
    SOAPFaultException createSoapFault(SOAPMessageContext messageContext, OperationMapping mapping,
        Throwable exception, FaultMapping faultMapping, boolean generateFaultAsNormalMessage)
        throws SOAPException, DatabindingException {
        SOAPMessage faultMsg = messageFactory.createMessage();

        if (faultMapping != null) {
            SoapEndpointSerializer resSer = serializerManager.getSerializer(mapping.getOutputSoapBodyStyle(),
                    messageContext);
            try {
                resSer.populateFault(faultMsg, exception, faultMapping);
            } finally {
                serializerManager.recycle(resSer);
            }
        } else {
            String message = exception.getMessage();
            if (message == null || message.length() == 0) {
                message = exception.toString();
            }
            // A JAX-WS SOAPFaultException already holds a fault element, which is deep-imported
            // into the new body instead of building a server fault. For other exceptions the fault
            // string falls back to toString() when the message is null or empty.
            if (exception instanceof javax.xml.ws.soap.SOAPFaultException) {
                javax.xml.ws.soap.SOAPFaultException sfe = (javax.xml.ws.soap.SOAPFaultException) exception;
                SOAPFault soapFault = sfe.getFault();
                SOAPBody soapBody = faultMsg.getSOAPBody();
                org.w3c.dom.Node imported = soapBody.getOwnerDocument().importNode(soapFault, true);
                soapBody.appendChild(imported);
            } else {
                faultMsg.getSOAPBody().addFault(envConstants.getQNameFaultCodeServer(), message);
            }
        }

        if(generateFaultAsNormalMessage) {
            faultMsg = convertSoapFaultToNormalMessage(faultMsg);
        }

        // The fault replaces the context message and goes through async response processing before
        // it is returned or thrown.
        messageContext.setMessage(faultMsg);
        try {
            AsyncMessageHelper.processResponse(messageContext, true);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return new SOAPFaultException(faultMsg);
    }

    /**
     * Rewraps the fault as a body element holding faultcode, faultstring and detail, so it is not
     * a SOAP Fault. Only the first child of the detail is copied; with two detail entries, the
     * second is dropped.
     */
    private SOAPMessage convertSoapFaultToNormalMessage(SOAPMessage soapFaultMessage) throws SOAPException {
        SOAPMessage normalMsg = messageFactory.createMessage();
        SOAPBody normalBody = normalMsg.getSOAPBody();
        SOAPElement oraFault = normalBody.addChildElement("Fault", "orafault", "http://xmlns.oracle.com/oracleas/schema/oracle-fault-11_0");
        SOAPFault soapFault = soapFaultMessage.getSOAPBody().getFault();

        SOAPElement elem = oraFault.addChildElement("faultcode");
        elem.addTextNode(soapFault.getFaultCode());

        elem = oraFault.addChildElement("faultstring");
        elem.addTextNode(soapFault.getFaultString());

            // add detail info
        Detail detail = soapFault.getDetail();
        if(detail != null && detail.getFirstChild() != null) {
            org.w3c.dom.Node imported = normalBody.getOwnerDocument().importNode(detail.getFirstChild(), true);
            SOAPElement oraDetail = oraFault.addChildElement("detail");
            oraDetail.appendChild(imported);

        }
        return normalMsg;
    }

    private void doInjection(Object servant, SOAPMessageContext msgCxt) {
        // create user level wsContext
        SOAPMessageContext appMsgCxt = new SOAPMessageContextImpl(msgCxt, null);

        // set message context thread local
        WebServiceContextImpl.setThreadLocalMessageContext(appMsgCxt);
    }

    /**
     * REST-style MESSAGE requests hand over the first body child rather than the envelope.
     */
    private Source toSource(Service.Mode mode, SOAPMessage soapMessage) throws SOAPException {
        switch(mode) {
            case PAYLOAD :
                return new DOMSource(soapMessage.getSOAPBody().getFirstChild());
            case MESSAGE :
                // REST-style messages carry the payload directly in the body
                if (SOAPMessageProperties.isRESTStyle(soapMessage)) {
                    return new DOMSource(soapMessage.getSOAPBody().getFirstChild());
                }
                return new DOMSource(soapMessage.getSOAPPart().getEnvelope());
            default :
                return new DOMSource(soapMessage.getSOAPPart().getEnvelope());
        }
    }

    private SOAPMessage createProviderResponse(Service.Mode mode, Object response, String responseSoapXml)
        throws SOAPException, TransformerConfigurationException,
        TransformerFactoryConfigurationError, TransformerException {

        // A null result means no reply. A SOAPMessage result is used as is, whatever the mode.
        if (response == null) {
            return null;
        }

        if (response instanceof javax.xml.soap.SOAPMessage) {
            return (javax.xml.soap.SOAPMessage) response;
        }

        javax.xml.soap.SOAPMessage soapMessage = null;
        switch(mode) {
            case PAYLOAD :
                // create a soap message from it
                if (messageFactory instanceof MessageFactoryImpl) {
                    Map props = new HashMap();
                    props.put("SOAPMessageXmlFormat", responseSoapXml);
                    soapMessage = ((MessageFactoryImpl)messageFactory).createMessage(props);
                    }
                else {
                    soapMessage = messageFactory.createMessage();
                }

                // A PAYLOAD result that is not a Source leaves the body empty.
                if (response instanceof Source) {
                    SoapMessageConverter.sourcePayLoad((Source) response, soapMessage);
                }
                return soapMessage;
            case MESSAGE :
                // response should be Source
                // create a soap message from it
                if (messageFactory instanceof MessageFactoryImpl) {
                    Map props = new HashMap();
                    props.put("SOAPMessageXmlFormat", responseSoapXml);
                    soapMessage = ((MessageFactoryImpl)messageFactory).createMessage(props);
                }
                else {
                    soapMessage = messageFactory.createMessage();
                }
                // REST responses carry the Source as the body payload and are flagged REST-style;
                // SOAP responses replace the whole SOAP part.
                if (runtimeMetadata.getEnvelopingStyle().isREST()) {
                    if(response instanceof Source) {
                        SoapMessageConverter.sourcePayLoad((Source)response, soapMessage);
                    }
                    SOAPMessageProperties.setRESTStyle(soapMessage, true);
                }
                else {
                    if(response instanceof Source) {
                        soapMessage.getSOAPPart().setContent((Source)response);
                    }
                }

                return soapMessage;
            default :
                return (SOAPMessage) response;
        }
    }

    public void destroy() {
        // destroy all resources created.

        this.instanceManager.destroy();
    }

    /**
     * Repeatedly unwrap all reflectExceptions wrapped exception until
     * the root cause is reached.
     *
     * @param t
     * @return Throwable
     */
    public Throwable unwrapReflectExceptions(Throwable t) {
        // Unwraps nested reflection wrappers. Example: UndeclaredThrowableException →
        // InvocationTargetException → X gives X. Null is returned if a wrapper has no cause.
        Throwable cause = t;
        while (cause instanceof UndeclaredThrowableException
            || cause instanceof InvocationTargetException) {
            cause = cause.getCause();
        }
        return cause;
    }

    public boolean implementedByEjbComponent() {
        return runtimeMetadata.ejbLink != null && runtimeMetadata.ejbLink.length() > 0 ;
    }

    /**
     * Faults become normal messages only for async services, and only for methods not marked with
     * a CallbackMethod whose exclude is true.
     */
    public boolean generateFaultAsNormalMessage(TieOperation mapping) {
        // this applies only to async
        if (asyncService && mapping != null) {
            Method implMethod = mapping.getImplMethod();
            if (implMethod != null) {
                CallbackMethod callbackMethod = implMethod.getAnnotation(CallbackMethod.class);
                if (callbackMethod == null || !callbackMethod.exclude()) {
                    return true;
                }
            }
        }
        return false;

    }

    void setAsyncService(boolean asyncService) {
        this.asyncService = asyncService;
    }

    public boolean isAsyncService() {
        return asyncService;
    }

}
