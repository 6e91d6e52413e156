/*
 * Handles JAX-RPC SOAP requests for one registered port. init reads the application and module
 * names, descriptor and port name, builds the URL pattern registry and the implementor cache, and
 * last builds the management interceptor pipeline. Those steps must finish before any request,
 * because getEndpoint, getPortId and the interceptor chains all read the state they set. doService
 * picks a lock from the endpoint's "scope" parameter. doRequestProcessing then checks the running
 * state, validates the message, binds an implementor and its target, invokes it and returns a
 * status code. determineOperationID resolves and caches the operation being run, for the size
 * metrics and for the interceptors' operation resolver.
 */
package oracle.j2ee.ws.server;

import com.oracle.server.Invocation;

import java.io.IOException;
import java.rmi.Remote;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.AdvertisementException;
import oracle.fabric.common.Advertiser;
import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.EndpointContext;
import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.util.LegacyInterceptorConfigOperationResolverAdapter;
import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.SuperServerInterceptorPipeline;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.DeploymentAdapter;

import org.w3c.dom.Element;

/**
 * Fields used here but not declared in this class (descriptor, registry, interceptor, portName,
 * soapVersion) are inherited from WebServiceProcessor, and init assigns most of them.
 */
public class JAXRPCProcessor extends WebServiceProcessor {
   /**
    * Evaluates to this class's package name, and RESOURCE_BUNDLE_NAME appends ".Resources" to it.
    */
   public static final String   LOGGER_NAME = JAXRPCProcessor.class.getPackage().getName();
   public static final String   RESOURCE_BUNDLE_NAME = LOGGER_NAME + ".Resources";
    
   /**
    * Set in init from the deployment adapter for the servlet context and cleared in destroy;
    * getPortId reads both names through their getters.
    */
   private String               applicationName = null;
   private String               moduleName = null;

   /**
    * Created in init, read by getImplementor, filled by createImplementor, and invalidated and
    * nulled in destroy only when it held an implementor.
    */
   private J2EEImplementorCache implementors;

   public JAXRPCProcessor() {
      super();
   }

   /**
    * Picks a lock for the request; only stateful endpoints are locked, and the "scope" value is
    * matched ignoring case, so "Session" and "SESSION" both choose the session lock.
    */
   public void doService(ProcessorContext context)
                 throws SOAPException, WebServiceException 
   {
      WebServiceEndpoint ep = (WebServiceEndpoint)getEndpoint();
      if (WebServicesDescriptorRuntime.isStateful(ep)) 
      {
         // For a stateful webservice, requests are synchronized on the HTTP session
         // for session scope and on this processor for endpoint scope.
         String scope = (String) ep.getImplementorParamMap().get("scope");
         if((scope != null) && ("session".equalsIgnoreCase(scope)))
         {
            // Sychronize on the session for the request.
            HttpServletRequest request = (HttpServletRequest)
               context.getMessageContext().getProperty("transport.http.servletRequest");
            // The HTTP session object is the monitor, so requests from one session run one at a
            // time while different sessions run concurrently; the servlet getSession() call
            // creates a session if the request has none.
            synchronized(request.getSession())
            {
               processRequest(context);
            }
         }
         else if((scope != null) && ("endpoint".equalsIgnoreCase(scope)))
         {
            // Synchronize on the endpoint (the synchronized keyword used with method
            // implies synchronization on the 'this' reference implicitly.)
            processRequestSerialized(context);
         }
         else
         {
            // A stateful endpoint with no scope, or with a scope such as "call", runs without any
            // lock because each request can get its own target.
            processRequest(context);
         }
      }
      else
      {
         // Stateless endpoints share no target state, so requests run concurrently.
         processRequest(context);  
      }
   }

   // Serializes requests by synchronizing on 'this'.
   private synchronized void processRequestSerialized(ProcessorContext context)
      throws SOAPException, WebServiceException 
   {
      // Every request with endpoint scope on this processor instance waits for the same monitor,
      // which makes the endpoint handle one call at a time.
      processRequest(context);
   }
   
   /**
    * Returns 0 for a normal reply, 4 when a failed call carries a SOAP 1.2 sender fault, and 1 for
    * a one-way message that gets no acknowledgement; 1 overrides 4 because the one-way check comes
    * last.
    */
   protected int doRequestProcessing(ProcessorContext context) throws Exception
   {
      int status = 0;
      J2EEImplementor implementor = null;
      SOAPMessageContext soapContext = context.getMessageContext();
      WebServicePort mbean = null;
      try {
         WebServiceEndpoint info = (WebServiceEndpoint)getEndpoint();
         // set executing endpoint (for calls to other components)
         if (info.isJsr109Compliant()) {
            // The invocation stored here is read back by setInvocation later in this method, so
            // this step has to run first for JSR-109 endpoints.
            initializeInvocation();
         } else {
            ServerMessages.fineMsgNonJsr109();
         }
         
         // With no management bean for the endpoint, the running-state check is skipped entirely.
         mbean = WebServicesDescriptorRuntime.getMbean(info);
         // Check the service is allowed to run
         if (mbean != null) {
            int running = PlatformAdapterManager.getInstance().getManagementAdapter().getRunningState();
            // Any mismatch with the platform's running state rejects the request before validation
            // or implementor creation happen.
            if (mbean.getstate() != running) {
               throw new EndpointNotRunningException();
            }
         }
   
         // getDefinition ignores its argument and returns the endpoint's WSDL, so null is passed
         // here.
         schemaValidateContent(soapContext.getMessage(), getDefinition(null));
         
         try {
            // get the implementor/tie
            String scope = null;
            Remote servant = null;
            // This stores the implementor in the message context and sets up its endpoint context,
            // and the finally block below undoes that setup.
            implementor = getAndInitializeImplementor(context, info,
                                                      soapContext);
            scope = (String) info.getImplementorParamMap().get("scope");

            // For session scope the per-session target is fetched, and for call scope a new target
            // is built and initialised. The tie's target is replaced only when one was obtained,
            // so any other scope keeps the tie's existing target.
            if (WebServicesDescriptorRuntime.isStateful(info) ||
                WebServicesDescriptorRuntime.isSessionDatabase(info)) 
            {
               ((ServletEndpointContextImpl)implementor.getContext()).setImplementor(implementor);

               servant = null;
               if (scope != null) {
                  if (scope.equalsIgnoreCase("session")) {
                     servant = implementor.getTarget(info);
                  } else if (scope.equalsIgnoreCase("call")) {
                     servant = implementor.createTarget();
                     callInitIfImplementsServiceLifecycle(servant,
                        implementor);
                  }
               }

               if (servant != null) {
                  implementor.getTie().setTarget(servant);
               }
            }
            
            if (info.isJsr109Compliant()) {
               // set executing endpoint for JSE components
               setInvocation(implementor, soapContext);
            }

            // These response settings are placed in the message context before the invocation so
            // they are present while the reply is produced.
            InternalMessageProperties.setResponseSoapXml(
                      soapContext, (String) (info.getSoapXml())
                      .get("response"));
            InternalMessageProperties.setResponseConvertCData(
                      soapContext, info.getConvertCData());
            invokeEndpointImplementation(context, implementor);

            // Both flags count only when the property equals the String "true"; a missing property
            // or any other value counts as false.
            boolean oneWayMsg = "true".equals(soapContext
                                  .getProperty("OneWayMessage"));
            boolean oneWayAck = "true".equals(soapContext
                                  .getProperty("OneWayAck"));
            if (soapContext.isFailure()) {
               // A failed call gets status 4 only when its message carries a SOAP 1.2 sender
               // fault; other failures keep status 0 here.
               if (isMessageSOAP12SenderFault(soapContext.getMessage())) {
                  status = 4; // causes SOAP 1.2 sender fault
               }
            }
            // Example: a one-way message without "OneWayAck" that also failed with a sender fault
            // ends with status 1 and a null message, because this check runs after the fault
            // check.
            if (oneWayMsg && !oneWayAck) {
               // A one-way operation without acknowledgement sends no response.
               soapContext.setMessage(null);
               status = 1;
            }
            
            // Reached only when the invocation returns normally; an exception skips straight to
            // the finally block.
            cleanupSesssionStateForCallScopeRequest(info, scope, servant);
         }
         finally {
            // implementor stays null when getAndInitializeImplementor threw, and then there is no
            // endpoint context to clear.
            if (implementor != null) {
               context.getContextualizer()
                      .clearEndpointContext(implementor.getContext());
            }
         }

         return status;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * A call-scope target built in doRequestProcessing serves only one request, so a stateful
    * endpoint destroys it here; session-scope targets are kept for later requests.
    */
   private void cleanupSesssionStateForCallScopeRequest(WebServiceEndpoint info,
                                                        String scope,
                                                        Remote servant) 
   {
      if (WebServicesDescriptorRuntime.isStateful(info) &&
          scope != null &&
          scope.equalsIgnoreCase("call")) 
      {
         // We have a stateful scenario where the implementor scope is
         // "call". The servant built in this case is a temporary object used 
         // only for this request. So, clean up the servant after each request.
         callDestroyIfImplementsServiceLifecycle(servant);
      }
   }

   /**
    * The order matters: the implementor is published under the
    * "oracle.j2ee.ws.server.http.Implementor" key, where the handler chain and
    * determineOperationID look for it. Its endpoint context is then set up and given the endpoint
    * URL.
    */
   private J2EEImplementor 
   getAndInitializeImplementor(ProcessorContext context, 
                               WebServiceEndpoint info,
                               SOAPMessageContext soapContext) 
      throws WebServiceException, SOAPException {
      J2EEImplementor implementor = getImplementor(context, info);

      // put implementor into soapContext so it is available to the handler chain
      soapContext.setProperty("oracle.j2ee.ws.server.http.Implementor",
                              implementor);

      context.getContextualizer().setupEndpointContext(
                implementor.getContext(), soapContext);

      ((EndpointContext) implementor.getContext()).setProperty(
                "oracle.j2ee.ws.runtime.endpoint-url",
                context.getEndpointURL());
      return implementor;
   }

   /**
    * Returns a new token from the deserialize phase event, or hands the incoming token back
    * unchanged when there is no bean or event.
    */
   public long recordDeserializeStart(WebServicePort mbean, long dmsToken) {
      if (mbean != null && mbean.getDeserializePhaseEvent() != null) {
          dmsToken = mbean.getDeserializePhaseEvent().start();
      }
      return dmsToken;
   }
   
   public void recordDeserializeStop(WebServicePort mbean, long dmsToken) {
      // A token of 0 means no phase was started (for example, when the start call found no event),
      // so stop does nothing.
      if (mbean != null && dmsToken != 0 && 
          mbean.getDeserializePhaseEvent() != null) {
          mbean.getDeserializePhaseEvent().stop(dmsToken);
      }
   }

   /**
    * Follows the same guards as stop: a null bean, a missing event or a zero token turn the abort
    * into a no-op.
    */
   public void recordDeserializeAbort(WebServicePort mbean, long dmsToken) {
       if (mbean != null && dmsToken != 0
           && mbean.getDeserializePhaseEvent() != null)
           mbean.getDeserializePhaseEvent().abort(dmsToken);
   }

   /**
    * Same token rule as recordDeserializeStart, but for the serialize phase event.
    */
   public long recordSerializeStart(WebServicePort mbean, long dmsToken) {
      if (mbean != null && mbean.getSerializePhaseEvent() != null) {
          dmsToken = mbean.getSerializePhaseEvent().start();
      }
      return dmsToken;
   }
   
   public void recordSerializeStop(WebServicePort mbean, long dmsToken) {
      // Ends the serialize phase only for a nonzero token from recordSerializeStart when a bean
      // and event exist.
      if (mbean != null && dmsToken != 0 && 
          mbean.getSerializePhaseEvent() != null)
          mbean.getSerializePhaseEvent().stop(dmsToken);
   }

   public void recordSerializeAbort(WebServicePort mbean, long dmsToken) {
       // Aborts the serialize phase under the same three guards as recordSerializeStop.
       if (mbean != null && dmsToken != 0
           && mbean.getSerializePhaseEvent() != null)
           mbean.getSerializePhaseEvent().abort(dmsToken);
   }

   // ----------------------------------------------------------------------
   // Implementation of abstract base class methods.
   // ----------------------------------------------------------------------

   protected SOAPMessage doEndpointProcessing(Object implementor,
                                              ProcessorContext context)
                         throws Exception
   {
      ((J2EEImplementor) implementor).getTie().handle(context.getMessageContext());
      // The tie works on the shared message context, and null is returned instead of a separate
      // message.
      return null;
   }

   /**
    * Registers a new Invocation marked as a web service call with the platform deployment adapter,
    * where setInvocation and other components can find it.
    */
   private void initializeInvocation() {
      Invocation invocation = new Invocation();
      // set flag identifying this as a web service call
      invocation.isWebService = true;
      DeploymentAdapter deployadapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
      deployadapter.setInvocation(invocation);
   }

   /**
    * Adds the implementor's tie to the invocation that initializeInvocation registered. For EJB
    * web services it also adds the EJB home from the Ejb21Implementor and the SOAP message
    * context.
    */
   private void setInvocation(J2EEImplementor implementor, SOAPMessageContext soapContext) {
      DeploymentAdapter deployadapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
      Invocation invocation = deployadapter.getInvocation();
      invocation.setWebServiceTie(implementor.getTie());

      // ... for EJB Web services ...
      if (descriptor.isEJBWebService()) {
         ServerMessages.fineMsgProcessorEjbservice();
         // ... get the EJB home object ...
         invocation.abstractEjbHome =
            (WSEjb) ((Ejb21Implementor) implementor).getHome();

         // ... and add the SOAP message context.
         invocation.messageContext = soapContext;
      }
   }

   /**
    * Reports false for a null message and when reading the SOAP body throws, so callers treat an
    * unreadable body as having no fault.
    */
   private boolean hasFault(SOAPMessage message) {
      boolean hasFault = false;
      if (message != null) {
         try {
            hasFault = message.getSOAPBody().hasFault();
         } catch (SOAPException e) {
            // ignore
         }
      }
      return hasFault;
   }

   /**
    * The interceptor must also implement Advertiser, because it is cast here without a check.
    */
   protected void executeWSDLPostProcessingChain(
                     Map<String, Object> properties)
             throws AdvertisementException
   {
      ((Advertiser)interceptor).postProcessAdvertisementRequest(properties);
   }
   
   protected boolean executeWSDLPreProcessingChain(
                     Map<String, Object> properties)
                throws AdvertisementException 
   {
      // Passes back the interceptor's pre-processing answer about the advertisement request
      // unchanged.
      return ((Advertiser)interceptor).preProcessAdvertisementRequest(properties);
   }


   /**
    * Returns true when no interceptor exists. Before the chain runs, three properties are set for
    * older interceptors: the container config, this port's id, and an operation resolver bound to
    * this processor and message.
    */
   protected boolean executeInterceptorRequestChain(ProcessorContext context) {
       SOAPMessageContext soapContext = context.getMessageContext();

       setCommonMsgContextProperties(context, soapContext);
       boolean ret = true;

       soapContext.setProperty("oracle.integration.platform.legacyInterceptorConfigProvider", 
                               InterceptorContainerFactory.getCurrentInstance().getConfig());
       soapContext.setProperty("oracle.integration.platform.legacyInterceptorConfigPortIdentifier", 
                               getPortId());
       soapContext.setProperty("oracle.integration.platform.legacyInterceptorConfigOperationResolver", 
       new LegacyInterceptorConfigOperationResolverAdapter
         (getPortId(), this, soapContext));

       if (interceptor != null) {
           // A false result means the chain stopped the request, and evaluatePivotInfo then
           // records pivot information from the message context.
           ret = interceptor.handleRequest(soapContext);
           if (ret == false)
               evaluatePivotInfo(soapContext);

           ServerMessages.finerMsgProcessorInterceptorHandledRequest();
       }
       return ret;
   }

   protected void executeInterceptorResponseChain(ProcessorContext context) {
      SOAPMessageContext soapContext = context.getMessageContext();

        // The response chain is skipped when hasFault reports a fault, which leaves that message
        // to executeFaultInterceptorChain.
        if (interceptor != null && !hasFault(context.getMessageContext())) {
            interceptor.handleResponse(soapContext);
            ServerMessages.finerMsgProcessorInterceptorHandledResponse();
        }
    }

    /**
     * Runs only when the context's message has a fault. Statuses 1, 3, 4 and 5 are kept, and any
     * other value, such as 0, becomes 2 before the interceptor sees the fault.
     */
    protected void executeFaultInterceptorChain(ProcessorContext context) {
        if (context != null) {
            if (context != null && context.getMessageContext() != null && hasFault(context.getMessageContext())) {
                switch (context.getStatus()) {
                case 1:
                case 3:
                case 4:
                case 5:
                    // status is ok.
                    break;
                default: 
                    // any other status is set to 2
                    context.setStatus(2);
                }
                if (interceptor != null) {
                    try {
                        // An exception from the fault chain is logged and not thrown again, so
                        // fault handling cannot replace the fault being returned.
                        interceptor.handleFault(context.getMessageContext());
                        ServerMessages.finerMsgProcessorInterceptorHandledFault();
                    } catch (Exception e) {
                        ServerMessages.fineMsgProcessorInterceptorFaultException(e);
                    }
                }
            }
        }
    }
   
    protected J2EEImplementor getImplementor(ProcessorContext context,
                                             WebServiceEndpoint info)
                              throws WebServiceException, SOAPException
   {
      // Reuses the cached implementor when one exists and builds and caches one only when the
      // cache gives back null.
      J2EEImplementor implementor = implementors.getImplementor();
      if (implementor == null) {
         implementor = createImplementor(context, info);
      }

      return implementor;
   }

   /**
    * Chooses the factory by type: "ejb2.1" for EJB web services, otherwise the endpoint's
    * implementor type, or "java" when that is null.
    */
   protected J2EEImplementor createImplementor(ProcessorContext context,
                                               WebServiceEndpoint info)
                              throws WebServiceException, SOAPException
   {
      String type = null;
      if (descriptor.isEJBWebService()) {
         type = "ejb2.1";
      } else {
         type = info.getImplementorType();
         if (type == null)
            type = "java";
      }

      ImplementorFactory factory =
      ImplementorFactoryFactory.getFactory(type);

      Object ic = context.getContextualizer().createEndpointContext();
      J2EEImplementor implementor = null;
      SOAPMessageContext soapContext = context.getMessageContext();

      try {
         implementor = factory.createImplementor(ic, info);
         // Only an implementor created without error is added to the cache.
         implementors.insert(implementor);
      } catch (JAXRPCException je) {
          // Writes the failure into the message as a SOAP fault before throwing it again, so the
          // caller both sees the exception and has a fault reply ready.
          insertSOAPFault(soapContext, je);
          throw je;
      }

       return implementor;
   }

   /**
    * Targets that are not ServiceLifecycle are left alone. A ServiceException from init is wrapped
    * in an EndpointInitializationException whose message names the servlet implementation class.
    */
   static void callInitIfImplementsServiceLifecycle(Remote target,
           J2EEImplementor implementor) throws EndpointInitializationException
   {
      if (target instanceof ServiceLifecycle) {
         try {
            ((ServiceLifecycle) target).init(implementor.getContext());
         } catch (ServiceException e) {
            throw new EndpointInitializationException(
                                       "The method "
                                                  + implementor.m_wep
                                                     .getServletImplClassName()
                                                  + ".init() "
                                                  + "threw the exception "
                                                  + "javax.xml.rpc.ServiceException"
                                                  + " with a message of "
                                                  + e.getMessage(), e);
         }
      }

   }

   static void callDestroyIfImplementsServiceLifecycle(Remote target)
   {
      // A null target fails the instanceof test anyway, so null is ignored.
      if (target != null && target instanceof ServiceLifecycle) {
          ((ServiceLifecycle) target).destroy();

      }
   }

    /**
     * Destroys the cached implementor's target when there is one, then drops the cache, shuts down
     * the interceptor pipeline and clears the names set in init.
     */
    public void destroy() {
        descriptor = null;

        if (implementors != null) {
            J2EEImplementor implementor = implementors.getImplementor();
            if (implementor != null) {
                Remote target = implementor.getTarget();
                if (target != null) {
                    callDestroyIfImplementsServiceLifecycle(target);
                }

                implementors.invalidateCache();
                implementors = null;
            }
        }
        if (interceptor != null) {
            interceptor.destroy();
        }

        applicationName = null;
        moduleName = null;
    }

   /**
    * Returns false when no endpoint is registered; otherwise the endpoint's expose-WSDL setting
    * decides.
    */
   public boolean canPublishWSDL() {
      WebServiceEndpoint ep = (WebServiceEndpoint)getEndpoint();
      if (ep != null)
         return ep.getExposeWsdl();
      else
         return false;
   }

   /**
    * Returns false when no endpoint is registered; otherwise the endpoint's test-page setting
    * decides.
    */
   public boolean canExposeTestPage() {
      WebServiceEndpoint ep = (WebServiceEndpoint)getEndpoint();
      if (ep != null)
         return ep.getExposeTestPage();
      else
         return false;
   }
   
   /**
    * Returns the identifier of the application in which this processor is executing.
    * @return a string representation of the name of the container-managed application that includes this processor
    */
   public String getAppName() {
      return applicationName;
   }
   
   /**
    * Returns the identifier of the module in which this processor is executing.
    * @return a string representation of the name of the container-managed module that includes this processor
    */
   public String getModuleName() {
      return moduleName;
   }
   
   /**
    * Returns the ID of the service in which this processor is executing.
    * @return the ID (WSDL name) of the container-managed service that includes this processor
    */
   public String getPortName() {
      return portName;
   }

   public javax.xml.namespace.QName determineOperationQName(MessageContext msgContext)
   {
      QName opQname = null;
      // Returns null whenever determineOperationID cannot find an operation.
      OperationID id = determineOperationID(msgContext);
      if (id != null) {
         opQname = id.getOperationName();
      }
      return opQname;
   }

   /**
    * Tries four sources in order until one gives a result: the id already cached in the message
    * context, the tie's match for the SOAPAction, the only operation of the endpoint, and the
    * operation whose input type matches the first body element.
    */
   public OperationID determineOperationID(
      javax.xml.rpc.handler.MessageContext msgContext)
   {
      OperationID operationID = 
         (OperationID)msgContext.getProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id");

      if (operationID == null) {
         // first, try to get executing operation if already established
         J2EEImplementor implementor = 
            (J2EEImplementor)msgContext.getProperty("oracle.j2ee.ws.server.http.Implementor");
         // ... see if SOAPAction is available ...
         String soapAction = 
            (String)msgContext.getProperty("oracle.j2ee.ws.server.http.SOAPAction");
         // ... if so, try to resolve to an operation based on existing operations
         // on the TIE ...
         if ((implementor != null) && (soapAction != null)) {
            // Needs both the implementor from getAndInitializeImplementor and a SOAPAction
            // property, so it gives nothing before an implementor is bound.
            TieBase tie = (TieBase)implementor.getTie();
            operationID = tie.getOperationID(soapAction);
         }
      }

      if (operationID == null) {
         // next, if there is a single operation, then use that
         Collection operations = ((WebServiceEndpoint)getEndpoint()).getOperations();
         // Only an endpoint with exactly one operation is resolved this way; zero or several
         // operations fall through to the body check.
         if (operations.size() == 1) {
            WebServiceOperationInfo wso = 
               (WebServiceOperationInfo)operations.iterator().next();
            operationID = new OperationID(
               wso.getOperationName(), wso.getInputName(), wso.getOutputName());
         }
      }

      if (operationID == null) {
         // finally, try to deduce an executing operation based on content of 
         // the SOAP message body.
         try {
            // A context that is not a SOAP message context makes this cast throw, and the catch
            // below turns that into a null id.
            javax.xml.rpc.handler.soap.SOAPMessageContext sc = 
               (javax.xml.rpc.handler.soap.SOAPMessageContext)msgContext;
            SOAPMessage sm = sc.getMessage();
            if (sm != null) {
               SOAPBody sb = sm.getSOAPBody();
               if (sb != null) {
                  // Example: a body whose first element is {urn:x}getQuote is looked up as
                  // QName("urn:x", "getQuote") against the operations' input types.
                  Element e = XMLUtil.getFirstChildElement(sb);
                  if (e != null) {
                     // ... we have the top-level element in SOAP body ...
                     QName qName = 
                        new QName(e.getNamespaceURI(), e.getLocalName());
                     // ... see if it identifies an operation ...
                     WebServiceEndpoint wse = (WebServiceEndpoint)getEndpoint();
                     WebServiceOperationInfo wso = wse.getOperationByInputType(qName);
                     if (wso != null) {
                        // ... we found it ...
                        operationID = new OperationID(
                           wso.getOperationName(), wso.getInputName(), wso.getOutputName());
                     }
                  }
               }
            }
         } catch (Exception e) {
            // ignored; a null operation ID is returned
         }
      }

      // cache any operation we found ...
      if (operationID != null) {
         // Caching means later calls on the same message, such as recording request and then
         // response size, return the same id without resolving it again.
         msgContext.setProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id", operationID);
         } else {
         // ... otherwise, log the failure.
         ServerMessages.finestMsgFailedDetermineId();
      }

      return operationID;
   }
   
   /**
    * Updates request size only when an operation can be resolved and its management bean exists;
    * otherwise the size is dropped without any report.
    */
   public void recordRequestSize(ProcessorContext info, long size) {
      WebServiceEndpoint ep = (WebServiceEndpoint)getEndpoint();
      if (ep != null) {
         // ... see if we can get the executing operation ...
         QName on = determineOperationQName(info.getMessageContext());
         if (on != null) {
            // ... if so, lookup the associated MBean and update its metrics ...
            WebServiceOperation wso = 
               WebServicesDescriptorRuntime.getMbean(ep, on.getLocalPart());
            if (wso != null) {
               // ... by updating the request size.
               wso.updateRequestSize(size);
            }
         }
      }
   }
   
   /**
    * Mirrors recordRequestSize but adds to the operation's response size.
    */
   public void recordResponseSize(ProcessorContext info, long size) {
      WebServiceEndpoint ep = (WebServiceEndpoint)getEndpoint();
      if (ep != null) {
         // ... see if we can get the executing operation ...
         QName on = determineOperationQName(info.getMessageContext());
         if (on != null) {
            // ... if so, lookup the associated MBean and update its metrics ...
            WebServiceOperation wso = 
               WebServicesDescriptorRuntime.getMbean(ep, on.getLocalPart());
            if (wso != null) {
               // ... by updating the response size.
               wso.updateResponseSize(size);
            }
         }
      }
   }
   /* (non-Javadoc)
    * @see oracle.j2ee.ws.server.WebServiceProcessor#recordParseStart(oracle.j2ee.ws.server.management.mbeans.WebServicePort, long)
    */
   protected long recordParseStart(WebServicePort mbean, long dmsToken) {
      // Starts the parse phase event when one exists; otherwise the incoming token comes back
      // unchanged.
      if (mbean != null && mbean.getParsePhaseEvent() != null) {
         dmsToken = mbean.getParsePhaseEvent().start();
      }
      return dmsToken;
   }

   /* (non-Javadoc)
    * @see oracle.j2ee.ws.server.WebServiceProcessor#recordParseStop(oracle.j2ee.ws.server.management.mbeans.WebServicePort, long)
    */
   protected void recordParseStop(WebServicePort mbean, long dmsToken) {
      // A zero token means no parse phase was started, so nothing is stopped.
      if (mbean != null && dmsToken != 0 && 
          mbean.getParsePhaseEvent() != null) {
         mbean.getParsePhaseEvent().stop(dmsToken);
      }
   }

   /* (non-Javadoc)
    * @see oracle.j2ee.ws.server.WebServiceProcessor#recordParseAbort(oracle.j2ee.ws.server.management.mbeans.WebServicePort, long)
    */
   protected void recordParseAbort(WebServicePort mbean, long dmsToken) {
      // Aborts the parse phase under the same bean, event and nonzero-token guards as stop.
      if (mbean != null && dmsToken != 0 && 
          mbean.getParsePhaseEvent() != null) {
         mbean.getParsePhaseEvent().abort(dmsToken);
      }
   }

   public WebServiceEndpointInfo getEndpoint() {
      // Relies on the registry that init creates.
      return (WebServiceEndpointInfo) registry.getEndpoint();
   }

   public PortId getPortId() {
      // A new PortId is built on every call from the application, module, service name, port name
      // and the endpoint's EJB-implemented flag.
      return new PortId(getAppName(),
                        getModuleName(),
                        getEndpoint().getWebServiceQName(),
                        getPortName(),
                        getEndpoint().implementedByEjbComponent());
   }

   public void init(ProcessorConfig config) throws WebServiceException {
      DeploymentAdapter deployadapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
      ServletContext sc = config.getServletContext();
      // The names must be set before the interceptor is created at the end, because getPortId and
      // the endpoint setters use them.
      applicationName = deployadapter.getApplicationName(sc);
      moduleName = deployadapter.getModuleName(sc);
      descriptor = config.getDescriptor();
      portName = config.getPortName();

      implementors = new J2EEImplementorCache();

      registry = new URLPatternRegistry();
      registry.registerURLPattern(descriptor, applicationName,
         config.getServletName());
      // a port implemented by an EJB component (<ejb-link>) is an EJB web service
      if (registry.getEndpoint().implementedByEjbComponent())
         descriptor.setEJBWebService(true);
      // Runs last because it reads the registered endpoint, the descriptor and the port name set
      // above.
      interceptor = createAndInitWsmgmtInterceptor(applicationName, moduleName);
   }

   /**
    * @return Handler to be executed on a pre-configured invocation pipeline
    */
   private javax.xml.rpc.handler.Handler createAndInitWsmgmtInterceptor(String pApplicationName,
                                                                        String pModuleName) 
   {
      // Stores the application and module names on the endpoint. A pipeline is built only for
      // JSR-109 endpoints, so other endpoints get null and every interceptor chain is skipped.
      WebServiceEndpoint epi = (WebServiceEndpoint)registry.getEndpoint();
      epi.setApplicationName(pApplicationName);
      epi.setModuleName(pModuleName);
      SuperServerInterceptorPipeline handler = null;
      if (epi.isJsr109Compliant()) {
         try {
            HandlerInfo hInfo = new HandlerInfo();
            Map<String, Object> config = new HashMap<String, Object>();
            config.put("oracle.j2ee.ws.mgmt.interceptor.processor", this);
            config.put("oracle.j2ee.ws.mgmt.interceptor.operation-resolver", this);
            config.put("oracle.integration.platform.legacyInterceptorConfigPortIdentifier", 
                       getPortId());
            InterceptorContainer ic = InterceptorContainerFactory.getCurrentInstance();
            // When no interceptor container exists, both config entries are left out of the
            // handler config.
            if (ic != null) {
                config.put("oracle.j2ee.ws.common.mgmt.interceptor.config", ic.getConfig());
                config.put("oracle.integration.platform.legacyInterceptorConfigProvider", ic.getConfig());
            }
            // The application directory entry is put into the map that the descriptor returns for
            // its attributes, and that map is passed to the pipeline.
            Map epConfig = getDescriptor().getAttributes();
            epConfig.put("oracle.j2ee.ws.mgmt.interceptor.application.directory", getOwsmConfigDir());
            config.put("oracle.j2ee.ws.mgmt.interceptor.application.attributes", epConfig);
            hInfo.setHandlerConfig(config);
            handler = new SuperServerInterceptorPipeline(epi, 
                                                         InterceptorContainerFactory.getCurrentInstance(),
                                                         hInfo,
                                                         epi.getWsBindingModel());
         } catch (Throwable e) {
            // Any Throwable is logged as a warning and null is returned, so a failed pipeline
            // leaves the endpoint running without interceptors.
            ServerMessages.warningMsgFailedLoadingPipeline(e);
         }
      }
      return handler;
   }
   
   @Override
   public void setSOAPVersion(SOAPVersion version) {
      // Assigns the inherited soapVersion field directly.
      this.soapVersion = version;
   }
   
   private static void dumpStackTrace(String msg) {
      // Prints the current call stack with msg to standard error, without throwing anything.
      Throwable t = new Throwable(msg);
      t.fillInStackTrace();
      t.printStackTrace();
   }
   
   @Override
   protected Definition getDefinition(String dummy) throws IOException, WSDLException {
      WebServiceEndpointInfo epi = getEndpoint();
      // The argument is ignored; the endpoint's own WSDL definition is always returned.
      return epi.getWSDLDefinition();
   }
}
