/*
 * Hosts a JAX-RPC SOAP endpoint as a servlet. At startup it loads the deployment descriptor
 * through the platform deployment adapter. When init parameters name an interface and an
 * implementation, it also generates and compiles a tie class. It then starts a JAXRPCProcessor,
 * copies the WSDL binding operations onto the endpoint, and registers JMX MBeans for the port and
 * each operation. Requests flow through hooks of the base servlet, which this class overrides to
 * add SOAPAction, streamed attachments and implementor properties. doGet serves REST calls, WSDL
 * files with rewritten endpoint addresses, test-page assets and the test page itself. The
 * processor field written in init is read by every request thread and by destroy.
 */
package oracle.j2ee.ws.server;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.BaseWebService;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.common.attachments.AttachmentsImpl;
import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.mgmt.server.mbean.MBeanHelper;
import oracle.j2ee.ws.saaj.util.mime.MimeReader;
import oracle.j2ee.ws.server.deployment.ClassCompilationI;
import oracle.j2ee.ws.server.deployment.TieGenerator;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperationMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.management.mbeans.WebServicePortMBean;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorPortRuntime;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.model.Model;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.ManagementAdapter;

/**
 * Overrides hooks of WebServiceServlet. The fields below are written once during init and only
 * read by request threads after that.
 */
public class JAXRPCServlet extends WebServiceServlet {

    /**
     * The replaceAll puts a backslash before each dollar sign, brace and dot. The placeholder text
     * then becomes a regex that matches itself literally, for example "${a.b}" becomes
     * "\$\{a\.b\}", which is what replacePattern needs.
     */
    private static final String ENDPOINT_REPLACEMENT_PATTERN1="${oracle.scheme.host.port.and.context}".replaceAll("([$|{|}|.])","\\\\$1");
    /**
     * Holds only letters and underscores, so it already works as a literal regex without escaping.
     */
    private static final String ENDPOINT_REPLACEMENT_PATTERN2="REPLACE_WITH_ACTUAL_URL";
    
    /**
     * Servlet-context resource path. ServletContext.getResource returns null when the module has
     * no such file, so the processor is then configured with a null interceptor URL.
     */
    public final static String DEFAULT_INTERCEPTOR_CONFIG = "/WEB-INF/interceptor-config.xml";

    /**
     * Stays null until init creates it. destroy and canExposeTestPage check for null, but the
     * request handlers assume init has completed.
     */
    private JAXRPCProcessor processor = null;

    //Publishes the WSDL for JSR-109 compliant endpoints
    private WSDLPresenter m_wsdlPresenter;

    //Publishes the WSDL for endpoints that are not JSR-109 compliant; created lazily
    private WSDLPresenter m_wsdlPresenter904 = null;
    
    /**
     * The order of steps matters. portableDeploy must finish its changes to the descriptor before
     * ProcessorConfig wraps it. Operations from the WSDL are added before the MBeans are
     * registered. Every failure before MBean registration is rethrown as a ServletException, so
     * the servlet does not come up.
     */
    public void init() throws ServletException {
        try {
            super.init();
            WebServicesDescriptor webServicesDescriptor = getWebServicesDescriptor();

            ServletContext sc = getServletContext();

            // Built before the descriptor is loaded; it only needs the servlet config.
            m_wsdlPresenter = new JAXRPCPortableWSDLPresenter(getServletConfig());

            //portable deploy
            DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            try {
                // The adapter's descriptor replaces the one obtained from the base class. Any
                // exception here is logged as a warning and aborts initialization.
                webServicesDescriptor = (WebServicesDescriptor)deploymentAdapter.getDescriptor(sc);
            } catch (Exception e) {
                // deployment failed
                ServerMessages.warningMsgLoadDdsError();
                throw new ServletException("Bad configuration ", e);
            }

            URL interceptorConfig;

            try {
                // Fills in the interface, implementation class, WSDL file and tie on the
                // descriptor's endpoint. Those values must be in place before the processor is
                // configured below.
                portableDeploy(webServicesDescriptor);
                interceptorConfig = null;
            } catch (WSDLException e) {
                throw new ServletException("Portable deployment failed", e);
            }

            try {
                // Null when the module has no interceptor configuration file.
                interceptorConfig = sc.getResource(DEFAULT_INTERCEPTOR_CONFIG);
            } catch (MalformedURLException e) {
                throw new ServletException("Bad configuration url", e);
            }

            processor = new JAXRPCProcessor();
            try {
                ProcessorConfig processorConfig =
                  new ProcessorConfig(getServletConfig(), webServicesDescriptor, interceptorConfig);
                processor.init(processorConfig);
            } catch (WebServiceException e) {
                //process endpoint exception
                ServerMessages.severeMsgServletException(processor.getEndpoint().getPortName(), e);
                CommonMessages.fineMsgServletTrace(e);
                throw new ServletException("The processor failed to initialize", e);
            }

            WebServiceEndpoint endpoint = (WebServiceEndpoint)processor.getEndpoint();

            // Runs before registerWebServiceMBeans, which walks the endpoint's operations to
            // create one MBean per operation.
            initFromWSDL(endpoint);

            // Only JSR-109 endpoints go into the shared registry. destroy deregisters under the
            // same condition, so registrations stay paired.
            if(endpoint.isJsr109Compliant()) {
                ProcessorRegistry.getInstance().register(endpoint, processor,
                  Thread.currentThread().getContextClassLoader());
            }

            // soapVersion is fixed here from the endpoint's declared version. getSOAPVersion
            // returns it for every request, whatever headers arrive.
            soapVersion = getSOAPVersionFromEndpoint(endpoint);
            processor.setSOAPVersion(soapVersion);

            //register the processor for policy change notifications
            endpoint.registerPolicyChangeNotificationListener(processor);

            // Stays null if the endpoint cannot produce a well-formed WSDL URL. The config MBean
            // is then registered without one.
            URL wsdlUrl = null;

            try {
                wsdlUrl = endpoint.getWSDL();
            } catch (MalformedURLException mfue) {
                //nothing to do if we can't get a valid URL for the WSDL
            }

            registerConfigMBean(webServicesDescriptor, wsdlUrl, deploymentAdapter.getContextRoot(getServletContext()));
            try {
                // A failure to register the port or operation MBeans is logged at fine level only;
                // the servlet still starts.
                this.registerWebServiceMBeans();
            } catch (Exception e) {
                ServerMessages.fineMsgServletRegisterError(endpoint.getPortName(), e);
            }

            ServerMessages.fineMsgServletInitialized(endpoint.getPortName());

            // Called only after every step above has succeeded. An earlier exception skips it,
            // though postInit still runs.
            endpoint.cleanUp();
        } finally {
            // In finally so the base class's post-initialization runs whether init succeeds or
            // throws.
            super.postInit();
        }
    }
    
    /**
     * Acts only when both init parameters are present; otherwise the descriptor is left untouched.
     * The endpoint is found by this servlet's name. Its WSDL file and directory are resolved
     * through the deployment adapter. When no tie class is named, one is generated, compiled and,
     * if needed, defined. Every failure in that path is wrapped in a WSDLException, which init
     * turns into a ServletException.
     */
    private void portableDeploy(WebServicesDescriptor wsd) throws WSDLException {
    	ServletContext sc = getServletContext();
        ServletConfig servletConfig = getServletConfig();
    	String sei = servletConfig.getInitParameter("oracle.webservices.jaxrpc.ServiceInterface");
    	String impl = servletConfig.getInitParameter("oracle.webservices.jaxrpc.ServiceImpl");

        if (sei != null && impl != null) {
            WebServiceEndpoint webServiceEndpoint = wsd.getWebServiceEndpoint(servletConfig.getServletName());
            webServiceEndpoint.setServiceEndpointInterface(sei);
            webServiceEndpoint.setServletImplClassName(impl);
            WebService webService = webServiceEndpoint.getWebService();
            
            String wsdlFileURI= webService.getWSDLFileURI();
            DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            // Resolves the WSDL URI from the descriptor to a file inside the deployed module.
            File originalWsdl = deploymentAdapter.getDeploymentFile(sc, wsdlFileURI);
            
            // The WSDL directory is the one holding the WSDL file.
            webService.setWSDLFile(originalWsdl);
            webService.setWSDLDirectory(originalWsdl.getParentFile());

            // No tie named: generate the port's tie and compile it into the servlet's temp directory, as the
            // Apache SOAP servlets do with their wrapper; define it beside the SEI, where the implementor loads it.
            if (!webServiceEndpoint.hasTieClassName()) {
                // Uses the servlet container's per-application temp directory with a per-servlet
                // subdirectory, for example a servlet named "Echo" gets "Echo_tie". mkdirs returns
                // false when the directory already exists, which is harmless here.
                File tempDir = new File((File) sc.getAttribute("javax.servlet.context.tempdir"), servletConfig.getServletName() + "_tie");
                tempDir.mkdirs();
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                List<ClassCompilationI> ties = new ArrayList<ClassCompilationI>();
                // Collects compiler messages so they can be appended to the exception text if any
                // later step fails.
                String output = "";
                try {
                    // Fills the ties list with one compilable unit per generated source, writing
                    // the sources under tempDir.
                    TieGenerator.generateCompilables(wsd, wsd,
                        new FileContext(deploymentAdapter.getDeploymentDirectory(sc)), null,
                        loader, ties, tempDir, false, true, webService.getName().toString());
                    for (ClassCompilationI tie : ties) {
                        // Compiles each generated source into tempDir, using a class path built
                        // from the context class loader.
                        output += BaseWebService.compile(tie.getSourceFile(), tempDir, BaseWebService.classPathOf(loader));
                    }
                    try {
                        // If the context loader can already see the tie, nothing more is done.
                        // Otherwise the compiled class file is loaded by hand below.
                        loader.loadClass(webServiceEndpoint.getTieClassName());
                    } catch (ClassNotFoundException notDefinedYet) {
                        // Maps the binary name to the compiled file, for example "a.b.EchoTie"
                        // becomes tempDir/a/b/EchoTie.class.
                        File tieClass = new File(tempDir, webServiceEndpoint.getTieClassName().replace('.', '/') + ".class");
                        // A private lookup on the interface class defines the bytes in that
                        // class's loader and package. This only works when the tie's package is
                        // the same as the interface's package; otherwise defineClass throws, and
                        // that is reported below.
                        MethodHandles.privateLookupIn(loader.loadClass(sei), MethodHandles.lookup())
                            .defineClass(Files.readAllBytes(tieClass.toPath()));
                    }
                } catch (Exception e) {
                    // Any failure in generation, compilation, reading or definition is reported
                    // with the servlet name, the cause and all compiler output gathered so far.
                    throw new WSDLException(WSDLException.OTHER_ERROR, "No tie for " + servletConfig.getServletName() + ": " + e + " " + output, e);
                }
            }
            return;
        }
    }

    /**
     * Prefers the definition the endpoint has already parsed, and falls back to reading the WSDL
     * URL. Without a definition or a matching binding, the endpoint gets no operations from here.
     * No error is raised in that case.
     */
    protected void initFromWSDL(WebServiceEndpoint endpoint) {

        // endpoint has already cached the def - use it if possible
        Definition def = endpoint.getWSDLDefinition();

        if(def==null) {
            try {
                // Any failure, including a malformed WSDL URL, leaves def null and is not
                // reported.
                def = WSDLUtils.getWSDLDefinition(endpoint.getWSDL());
            } catch (Exception e) {
            }
        }
        if(def==null) {
            // WSDL definition is not available - return now.
            return;
        }

        // Looked up by the endpoint's binding QName first. When that is absent, the binding is
        // reached through the service and port instead.
        Binding binding = def.getBinding(endpoint.getBindingName());
        if(binding==null) {
            QName serviceName = endpoint.getServiceName();
            QName portName = endpoint.getPortName();
            binding = findBinding(def, serviceName, portName);
        }

        if(binding!=null) {
            initBindingOperations(binding, endpoint);
        }
    }

    /** Find binding specified by serviceName/portName.
     *
     * @return binding corresponding to the service name and port name.
     */
    private Binding findBinding(Definition def, QName serviceName, QName portName) {

        if(serviceName==null || portName==null) {
            return null;
        }

        Service service = def.getService(serviceName);
        if(service==null) {
            return null;
        }

        // Ports are named within their service by local name only, so just the local part of the
        // port QName is used.
        Port port = service.getPort(portName.getLocalPart());
        if(port==null) {
            return null;
        }

        return port.getBinding();
    }

    /**
     * For each portType operation, finds the matching binding operation and records its
     * SOAPAction, style and use on the endpoint. Style comes from the soap:operation, else the
     * soap:binding, else "document". Operations with no matching binding operation are skipped.
     */
    private void initBindingOperations(Binding binding, WebServiceEndpoint endpoint) {

        String soapBindingStyle = null;
        // When the binding carries several soap:binding elements, the last one's style wins.
        List bExt = binding.getExtensibilityElements();
        if(bExt!=null) {
            Object obj = null;
            for(int i = 0; i<bExt.size(); i++) {
                obj = bExt.get(i);
                if(obj instanceof SOAPBinding) {
                    soapBindingStyle = ((SOAPBinding)obj).getStyle();
                }
            }
        }

        // Covers both a missing soap:binding and one with no style attribute.
        if(soapBindingStyle==null) {
            soapBindingStyle = "document";
        }
        // Declared outside the loop and never reset. A use read from one operation's soap:body
        // therefore carries over to later operations that have no soap:body of their own.
        String use = "literal";

        PortType portType = binding.getPortType();
        // soapAction and style are reset for each operation, unlike use.
        for(Iterator iter = portType.getOperations().iterator(); iter.hasNext();) {
            Operation operation = (Operation)iter.next();
            String soapAction = null;
            String style = null;
            String inputName = null;
            String outputName = null;

            // Retrieve input name
            Input input = operation.getInput();
            if(input!=null) {
                inputName = input.getName();
            }
            // WSDL4J's getBindingOperation treats ":none" as a request for an unnamed input. An
            // unnamed WSDL input still matches its binding counterpart this way.
            if(inputName==null || inputName.length()==0) {
                inputName = ":none";
            }
            // Retrieve output name
            Output output = operation.getOutput();
            if(output!=null) {
                outputName = output.getName();
            }
            if(outputName==null || outputName.length()==0) {
                outputName = ":none";
            }


            // Matches on operation name plus input and output names, so overloaded operations map
            // to their own binding operation.
            BindingOperation bop = binding.getBindingOperation(operation.getName(), inputName, outputName);
            if(bop!=null) {
                // Only extensibility elements placed directly on the binding operation are
                // inspected.
                List ext = bop.getExtensibilityElements();
                if(ext!=null) {
                    Object obj = null;
                    for(int i = 0; i<ext.size(); i++) {
                        obj = ext.get(i);
                        if(obj instanceof SOAPOperation) {
                            soapAction = ((SOAPOperation)obj).getSoapActionURI();
                            style = ((SOAPOperation)obj).getStyle();
                        } else if(obj instanceof SOAPBody) {
                            SOAPBody soapBody = (SOAPBody)obj;
                            if(soapBody!=null) {
                                use = soapBody.getUse();
                            }
                        }
                    }
                }

                // Inherits the binding-level style when the soap:operation has none.
                if(style==null) {
                    style = soapBindingStyle;
                }
                // add operation
                endpoint.addOperation(portType.getQName(), bop, soapAction, style, use);
            }
        }
    }

    /**
     * Builds the test-page model for this port, writes its generated JavaScript into the WSDL
     * directory, and stores the page on the request for doGet. Errors from building the model or
     * generating files are logged at fine level only. The page is still created, possibly with a
     * null model, and the error handler keeps what went wrong.
     */
    protected void initMddsTestPage(HttpServletRequest request) {
        File tempDir = (File)getServletContext().getAttribute("javax.servlet.context.tempdir");
        WebServiceEndpoint webServiceEndpoint = (WebServiceEndpoint)processor.getEndpoint();
        WebService webService = webServiceEndpoint.getWebService();
        QName portName = webServiceEndpoint.getPortName();

        String filePrefix = "";
        if (webServiceEndpoint.implementedByEjbComponent()) {
            // EJB endpoints join service local name and endpoint name, for example "EchoService"
            // and "EchoPort" give "EchoServiceEchoPort". Servlet endpoints use the servlet name.
            // doGet derives the same prefix to recognize file requests.
            filePrefix = webServiceEndpoint.getServiceName().getLocalPart() + webServiceEndpoint.getEndpointName();
        } else {
            filePrefix = getServletName();
        }

        Model model = null;
        TestPageErrorHandler mddsErrorHandler = new TestPageErrorHandler();

        try {
            // Parse problems are collected in mddsErrorHandler rather than thrown.
            model = createMddsModel(request, mddsErrorHandler);
            // Turns collected errors into an exception, so no JavaScript is generated from a model
            // with errors.
            if (mddsErrorHandler.hasErrors()) {
                throw new MddsException(mddsErrorHandler.getAllErrorsHtml());
            }

            // Port is null whenever the model could not be built.
            oracle.webservices.model.Port port = (model != null) ? getCorrectPortFromModel(model, portName) : null;

            // The file prefix and request locale decide the generated file names, which
            // updateEndpointAddresses later looks up by the same names.
            generateJsFiles(webService.getWSDLDirectory(), 
                            model,
                            port, 
                            filePrefix,
                            request.getLocale());
        } catch (Exception e) {
            ServerMessages.fineMsgServletTestpageError(e.getMessage());
        }
        // The page is told whether production mode is on.
        MddsJsTestPage page = new MddsJsTestPage(PlatformAdapterManager.getInstance().getManagementAdapter().isProductionModeEnabled());
        page.init(tempDir, model, mddsErrorHandler, portName.getLocalPart(), filePrefix, processor.canPublishWSDL());
        // getMddsModel and getTestPage in doGet read back what is stored here.
        storeTestPage(request, page);
    }

    /**
     * Undoes init's registrations. The null checks cover an init that failed before the processor
     * or its endpoint existed.
     */
    public void destroy() {
        if (processor != null) {
            WebServiceEndpoint endpoint = (WebServiceEndpoint)processor.getEndpoint();
            if (endpoint != null) {
                this.unregisterWebServiceMBean(endpoint);
                // Same condition as the registration in init.
                if (endpoint.isJsr109Compliant())
                    ProcessorRegistry.getInstance().deRegister(endpoint, processor);
            }
        }
        super.destroy();
    }

    protected void initProcessorContext(HttpServletRequest request, HttpServletResponse response,
      ProcessorContext processorContext)
      throws IOException, SOAPException, WebServiceException, UnavailableException {
        // The contextualizer is set before the base class builds the rest of the context.
        processorContext.setContextualizer(new ServletContextualizer(getServletContext(), request, response));
        super.initProcessorContext(request, response, processorContext);

        //set the soap action
        SOAPMessageContext messageContext = processorContext.getMessageContext();
        // Only the first SOAPAction header value is kept when several are sent.
        String[] soapActions = messageContext.getMessage().getMimeHeaders().getHeader("SOAPAction");
        if(soapActions!=null && soapActions.length > 0) {
            messageContext.setProperty("oracle.j2ee.ws.server.http.SOAPAction", soapActions[0]);
        }

        // set the mime reader
        MimeReader mimeReader = (MimeReader)messageContext.getMessage().getProperty("IncomingAttachments");
        // The IncomingAttachments property is set only by readRequestWithStreamedAttachments. Its
        // caller, createSOAPMessage, stores the AttachmentsImpl on that same path, so the cast
        // target is present whenever a reader is.
        if (mimeReader != null) {
            ((AttachmentsImpl)messageContext.getProperty("oracle.j2ee.ws.attachments")).setMimeReader(mimeReader);
        }

        // getRequestURL excludes the query string, so this is scheme, host, port and path only.
        processorContext.setEndpointURL(request.getRequestURL().toString());
        // Stored as the string "true" or "false" rather than a Boolean.
        processorContext.getMessageContext().setProperty("oracle.j2ee.ws.server.http.response.mtom.support", (new Boolean((processor.getEndpoint().isMtomSupported()))).toString());

        // The implementor is resolved per request and exposed to later stages under this property.
        processorContext.getMessageContext().setProperty("oracle.j2ee.ws.server.http.Implementor",  processor.getImplementor(processorContext, (WebServiceEndpoint) processor.getEndpoint()));
    }

    /**
     * Parses only the first MIME part as the SOAP envelope. The reader is left positioned before
     * the remaining parts and travels with the message, so attachments are consumed later from the
     * same stream instead of being buffered. The boundary comes from the Content-Type parameter.
     */
    protected SOAPMessage readRequestWithStreamedAttachments(InputStream httpIn, ContentType contentType) throws IOException, SOAPException {
        MimeReader mimeReader = new MimeReader(httpIn, contentType.getParameter("boundary"));
        // Must be called before reading headers, so getHeaderNames reports the envelope part's
        // headers.
        InputStream envInputStream = mimeReader.nextPart();
        MimeHeaders mimeHeaders = new MimeHeaders();
        Set headerNames = mimeReader.getHeaderNames();
        for (Iterator headerNameIter = headerNames.iterator();headerNameIter.hasNext();) {
            String headerName = (String)headerNameIter.next();
            mimeHeaders.addHeader(headerName, mimeReader.getHeader(headerName));
        }
        Map<String,Object> properties = new HashMap<String,Object>();
        // The endpoint's "request" setting picks the XML representation; "javaDOM" is used when
        // none is configured.
        String soapxml=(String) getProcessor().getEndpoint().getSoapXml().get("request");
        properties.put("SOAPMessageXmlFormat",(soapxml!=null)?soapxml:"javaDOM");
        setSoapBodyStreaming(properties);
        // The envelope stream is wrapped so a read that returns zero bytes is retried instead of
        // being passed to the parser.
        SOAPMessage response = messageFactory.createMessage(mimeHeaders, new ZeroReadFilterInputStream(envInputStream), properties);
        // Picked up by initProcessorContext to hand the reader to the attachments object.
        response.setProperty("IncomingAttachments", mimeReader);
        return response;
    }

    /**
     * Outgoing attachments may be stored as an Iterator or a List. Only a non-empty one switches
     * to streaming; anything else, including an empty list or an unknown type, goes to the base
     * implementation.
     */
    protected long sendResponseMessage(HttpServletResponse response, SOAPMessage message, boolean isRest, boolean isMtomConfigured) throws IOException, SOAPException {
        Iterator attIter = null;
        Object obj = message.getProperty("OutgoingAttachments");
        if (obj instanceof Iterator) {
            attIter = (Iterator)obj;
        } else if (obj instanceof java.util.List) {
            attIter = ((java.util.List)obj).iterator();
        }
        // hasNext does not consume an element, so the streaming call still sees the first
        // attachment.
        if (attIter != null && attIter.hasNext()) {
            return streamResponseMessageAndAttachments(response, message, attIter, isMtomConfigured);
        } else {
            return super.sendResponseMessage(response, message, isRest, isMtomConfigured);
        }
    }

    /**
     * Get SOAP Version number
     *
     * @return soap version
     */
    protected SOAPVersion getSOAPVersion(javax.xml.soap.MimeHeaders headers) {
        // Ignores the request headers and returns the version fixed in init.
        return soapVersion;
    }

    protected WebServiceProcessor getProcessor() {
        return processor;
    }

    protected boolean canExposeTestPage(HttpServletRequest request) {
        // False until init has created the processor.
        return ((processor!=null) && processor.canExposeTestPage());
    }

    /**
     * Every GET is bracketed by setupExecutionContext and resetExecutionContext; the reset is in
     * finally so it also runs after early returns and exceptions. A request with path info goes to
     * REST. A non-test-page query string serves a WSDL or XSD or one listed asset file. Anything
     * else shows the test page or answers 403.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            //setup per-execution context.
            processor.setupExecutionContext();

            // May be null when the URL has no query.
            String queryString = request.getQueryString();
            // we should not be internreting queryString in any way before we make sure that there's nothing fishy about it.
            // So do this subset of invalid query string check here.
            if (TestPageUtils.rejectScripting(queryString)) {
                // The request contains HTML or script.
                // We don't believe this to be a legitimate request.
                String msg = ResourceBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle", request.getLocale()).getString("OWS-04127");
                displayInvalidRequest(response, msg);
                return;
            }

            String prefix = null;
            // Same prefix rule as initMddsTestPage, so generated file names match the query
            // strings accepted below.
            if (processor.getEndpoint().implementedByEjbComponent())
                prefix = processor.getEndpoint().getServiceName().getLocalPart() + processor.getEndpoint().getEndpointName();
            else
                prefix = getServletName();
            // Path info marks a REST-style GET; endpoints without REST support get the
            // not-supported response.
            if (request.getPathInfo() != null) {
                if (processor.getEndpoint().isRestSupported()) {
                    // Test-page state is prepared first when needed, so the REST invocation can
                    // use it.
                    if (needsTestPageInit(request)) {
                        try {
                            initMddsTestPage(request);
                        } catch (Exception mde) {
                            throw new ServletException(mde);
                        }
                    }
                    invokeRESTFromGET(request, response);
                } else
                    writeGetNotSupported(response);
            } else if (queryString != null && !TestPageUtils.isTestPageGet(queryString)) {
                // The generated test-page files and the WSDL share this directory.
                File wsdlDir = ((WebServiceEndpoint)processor.getEndpoint()).getWebService().getWsdlFileAsFile().getParentFile();
                // WSDL and XSD queries are checked before the asset names.
                if (isGetWsdlXsdRequest(queryString)) {
                    processGetWsdl(queryString, response, request, prefix);
                } else if (queryString.equalsIgnoreCase("gif") || MddsJsTestPage.isTestPageImageKey(queryString)
                  || queryString.equalsIgnoreCase(prefix + "stub.js")
                  || queryString.equalsIgnoreCase(prefix + "stub.html")
                  || queryString.equalsIgnoreCase(prefix + "test_" + request.getLocale().getLanguage() + ".js")) {
                    // Asset names are compared case-insensitively. For prefix "Echo" and an
                    // English locale the script name is "Echotest_en.js". A query matching none of
                    // these writes no body.
                    handleNonWsdlGet(request, response, queryString, wsdlDir);
                }
            } else {
                if (queryString != null && !TestPageUtils.isTestPageGet(queryString)) {
                    String msg = BaseMessageBundle.getString(BaseMessageBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle", request.getLocale()),
                      "OWS-04127", new Object[]{queryString});
                    displayInvalidRequest(response, msg);
                }
                // Reached when there is no query string or it is a test-page request.
                if (canExposeTestPage(request)) {

                    try {
                        // The model is built on the first test-page request. If it is still null
                        // afterwards, the error page is shown instead.
                        if (getMddsModel(request) == null)
                            initMddsTestPage(request);

                        if (getMddsModel(request) == null)
                            displayErrorPage(request, response, null);
                        else
                            getTestPage(request).doPage(request, response, getEnabledInterceptors(), processor.getEndpoint().isRestSupported());
                    } catch (Exception e) {
                        ServerMessages.fineMsgServletTestpageError(e.getMessage());
                        displayErrorPage(request, response, e);
                    }
                } else {
                    // Test page disabled for this endpoint: answer 403 with no body.
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                }
            }
        } finally {
            //remove per-execution context, if any
            processor.resetExecutionContext();
        }

    }

    private void processGetWsdl(String queryString, 
                                HttpServletResponse response, 
                                HttpServletRequest request,
                                String filePrefix) throws ServletException {
        try {
            WebServiceEndpoint endpoint = (WebServiceEndpoint)processor.getEndpoint();
            // JSR-109 endpoints use the portable presenter created in init. Other endpoints use a
            // presenter built on first use from the servlet context.
            if (endpoint.isJsr109Compliant()) {
                if (isGetWsdlXsdRequest(queryString)) {
                    // A WSDL request is refused with 403 when the processor may not publish its
                    // WSDL.
                    if (!processor.canPublishWSDL())
                        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                    else
                        m_wsdlPresenter.presentWSDL(processor, request, response);
                } else {
                    // Non-WSDL queries for JSR-109 endpoints are served from files with their
                    // endpoint placeholders rewritten.
                    updateEndpointAddresses(response, request, endpoint, queryString, filePrefix);
                }
            } else {
                if (processor.canPublishWSDL()) {
                    // Created on the first such request and reused afterwards.
                    if (m_wsdlPresenter904 == null) {
                        m_wsdlPresenter904 = new WSDL904Presenter(getServletContext());
                    }
                    m_wsdlPresenter904.presentWSDL(processor, request, response);
                } else {
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                }

            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            // Every failure is printed to standard output and rethrown as a ServletException.
            throw new ServletException(e);
        }
    }

    private void updateEndpointAddresses(HttpServletResponse response,
                HttpServletRequest request, WebServiceEndpoint endpoint,
                                      String queryString, String filePrefix) throws IOException {
        
        InputStream gifStream = null;
        File fileToStream = null;
        // The default choice streams this WSDL file itself as text/xml.
        File wsdlFile = endpoint.getWebService().getWsdlFileAsFile();
        // Only the language part of the locale is used, matching the file names written for the
        // test page.
        String lo = request.getLocale().getLanguage();
        if (queryString.equalsIgnoreCase(filePrefix + "stub.js")) {
            response.setContentType("text/plain");
            fileToStream = new File(wsdlFile.getParentFile(), filePrefix + "stub.js");
        } else if (queryString.equalsIgnoreCase(filePrefix + "stub.html")) {
            response.setContentType("text/html");
            fileToStream = new File(wsdlFile.getParentFile(), filePrefix + "stub.html");
        } else if (queryString.equalsIgnoreCase(filePrefix + "test_" + lo + ".js")) {
            response.setContentType("text/plain");
            fileToStream = new File(wsdlFile.getParentFile(), filePrefix + "test_" + lo + ".js");
        } else if (MddsJsTestPage.isTestPageImageKey(queryString)) {
            response.setContentType("image/gif");
            gifStream = getImage(MddsJsTestPage.getImageFileName(queryString));
        } else {
            response.setContentType("text/xml");
            fileToStream = wsdlFile;
        }
        InputStream is = null;
        try {
            StringBuffer wsdlBuffer= null;
            if (gifStream != null) {
               is = new BufferedInputStream(gifStream);
               wsdlBuffer = readFromFile(is);
            } else {
                // Generated files are compared by reference against the WSDL file. Interning the
                // canonical path makes every lock on one path use a single String. Readers
                // therefore serialize with any other code in this JVM that synchronizes on that
                // interned path.
                if (fileToStream != wsdlFile) {
                    // Generated files are read while holding a lock on their interned canonical path.
                    synchronized (fileToStream.getCanonicalPath().intern()) {
                        is = new BufferedInputStream(new FileInputStream(fileToStream));
                        wsdlBuffer = readFromFile(is);
                    }

                } else {
                    is = new BufferedInputStream(new FileInputStream(fileToStream));
                    wsdlBuffer = readFromFile(is);
                }
            }
            // Replace the url of the wsdl with the url of the request
            String dynamicPartOfUrl = getDynamicPartofUrl(request);
            StringHolder sh = new StringHolder();
            sh.setString(wsdlBuffer.toString());
            // Both placeholder spellings are replaced, in this order, on the same text.
            replacePattern(sh, ENDPOINT_REPLACEMENT_PATTERN1, dynamicPartOfUrl);
            replacePattern(sh, ENDPOINT_REPLACEMENT_PATTERN2, dynamicPartOfUrl);

            OutputStream os = response.getOutputStream();
            // Written as UTF-8, while readFromFile decodes with the platform default charset.
            os.write(sh.getString().getBytes("UTF-8"));
        } finally {
            if (is != null)
                try {is.close();} catch (IOException x) {}
        }
    }

    /**
     * This method reads from the supplied InputStream and returns a StringBuffer object
     */
    private StringBuffer readFromFile(InputStream fis) throws IOException {
        // Decodes with the platform default charset. Every line, the last included, gets a single
        // "\n", so CRLF endings become LF. The stream is not closed here; the caller does that.
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);
        String wsdlContent;
        StringBuffer wsdlBuffer = new StringBuffer();        
        // readLine strips the line terminator, which is why one is added back.
        while((wsdlContent = br.readLine()) != null) {
            wsdlBuffer.append(wsdlContent + "\n");
        }
        return wsdlBuffer;
     }
    
    /**
     * Build the dynamic part of the URL, ie scheme, server name, port, and servlet context root
     */
    private String getDynamicPartofUrl( HttpServletRequest request) {
        // Get the dynamic part of the endpoint url
        String contextPath = request.getContextPath();
        // Taken from the request as seen by the container, so the rewritten addresses follow the
        // host and port the client used.
        String scheme = request.getScheme();
        String serverName = request.getServerName();
        int serverPort = request.getServerPort();
        // Split into a package-private overload that takes plain values.
        String dynamicPartOfUrl = getDynamicPartOfUrl(scheme, serverName, serverPort, contextPath);
        return dynamicPartOfUrl;
    }
    
    String getDynamicPartOfUrl(String scheme, String serverName, int serverPort, String contextPath ) {
        // ContextPath as obtained from Servlet api call usually comes in the form /contextroot and hence nothing to do in usual cases.        
        // ContextPath can be empty when the web module is deployed without explicit context root.
        // In this case getContextPath will return an empty String and hence deal with it.        
        if (!contextPath.startsWith("/")) {
            contextPath = "/" +contextPath;
        }
        
        String serverPortString = ":"+serverPort;
        // Default ports are dropped, case-insensitively, for http on 80 and https on 443 only.
        if (scheme.equalsIgnoreCase("http") && (serverPort == 80)) {
            serverPortString = "";                
        } else if (scheme.equalsIgnoreCase("https") && (serverPort == 443)) {
            serverPortString = "";
        }
        // No trailing slash is added after a non-empty context path.
        String dynamicPartOfUrl = scheme+"://"+serverName+serverPortString+contextPath;
        return dynamicPartOfUrl;
    }
    
    /**
     * A mutable holder, so successive replacePattern calls each update the same text.
     */
    private class StringHolder {
        private String m_theString;
        
        public String getString() {
            return m_theString;
        }
        
        public void setString(String ts) {
            m_theString=ts;
        }
    }
    
    /**
     * This method replaces the matched pattern with a supplied String
     * 
     * @param targetString - The string to be searched for the pattern
     * @param template - The pattern to be replaced
     * @param replacement - The string which will replace the pattern
     */
    void replacePattern(StringHolder targetString, String template, String replacement) {
        // template is compiled as a regex on every call, so callers must pass patterns with
        // metacharacters already escaped.
        Pattern p = Pattern.compile(template);
        Matcher m = p.matcher(targetString.getString());
        // quoteReplacement keeps any dollar sign or backslash in the URL from being read as group
        // references.
        targetString.setString(m.replaceAll(Matcher.quoteReplacement(replacement)));
    }
    /**
     * Lists reliability before security, and only those interceptors enabled for this port; the
     * test page receives the list.
     */
    private List getEnabledInterceptors() {
        ArrayList<String> list = new ArrayList<String>();
        if (isInterceptorEnabled("reliability"))
            list.add("reliability");
        if (isInterceptorEnabled("security"))
            list.add("security");
        return list;
    }

    /**
     * The port is identified by application, module, service name, endpoint name and EJB flag. A
     * port with no runtime registered for the interceptor counts as disabled.
     */
    private boolean isInterceptorEnabled(String interceptorName) {
        // acquireInstance supplies the shared container whose runtime holds the per-port
        // interceptor state.
        InterceptorContainer interceptorContainer =
          InterceptorContainerFactory.acquireInstance();
        WebServiceEndpoint endpoint = (WebServiceEndpoint)processor.getEndpoint();
        PortId portId =
          new PortId(processor.getAppName(), processor.getModuleName(), endpoint.getWebService().getName(), endpoint.getEndpointName(),
            endpoint.implementedByEjbComponent());
        InterceptorPortRuntime portRuntime =
          interceptorContainer.getRuntime().getInterceptorPort(interceptorName, portId);
        ServerInterceptorPortRuntime serverInterceptorPortRuntime =
          (ServerInterceptorPortRuntime)portRuntime;
        // Casting null succeeds, so a missing runtime is caught by this check.
        if (serverInterceptorPortRuntime == null)
            return false;
        return serverInterceptorPortRuntime.isenabled();

    }


    /**
     * Registers the MBean for the single endpoint this servlet hosts.
     */
    protected void registerWebServiceMBeans() throws Exception {
        registerWebServiceMBean((WebServiceEndpoint)processor.getEndpoint());
    }


    protected void registerWebServiceMBean(WebServiceEndpoint endpoint) throws Exception {
        // Only the exact value "false" turns registration off; unset or any other value keeps it
        // on.
        if (!"false".equals(System.getProperty("oracle.ws.mbeans", "true")))
        {
            // we need to expose service endpoint information.
            // So service and endpoint metadata should be registered

            String appCfgName = processor.getModuleName();
            String appName = processor.getAppName();

            // The MBean starts out showing the endpoint's current setting for whether the WSDL is
            // exposed.
            WebServicePort mgmtObj = new WebServicePort(endpoint.getEndpointName(), appCfgName, appName, endpoint.implementedByEjbComponent(), endpoint,
              endpoint.getDynamicEndpointNameHelper());
            mgmtObj.setexposeWsdl(endpoint.getExposeWsdl());

            ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
            Object mbean = mgmt.getMBeanFactory().createMBean(mgmtObj, WebServicePortMBean.class);
            // Replaces any MBean already registered under the same name.
            safeRegisterMBean(mgmt.getMBeanServer(), mgmtObj.getObjectName(), mbean);
            // Recorded so unregisterWebServiceMBean can find the port object again at destroy
            // time.
            WebServicesDescriptorRuntime.setMbean(endpoint, mgmtObj);
            // Operation MBeans are registered before the port is started.
            registerWebServiceOperationMBeans(endpoint);
            // start runs last, after the port and all its operation MBeans are registered.
            mgmtObj.start();
        }
    }

    /**
     * Uses the same property check as registration. The first exception is logged at fine level
     * and stops the remaining unregistrations.
     */
    protected void unregisterWebServiceMBean(WebServiceEndpoint endpoint) {
        if (!"false".equals(System.getProperty("oracle.ws.mbeans", "true")))
        {
            try
            {
                WebServicePort mgmtObj = WebServicesDescriptorRuntime.getMbean(endpoint);

                // Operation names come from the port object, so only operations recorded against
                // it are removed.
                ObjectName[] opBeans = mgmtObj.getoperations();
                ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
                MBeanServer mbs = mgmt.getMBeanServer();
                for (ObjectName on: opBeans)
                    mbs.unregisterMBean(on);

                // The port is stopped before its own MBean is unregistered, the reverse of
                // registration.
                mgmtObj.stop();
                mbs.unregisterMBean(mgmtObj.getObjectName());
            }
            catch (Exception e)
            {
                // Failures are only traced at fine level, so destroy continues into the base
                // class.
                CommonMessages.fineMsgServletTrace(e);
            }
        }
    }

    /**
     * One MBean per endpoint operation. An exception from any one stops the loop and reaches init,
     * where it is logged.
     */
    protected void registerWebServiceOperationMBeans(WebServiceEndpoint endpoint) throws Exception {
        Iterator ops = endpoint.getOperations().iterator();
        while (ops.hasNext())
        {
            WebServiceOperationInfo op = (WebServiceOperationInfo)ops.next();
            registerWebServiceOperationMBean(endpoint, op);
        }
    }


    /**
     * Identifies the operation by local name, input and output names and use, within the same
     * application, module and endpoint as the port MBean.
     */
    protected void registerWebServiceOperationMBean(WebServiceEndpoint endpoint,
                                                    WebServiceOperationInfo operation) throws Exception {
        String appCfgName = processor.getModuleName();
        String appName = processor.getAppName();
        WebServiceOperation mgmtObj =
            new WebServiceOperation(operation.getOperationName().getLocalPart(),
                                    operation.getInputName(),
                                    operation.getOutputName(), 
                                    operation.getUse(),
                                    endpoint.getEndpointName(), 
                                    appCfgName,
                                    appName,
                                    endpoint.implementedByEjbComponent(),
                                    endpoint, 
                                    endpoint.getDynamicEndpointNameHelper());

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();                
        Object mbean = mgmt.getMBeanFactory().createMBean(mgmtObj, WebServiceOperationMBean.class);
        safeRegisterMBean(mgmt.getMBeanServer(), mgmtObj.getObjectName(), mbean);
        // Attaches the operation to the endpoint's record, which the port's getoperations is used
        // for at unregistration.
        WebServicesDescriptorRuntime.addMbean(endpoint, mgmtObj); 
    }
    
    /**
     * Unregister-then-register on one MBeanServer is done under that server's monitor. Concurrent
     * callers of this method on the same server cannot interleave the two steps.
     */
    protected void safeRegisterMBean(MBeanServer mbs, ObjectName name, Object mbean) throws Exception {
            // Other code that registers on the same server without this monitor is not covered.
            synchronized(mbs) {
                // Drop any previous registration under this name, ignoring failures
                try { MBeanHelper.unregister(mbs, name); } catch (Throwable t) {}
                // Failures here, unlike the unregister above, propagate to the caller.
                mbs.registerMBean(mbean, name);
            }
    }

    /**
     * Attachments are streamed only when the tie supports streaming, has it turned on, and the
     * request is multipart. For example "multipart/related; boundary=x" is streamed. "text/xml"
     * and every non-streaming tie fall back to the base implementation.
     */
    protected SOAPMessage createSOAPMessage(HttpServletRequest request, MimeHeaders headers, ProcessorContext processorContext)
        throws IOException, SOAPException, WebServiceException
    {
        // The MTOM flag is set on the message context before the message is read, in both
        // branches.
        if (processor.getEndpoint().isMtomSupported()) {
            processorContext.getMessageContext().setProperty("oracle.integration.platform.web.service.mtomConfig", Boolean.TRUE);
        }
        // The tie is resolved per request from the implementor.
        Tie tie = processor.getImplementor(processorContext, (WebServiceEndpoint) processor.getEndpoint()).getTie();

        SOAPMessage message;
        // The AttachmentsImpl stored below is the object initProcessorContext later hands the MIME
        // reader to.
        if (tie instanceof StreamingHandler && ((StreamingHandler)tie).streamAttachments()) 
        {
            AttachmentsImpl attachments = new AttachmentsImpl();
            processorContext.getMessageContext().setProperty("oracle.j2ee.ws.attachments", attachments);

            ContentType ct = null;
            String contentType = null;
            try {
                // A Content-Type that cannot be parsed becomes a SOAPException carrying the raw
                // header value.
                contentType = WebServiceUtils.getContentType(headers);
                ct = new ContentType(contentType);
            } catch (ParseException e) {
                throw new SOAPException("Invalid Content-Type: " + contentType, e);
            }
             
            // Only the primary type is checked, case-insensitively.
            if (ct.getPrimaryType().equalsIgnoreCase("multipart")) {
                InputStream requestInputStream = request.getInputStream();
                // The base class's input-stream setup is applied before the MIME reader sees the
                // bytes.
                requestInputStream = setupInputStream(processor.getEndpoint(), request, requestInputStream);
                message = readRequestWithStreamedAttachments(requestInputStream, ct);
            } else {
                // A streaming tie with a non-multipart request still gets an attachments object
                // but no MIME reader.
                message = super.createSOAPMessage(request, headers, processorContext);
            }
        } else {
            message = super.createSOAPMessage(request, headers, processorContext);
        }
        return message;
    }
    
    /**
     * GETs with path info are still handled in doGet, by the REST branch.
     */
    protected boolean allowPathInfo() {
        return false;
    }

    /**
     * Return the endpoint's SOAPVersion: SOAP 1.1 if the endpoint declares it, SOAP 1.2 otherwise
     */
    private SOAPVersion getSOAPVersionFromEndpoint(WebServiceEndpoint endpoint) {
        SOAPVersion endpointVersion = SOAPVersion.SOAP_12;

        // Compared against SOAP_11's toString, so the endpoint's value must match it exactly, case
        // included.
        if (SOAPVersion.SOAP_11.toString().equals(endpoint.getSoapVersion())) {
            endpointVersion = SOAPVersion.SOAP_11;
        }
        return endpointVersion;
    }
    
    /**
     * Retries reads that return no bytes. A read with a non-zero length then returns at least one
     * byte or -1. FilterInputStream.read(byte[]) delegates to this three-argument form, so it gets
     * the same behavior.
     */
    private static class ZeroReadFilterInputStream extends FilterInputStream {
        ZeroReadFilterInputStream(InputStream is) {
            super(is);
        }

        public int read(byte[] buf, int off, int len) throws IOException {
            // A zero-length request returns 0 at once; retrying it would loop forever.
            if (len == 0)
                return 0;
            int cnt;
            // retry reads that return no bytes
            while ((cnt = super.read(buf, off, len)) == 0)
                ;
            // Either -1 at end of stream or a positive count.
            return cnt;
        }
    }
}
