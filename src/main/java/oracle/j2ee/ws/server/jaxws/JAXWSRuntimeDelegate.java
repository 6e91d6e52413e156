/*
 * Adapts a provider-style SOAP endpoint to a JAX-WS style runtime. init reads class names from the
 * provider configuration, loads the endpoint classes, settles the handler chain and SOAP envelope
 * style, builds a tie model and wraps it in a ServiceEndpointRuntime. When the endpoint declares
 * an async service, an AsyncServiceRuntimeDelegate is also built and takes all messages.
 * processMessage turns each request and its provider MessageContext into a JAX-WS
 * SOAPMessageContext, dispatches it, and copies the response message, attachments, HTTP headers
 * and addressing properties back. init must finish before processMessage or destroy, which both
 * use the runtime it builds; per-thread SDO and ADF state is cleared after every request.
 */
package oracle.j2ee.ws.server.jaxws;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.jws.HandlerChain;
import javax.security.auth.Subject;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.xml.WSDLLocator;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext.Scope;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.soap.SOAPFaultException;

import oracle.adf.share.ADFContext;
import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.MessageContextHelper;
import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.async.CallbackClients;
import oracle.j2ee.ws.common.handlers.HandlerAdapter;
import oracle.j2ee.ws.common.handlers.HandlerChainParser;
import oracle.j2ee.ws.common.http.EndpointServletRequestWrapper;
import oracle.j2ee.ws.common.jaxb.OracleJrfWebservicesClient;
import oracle.j2ee.ws.common.jaxb.ServiceRefMapping;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.SOAPMessageContextImpl;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.jaxws.WebServiceAttributes;
import oracle.j2ee.ws.common.metadata.EndpointAttributes;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.sdo.SDOHelper;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.wsdl.BaseWSDLLocator;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.saaj.client.p2p.HttpSOAPConnection;
import oracle.j2ee.ws.server.deployment.Handler;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.MDSWsdlLocator;
import oracle.j2ee.ws.server.provider.ProviderConfigImpl;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.j2ee.ws.server.provider.ProviderServlet;
import oracle.webservices.portability.ResourceInjectionAdaptor;
import oracle.webservices.portability.SessionManager;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.Provider;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;

/**
 * This is a JAXWS-2.x runtime delegate implementation of the Provider interface.
 * This uses JAXWS components like the tie to do the processing.
 *
 */
public class JAXWSRuntimeDelegate implements Provider {

    /**
     * Property key for the endpoint interface class name; when it is absent, init takes the name
     * from the bean class's web service attributes instead.
     */
    public final static String SEI_PROPERTY="JAX-WS.ServiceEndpointInterface";
    
    /**
     * Property key for the endpoint bean class name; init loads this class on every call and also
     * uses its class loader for the tie modeler.
     */
    public final static String SEB_PROPERTY="JAX-WS.ServiceEndpointBean";

    /**
     * Property key for an optional contract class, loaded only when the property is present.
     */
    public final static String SEC_PROPERTY="JAX-WS.ServiceEndpointContract";
    
    /**
     * Property key for the EJB link; a non-empty value marks the servant as an EJB.
     */
    public final static String EJBLINK_PROPERTY="JAX-WS.EjbLink";

    public final static String USE_DYNAMIC_SEI="JAX-WS.USE_DYNAMIC_SEI_PROPERTY";
    
    public final static String CONFIGURED_HANDLERS = "JAX-WS.ConfiguredHandlers";

    /**
     * Property key for action-based dispatch, enabled only when the value is exactly the lowercase
     * string "true".
     */
    public final static String USE_ACTION_PROPERTY = "JAX-WS.USE_ACTION_PROPERTY";
    
    public final static String WSDL_GEN_PROPERTY = "JAX-WS.WSDLGeneration";

    public final static String DATABINDING_PROPERTY = "Oracle.ws.Databinding";

    public final static String STATEFUL_SERVANT = "JAX-WS.Stateful.Servant";

    public final static String DEFAULT_FABRIC_SERVICE_REGISTER_IMPL = "oracle.integration.platform.blocks.sdox.JAXWSServiceRegister";    
    
    /**
     * Kept from init so getEndpointEvelopingStyle and the WSDL lookups can reach the port's WSDL
     * later.
     */
    private ProviderConfig providerConfig;

    /**
     * Built at the end of init; processMessage and destroy both dereference it.
     */
    private ServiceEndpointRuntime endpointRuntime;

    private Class endpointBeanClass;

    private String ejbLink;

    /**
     * One adaptor per provider instance, created and initialised with the servlet context before
     * any other setup.
     */
    private ResourceInjectionAdaptor resourceInjectionAdaptor;

    /*
     * The provider port associated with this provider.
     */
    private ProviderPort providerPort;
    /**
     * Null when the config has no provider port, so every use below checks it first.
     */
    private WebServiceEndpoint webServiceEndpoint;
    private ServletContext servletContext;
    /**
     * Non-null only when the endpoint declares an AsyncService; when set it receives every message
     * instead of endpointRuntime.
     */
    private AsyncServiceRuntimeDelegate asyncServiceRuntimeDelegate;
    
    /*
     * On init(), this class builds an abstract tie metamodel, converts to a concrete tie metamodel
     * and creates a tie. The same is also used for dispatch at runtime.
     */
    public void init(ProviderConfig config) throws ProviderException {
        // The container context must be a ServletContext; it is reused for resource injection, the
        // deployment directory, callback clients and the session manager.
        servletContext = (ServletContext)config.getContainerContext();
        // Create the ResourceInjectionAdaptor for JAXWS instance. 
        resourceInjectionAdaptor = PlatformAdapterManager.getInstance().createResourceInjectionAdaptor();
        resourceInjectionAdaptor.init(servletContext);
        providerConfig = config;
        
        //get provider properties
        String sei = (String)config.getProperty(SEI_PROPERTY);
        String seb = (String)config.getProperty(SEB_PROPERTY);
        String sec = (String)config.getProperty(SEC_PROPERTY);
        ejbLink = (String)config.getProperty(EJBLINK_PROPERTY);
        Class endpointInterfaceClass = null;
        Class endpointContractClass = null;
        // Classes load through the thread's context class loader; a ClassNotFoundException only
        // prints a stack trace, and init goes on with whichever classes loaded.
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            endpointBeanClass = cl.loadClass(seb);
            // With no interface property, the name comes from the bean's annotation attributes; if
            // that is also null, endpointInterfaceClass stays null.
            if (sei == null)
                sei = getEndpointInterfaceClass(endpointBeanClass);
            if (sei != null) 
                endpointInterfaceClass = cl.loadClass(sei);
            if (sec != null)
                endpointContractClass = cl.loadClass(sec);
        } catch (ClassNotFoundException e) {
            //TODO: need a message
            e.printStackTrace();
        }
               
        //Build a ServiceEndpointInfo
        //TODO: should we get protocol binding and annotations from provider
        ServiceEndpointInfo info = new ServiceEndpointInfo();
        info.setContractClass(endpointContractClass);
        info.setEndpointInterfaceClass(endpointInterfaceClass);
        info.setEndpointBeanClass(endpointBeanClass);
        // An EJB servant needs a non-null, non-empty link; null and "" both give a plain bean
        // servant.
        if (ejbLink != null && !ejbLink.equals("")) info.setEjbServant(true);
        else info.setEjbServant(false);
        String useAction = (String)config.getProperty(USE_ACTION_PROPERTY);
        if (useAction != null && useAction.equals("true"))
            info.setActionDispatch(true);
        //Get Handler chain
        List<HandlerAdapter> handlers = new ArrayList<HandlerAdapter>();

        // The cast assumes the config is a ProviderConfigImpl; the port it returns may be null for
        // a bootstrapped provider.
        providerPort = (((ProviderConfigImpl)providerConfig).getProviderPort());
        if(providerPort != null){
            webServiceEndpoint = providerPort.getWebServiceEndpoint();
        }        

        // Create Wsdl locator for MDS SchemaLoctions WSDLs
        if (webServiceEndpoint != null) {
            WebService webService = webServiceEndpoint.getWebService();
            if (webService != null) {
                List<SchemaFileMapping> schemaFileMappings = webService.getSchemaFileMappings();
                // Only endpoints whose web service has schema file mappings get the MDS locator,
                // which resolves schema locations through those mappings under WEB-INF/wsdl.
                if(schemaFileMappings != null && providerConfig instanceof ProviderConfigImpl) {
                    File deploymentDirectory = null;
                    try {
                        // If the deployment directory can't be found, the stack trace is printed
                        // and deploymentDirectory stays null, so the File below is built from
                        // "WEB-INF/wsdl" alone as a relative path.
                        deploymentDirectory = PlatformAdapterManager.getInstance().
                            getDeploymentAdapter().getDeploymentDirectory(servletContext);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    // The locator starts from the external form of this port's WSDL URL, and the
                    // WSDL for the port path is then loaded through it.
                    WSDLLocator wsdlLocator = new MDSWsdlLocator(providerConfig.getWSDLURL(providerPort.getPathInfo()).toExternalForm(),  
                                                                 schemaFileMappings,
                                                                 new File(deploymentDirectory, "WEB-INF/wsdl"));
                     ((ProviderConfigImpl)providerConfig).getWSDL(providerPort.getPathInfo(), wsdlLocator);
                 }
            }
        }
        
        //get endpoint enveloping style
        info.setEnvelopingStyle(getEndpointEvelopingStyle());

        //Build the abstract runtime model
        ServiceEndpointTieModeler runtimeModeler = new ServiceEndpointTieModeler(info, endpointBeanClass.getClassLoader());
        QName serviceName = providerConfig.getWSDLService();
        QName portName = providerConfig.getWSDLPort();
        // Async support needs a deployment endpoint; without one asyncService stays null and the
        // async branch and delegate are skipped.
        AsyncService asyncService = (webServiceEndpoint == null) ? null : webServiceEndpoint.getAsyncService();
        if(asyncService != null) {
            Definition definition = providerConfig.getWSDL(null);
            // The request port type is found by walking service, then port by local name, then
            // binding, then port type; the async service maps it to the response port type given
            // to the modeler.
            QName requestPortType = definition.getService(serviceName).getPort(portName.getLocalPart()).getBinding().getPortType().getQName();
            QName responsePortType = asyncService.determineResponsePortTypeName(requestPortType); 
            runtimeModeler.setResponsePortTypeName(responsePortType);
            // Callback clients come from the servlet context; when present, the mapping named by
            // the async service's response service ref name is attached to it.
            OracleJrfWebservicesClient oracleWebservicesClient = ProviderServlet.getCallbackClients(servletContext);
            if(oracleWebservicesClient != null) {
                ServiceRefMapping serviceRefMapping = 
                 CallbackClients.getServiceRefMapping(oracleWebservicesClient, asyncService.getResponseServiceRefName());
                asyncService.setServiceRefMapping(serviceRefMapping);
            }
        }
        // The chain is resolved after the async setup and replaces the empty list created above.
        handlers = getEndpointHandlerChain(info, serviceName, portName);
        ServiceEndpointTieModel runtimeMetadata = (ServiceEndpointTieModel) runtimeModeler.buildRuntimeModel();

        // The deployment endpoint, possibly null, is applied to the model before addressing is
        // read from the model just below.
        DeploymentModelHelper.convert(webServiceEndpoint, runtimeMetadata);
        // Set JAXWS addressing support into provider port.
        if (runtimeMetadata.getAddressing() != null && providerPort != null) {
             // The provider port receives both the enabled and the required addressing flags from
             // the model.
             providerPort.setJAXWSAddressingSupport(runtimeMetadata.getAddressing().isEnabled(), runtimeMetadata.getAddressing().isRequired());
        }
        
        //set ejb link in runtime metadata
        runtimeMetadata.ejbLink = ejbLink;
        
        //get the session manager registed with the ProviderAdapter
        SessionManager sessionManager = 
            PlatformAdapterManager.getInstance().getProviderAdapter().createSessionManager(servletContext);
        
        // set up the wsdl port on the runtime model
        runtimeMetadata.setupWSDLPort(config.getWSDL(null), serviceName,
                                           (portName== null)? null : portName.getLocalPart());
                                           
        //create the tie and install
        endpointRuntime = new ServiceEndpointRuntime(runtimeMetadata,
                                                     resourceInjectionAdaptor,
                                                     sessionManager,
                                                     handlers,
                                                     config.getStatsCollector());
        // The async delegate wraps the same endpointRuntime, so both share one tie and one handler
        // chain.
        if(asyncService != null)
            asyncServiceRuntimeDelegate = new AsyncServiceRuntimeDelegate(webServiceEndpoint, endpointRuntime);
        // Clears any ADFContext left current on this thread during initialisation.
        cleanupAdfContext();
    }

    /**
     * Gets a pre-configured handler chain for the endpoint
     */
    private List<HandlerAdapter> getEndpointHandlerChain(ServiceEndpointInfo info,
                                                    QName service,
                                                    QName port) {
        // Handlers from the deployment endpoint take priority; the HandlerChain annotation is
        // consulted only when that gives an empty list.
        List<HandlerAdapter> handlerChain = new ArrayList<HandlerAdapter>();
        //1. check in the provier port 
        if(providerPort!=null) {
            WebServiceEndpoint wse = providerPort.getWebServiceEndpoint();
            if(wse!=null && wse.getHandlerChain()!=null) {
                // Deployment handlers are added as they are, with no wrapping.
                for(Handler h: wse.getHandlerChain())
                    handlerChain.add(h);
            }
        }
        //2. use annotation info to load in case we couldn't find the info
        if(handlerChain.isEmpty()) {
            // Any Throwable from annotation lookup, URL handling or parsing is logged at WARNING,
            // and the list built so far is returned.
            try {
                EndpointAttributes epAttrs = new EndpointAttributes(info);
                Class annotatedClass = null;
                // An annotation on the bean class wins; the contract class is checked only when
                // the bean has none.
                HandlerChain hc = (HandlerChain)epAttrs.getEndpointAnnotation(HandlerChain.class);
                if(hc!=null)
                    annotatedClass = info.getEndpointBeanClass();
                else {
                    hc = (HandlerChain)epAttrs.getContractAnnotation(HandlerChain.class);
                    if(hc!=null)
                        annotatedClass = info.getContractClass();
                }
                if(hc!=null) {
                    URL hcConfigURL = null;
                    try {
                        // The file attribute is first tried as an absolute URL; a
                        // MalformedURLException means it is a relative path.
                        hcConfigURL = new URL(hc.file());
                    } catch (MalformedURLException e) {
                        //...ignore..
                    }
                    if (hcConfigURL == null) {
                        // A relative path is taken against the annotated class's package: package
                        // p.q with file h.xml gives p/q/h.xml, which is passed through
                        // removeEmbeddedDotDots and then looked up on the context class loader.
                        String configPath = annotatedClass.getPackage().getName().replaceAll("\\.", "/");
                        ClassLoader cl = Thread.currentThread().getContextClassLoader();
                        String handlerFilePath = BaseWSDLLocator.removeEmbeddedDotDots(configPath+"/"+hc.file());
                        hcConfigURL = cl.getResource(handlerFilePath);
                    }
                    if (hcConfigURL != null) {
                        JAXWSMessages.log(Level.FINEST,
                            BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50139",
                                    new Object[] {hcConfigURL.toExternalForm()}));
                        HandlerChainParser hcParser = new HandlerChainParser();
                        // The parser selects chains using the service name, the port name and the
                        // protocol binding.
                        InputStream configStream = hcConfigURL.openStream();
                        String protocolBinding = info.getProtocolBinding();
                        // With no binding set on the endpoint info, SOAP 1.1 over HTTP is assumed
                        // for handler matching.
                        if(protocolBinding==null)
                            protocolBinding = SOAPBinding.SOAP11HTTP_BINDING;
                        List temp = hcParser.parse(configStream,
                                                   service, port, protocolBinding);
                        // Each parsed HandlerAdapter is wrapped in a deployment Handler so both
                        // sources give the same element type.
                        for(Object h: temp)
                            handlerChain.add(new Handler((HandlerAdapter)h));
                    } else {
                        // A missing handler file gives a WARNING naming the file and class, and
                        // the chain stays empty.
                        JAXWSMessages.log(Level.WARNING,
                            BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50140",
                                    new Object[] {hc.file(), annotatedClass.getName()}));
                    }
                }
            } catch (Throwable e) {
                JAXWSMessages.log(Level.WARNING, e.getMessage(), e);
            }
        }
        return handlerChain;
    }
    
 
    /**
     * Gets enveloping style which is associated with endpoint
     */
    private MessageEnvelopingStyle getEndpointEvelopingStyle() {
        // UNSPECIFIED is returned when there is no provider port.
        MessageEnvelopingStyle endpointEnvStyle = MessageEnvelopingStyle.UNSPECIFIED;
        // No provider port, e.g. for a bootstrapped provider
        if(providerPort == null) {
            return endpointEnvStyle; 
        }
        
        MessageEnvelopingStyle pPortEnvStyle = providerPort.getEnvelopingStyle();
        // An explicit style on the port is kept; only UNSPECIFIED is resolved from the WSDL.
        switch(pPortEnvStyle) {
            // if evelopingStyle is unspecified then decide based
            // on SOAP version on wsdlport
            case UNSPECIFIED:
            
                // Determine style based on WSDL Binding SOAP version.
                Definition wsdl = providerConfig.getWSDL(providerPort.getPathInfo());
                
                if (wsdl != null) {
                    Map wsdlBindings = wsdl.getAllBindings();
                    if (!wsdlBindings.isEmpty()) {
                        // Only the first binding the map's iterator yields is checked; for
                        // example, a WSDL whose single binding is SOAP 1.2 gives SOAP12, and any
                        // other version leaves UNSPECIFIED.
                        Binding wsdlBinding = (Binding) wsdlBindings.values().iterator().next();
                        SOAPVersion bindingVersion = SOAPVersion.getSOAPVersion(wsdlBinding);
                        if (SOAPVersion.SOAP_11.equals(bindingVersion)) {
                            endpointEnvStyle = MessageEnvelopingStyle.SOAP11;
                        }
                        else if (SOAPVersion.SOAP_12.equals(bindingVersion)) {
                            endpointEnvStyle = MessageEnvelopingStyle.SOAP12;
                        }
                    }
                }
                
                //Set by default 12
                if(endpointEnvStyle == null) {
                    endpointEnvStyle = MessageEnvelopingStyle.SOAP12;
                }
                // The result is written back to the port, so once it is SOAP11 or SOAP12 later
                // calls take the default branch.
                providerPort.setEnvelopingStyle(endpointEnvStyle);
                break;
            
            default:
                //set envolope style from providerPort
                endpointEnvStyle = pPortEnvStyle;
        }
        return endpointEnvStyle;
    }

    /*
     * Gets the EndpointInterfaceName from endpoint implementation bean
     */
    private String getEndpointInterfaceClass(Class beanClass){
        // Returns whatever endpoint interface name the bean class's web service attributes hold,
        // which may be null.
        WebServiceAttributes wsAttribs = new WebServiceAttributes(beanClass);
        return wsAttribs.getEndpointInterface();
    }
    
    /**
     * A JAX-WS SOAPFaultException is rethrown as is, without copying the response context; the
     * provider SOAPFaultException first copies that context, with soapResponse still null so the
     * message comes from the context, and is then rethrown; any other Exception is wrapped in a
     * ProviderException.
     */
    public SOAPMessage processMessage(SOAPMessage req, MessageContext messageContext)
                                                         throws ProviderException {
        SOAPMessage soapResponse = null;

        //JAXWS SOAPMessageContext
        SOAPMessageContext soapMessageContext = createSOAPMessageContext(req, messageContext);
        // The provider's response SOAP XML setting is carried into the JAX-WS context so the
        // runtime can see it.
        InternalMessageProperties.setResponseSoapXml(soapMessageContext,
                                                     messageContext.getResponseSoapXml());

        boolean isServiceNameSet = false;
        if(webServiceEndpoint!=null) {

            // set the flag to convert cdata (sterotype)
            boolean convert = webServiceEndpoint.getConvertCData();
            // Only a false CDATA conversion flag is written; true leaves the property unset.
            if (!convert) {
                InternalMessageProperties.setResponseConvertCData(soapMessageContext, convert);
            }
            // Set the ServiceName to ThreadLocal.
            WebService webService = webServiceEndpoint.getWebService();
            if (webService != null) {
                List<SchemaFileMapping> schemaFileMappings = webService.getSchemaFileMappings();
                // The SDO service name goes on the thread only when schema mappings exist;
                // isServiceNameSet makes the finally block remove only what was set here.
                if(schemaFileMappings != null) {
                    SDOHelper.setThreadLocalServiceName(webServiceEndpoint.getWsdlService());
                    isServiceNameSet = true;
                }
            }
        }
        
        //Process 
        try {
            // With an async service every request goes to the async delegate; otherwise it goes
            // straight to the endpoint runtime.
            if (asyncServiceRuntimeDelegate != null)
                soapResponse = asyncServiceRuntimeDelegate.processMessage(soapMessageContext);
            else
                soapResponse = endpointRuntime.processMessage(soapMessageContext);
            //Copy information from JAXWS MC to JAXRPC MC.
            processResponseContext(soapResponse, soapMessageContext, messageContext);
        } catch(SOAPFaultException e) {
            throw e;
        } catch(oracle.webservices.SOAPFaultException e){
            processResponseContext(soapResponse, soapMessageContext, messageContext);
            throw e;
        } catch (Exception e) {
            throw new ProviderException(e);
        }
        finally {
            // Runs on success and on every exception, so the thread-local service name and
            // ADFContext don't carry over to the next request served by this thread.
            if (isServiceNameSet) {
                SDOHelper.removeThreadLocalServiceName();
            }
            //cleanup adf context
            cleanupAdfContext();
        }
        return soapResponse;
    }
    
    /**
     * Detaches the thread's current ADFContext when one exists.
     */
    private void cleanupAdfContext() {
        // Any Throwable, including linkage errors when ADF classes are missing, is swallowed so
        // cleanup never changes the request's outcome.
        try {
            if(ADFContext.hasCurrent()) {
                ADFContext current = ADFContext.getCurrent();
                if(current!=null)
                    current.removeAsCurrent();
            }
        } catch (Throwable t) {
            //ignore it as it may not on managed env
        }
    }

    /*
     * Process the response context and copies appropriate values to JAXRPC response MC
     */
    private void processResponseContext(SOAPMessage soapResponse,
                                        SOAPMessageContext soapMessageContext,
                                        MessageContext messageContext) {
        //put the response message in the rpc MC.
        messageContext.setProperty(HttpSOAPConnection.MESSAGE_PROPERTY_NAME, soapMessageContext.getMessage());
        // Outbound attachments in the JAX-WS context are handled before the HTTP headers are
        // copied.
        MessageContextHelper.outboundAttachments(soapMessageContext);
        //sync response headers
        Map<String, List<String>> resHeaders = (Map<String, List<String>>)soapMessageContext.get(javax.xml.ws.handler.MessageContext.HTTP_RESPONSE_HEADERS);
        // Headers are added, not set, so a value list is repeated: {"X-A": ["1","2"]} adds X-A: 1
        // and X-A: 2; null lists are skipped.
        if(resHeaders!=null) {
            HttpServletResponse httpRes = (HttpServletResponse)soapMessageContext.get(javax.xml.ws.handler.MessageContext.SERVLET_RESPONSE);
            for(String key: resHeaders.keySet()){
                List<String> values = resHeaders.get(key);
                if(values!=null)
                    for(String value: values)
                        httpRes.addHeader(key, value);
            }
        }
        // WS-Addressing response properties are copied last, after the message and headers.
        MessageContextHelper.copyResponseWSAPropertiesFromJaxws(messageContext, soapMessageContext);
    }

    /*
     * Creates JAXWS SOAPMessageContext using JAXRPC MessageContext
     */
    private static SOAPMessageContext createSOAPMessageContext(SOAPMessage soapReq,
                                                        MessageContext messageContext) {
        // Transport objects are read from the provider context by key; any of them may be null,
        // and only the request is checked.
        ServletContext servletCxt = (ServletContext)messageContext.getProperty("transport.http.servletContext");
        HttpServletRequest httpReq = (HttpServletRequest)messageContext.getProperty("transport.http.servletRequest");
        HttpServletResponse httpRes = (HttpServletResponse)messageContext.getProperty("transport.http.servletResponse");
        Principal user = (Principal)messageContext.getProperty("oracle.security.wss.authuser");
        Subject sub = (Subject)messageContext.getProperty("oracle.integration.platform.common.subject");
        
        // A fresh context per request holds the incoming message; everything below is placed in
        // APPLICATION scope unless no scope is given.
        SOAPMessageContextImpl soapMsgCxt = new SOAPMessageContextImpl(null, null);
        soapMsgCxt.setMessage(soapReq);
        //MessageContext properties
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.HTTP_RESPONSE_CODE, null, Scope.APPLICATION);
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.HTTP_RESPONSE_HEADERS,
                       null, Scope.APPLICATION);
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.INBOUND_MESSAGE_ATTACHMENTS,
                       MessageContextHelper.inboundAttachments(soapReq), Scope.APPLICATION);
        // FALSE marks the message as inbound for handlers that branch on direction.
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.MESSAGE_OUTBOUND_PROPERTY,
                       Boolean.FALSE, Scope.APPLICATION);
        // An empty, mutable map that the endpoint can fill with outbound attachments.
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS, new HashMap(), Scope.APPLICATION);
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.SERVLET_CONTEXT, servletCxt, Scope.APPLICATION);
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.SERVLET_RESPONSE, httpRes, Scope.APPLICATION);
        soapMsgCxt.put("oracle.security.wss.authuser", 
                       user, Scope.APPLICATION);
        soapMsgCxt.put("oracle.integration.platform.common.subject",
                       sub, Scope.APPLICATION);
        
        //Copy Servlet Options
        if(httpReq!=null) {
            // Handlers get a wrapped request, while the raw request is kept under a separate key.
            soapMsgCxt.put(javax.xml.ws.handler.MessageContext.SERVLET_REQUEST,
                           new EndpointServletRequestWrapper(httpReq), Scope.APPLICATION);
            soapMsgCxt.put("oracle.j2ee.ws.server.HttpServletRequest.SessionFreeRequest", httpReq, Scope.APPLICATION);
            soapMsgCxt.put(javax.xml.ws.handler.MessageContext.HTTP_REQUEST_METHOD,
                           httpReq.getMethod(), Scope.APPLICATION);
            soapMsgCxt.put(javax.xml.ws.handler.MessageContext.PATH_INFO,
                           httpReq.getPathInfo(), Scope.APPLICATION);
            soapMsgCxt.put(javax.xml.ws.handler.MessageContext.QUERY_STRING,
                           httpReq.getQueryString(), Scope.APPLICATION);
            soapMsgCxt.put(javax.xml.ws.handler.MessageContext.HTTP_REQUEST_HEADERS,
                           httpHeaders(httpReq), Scope.APPLICATION);
        }
        //not making sense of these properties now
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.WSDL_DESCRIPTION, null);
        // These WSDL keys use the put overload without a scope argument.
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.WSDL_INTERFACE, null);
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.WSDL_OPERATION, null);
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.WSDL_PORT, null);
        soapMsgCxt.put(javax.xml.ws.handler.MessageContext.WSDL_SERVICE, null);

        //Add the processed headers list as a property on the SOAPMessageContext.
        soapMsgCxt.put("oracle.integration.platform.request.processed.headers",
                        messageContext.getProperty("oracle.integration.platform.request.processed.headers"));

        // Request addressing properties are copied last, onto the fully built context.
        MessageContextHelper.copyRequestWSAPropertiesToJaxws(messageContext, soapMsgCxt);
        
        return soapMsgCxt;
    }
    
    
    /**
     * Builds a header name to values map; getHeader gives one value per name, so each list
     * normally holds one entry unless the enumeration repeats a name.
     */
    private static Map<String, List<String>> httpHeaders(HttpServletRequest httpReq) {
        Map<String, List<String>> httpHeaders = new HashMap<String, List<String>>();
        Enumeration names = httpReq.getHeaderNames();
        while(names.hasMoreElements()) {
            String hName = (String)names.nextElement();
            String hValue = httpReq.getHeader(hName);
            List<String> values = httpHeaders.get(hName);
            if(values==null) {
                values = new ArrayList<String>();
                httpHeaders.put(hName, values);
            }
            values.add(hValue);
        }
        return httpHeaders;
    }

    /**
     * Shuts down the endpoint runtime first, then the async delegate if present; init must have
     * run so endpointRuntime is non-null.
     */
    public void destroy() throws ProviderException {
        endpointRuntime.destroy();
        if(asyncServiceRuntimeDelegate != null) 
            asyncServiceRuntimeDelegate.destroy();
    }

}
