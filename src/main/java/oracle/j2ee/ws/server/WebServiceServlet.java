/*
 * Serves SOAP and REST web service endpoints over HTTP as an abstract servlet whose subclasses
 * supply the WebServiceProcessor, SOAP version hooks and test-page setup. doPost sends each
 * request one of two ways. A test-page form submission goes to an MddsJsTestPage cached in
 * testPageProviders. Any other request runs initProcessorContext, then createSOAPMessage, then
 * processor.doService, then writeWebServiceResponse. The integer status on the per-request
 * ProcessorContext is set along the way and later chosen as the HTTP status by setStatus. REST
 * calls by GET or form POST are matched to WSDL HTTP-binding operations, or else to SOAP-port
 * operations, through the MDDS model held by the test page. The servlet also caches the deployment
 * descriptor in the ServletContext, registers config MBeans and a colocation proxy, and writes and
 * serves generated test-page JavaScript.
 */
package oracle.j2ee.ws.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.xml.namespace.QName;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.as.jmx.framework.util.ConfigObjectMBeanAssociationInfo;
import oracle.as.jmx.framework.util.ConfigObjectUptake;
import oracle.as.jmx.framework.util.DefaultConfigObjectMBeanAssociationInfo;
import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.RequestTooLongException;
import oracle.j2ee.ws.common.RestUtils;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.common.WebServiceInvoker;
import oracle.j2ee.ws.common.colocation.LocalServiceRegistry;
import oracle.j2ee.ws.common.jaxb.OracleJrfWebservicesClient;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.fault.InvalidMessageSOAPFaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPNotSupportedException;
import oracle.j2ee.ws.common.soap.fault.SOAPVersionMismatchExceptionFactory;
import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLReaderFactory;
import oracle.j2ee.ws.common.util.AdaptorInputStream;
import oracle.j2ee.ws.common.util.AdaptorOutputStream;
import oracle.j2ee.ws.mdds.MddsModelFactoryImpl;
import oracle.j2ee.ws.mdds.SAAJEnvelopeBuilder;
import oracle.j2ee.ws.mdds.adt.ADTEnvelopeSerializer;
import oracle.j2ee.ws.mdds.adt.HttpMessageSerializer;
import oracle.j2ee.ws.mdds.tools.js.JavascriptStubGenerator;
import oracle.j2ee.ws.mdds.util.XMLWriter;
import oracle.j2ee.ws.saaj.BaseMessageBundle;
import oracle.j2ee.ws.saaj.ContentTypeException;
import oracle.j2ee.ws.saaj.SAAJMessageBundle;
import oracle.j2ee.ws.saaj.SOAPMessageProperties;
import oracle.j2ee.ws.saaj.soap.BodyImpl;
import oracle.j2ee.ws.saaj.soap.InvalidSoapMessageException;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.saaj.soap.SOAPVersionMismatchException;
import oracle.j2ee.ws.saaj.soap.StreamedAttachment;
import oracle.j2ee.ws.saaj.soap.Utils;
import oracle.j2ee.ws.saaj.util.mime.MimeReader;
import oracle.j2ee.ws.saaj.util.mime.MimeWriter;
import oracle.j2ee.ws.saaj.util.mime.StreamingAttachmentsConfig;
import oracle.j2ee.ws.server.deployment.OracleWebServicesXML;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDeploymentUtil;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.management.mbeans.JRFClients;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.testpage.MddsTestpageJsGenerator;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.HttpMessagePrototype;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.DataTreeFactory;
import oracle.webservices.mdds.adt.MessageNode;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.webservices.model.http.HttpPort;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Web service servlet.
 */
public abstract class WebServiceServlet extends HttpServlet 
{

  public static final String DEPLOYMENT_DESCRIPTOR_DIRECTORY = "oracle.j2ee.ws.deployment.descriptor";

    /**
     * The name of the servlet context attribute where the DD model for this module is stored.
     */
    public static final String DEPLOYMENT_DESCRIPTOR_MODEL_ATTRIBUTE =
        "oracle.j2ee.ws.deployment.descriptor.model";

    /**
     * The name of the servlet context attribute where the DD URL for this module is stored.
     */
    public static final String DEPLOYMENT_DESCRIPTOR_URL =
        "oracle.j2ee.ws.deployment.descriptor.url";

    /**
     * SOAP version for this servlet as set by subclasses. While it is null, getContentType answers
     * application/soap+xml, and the fault-building paths fall back to getProcessor().soapVersion.
     */
    protected SOAPVersion soapVersion;
    /**
     * Test pages keyed by getPathToWSDL(request). getTestPage, getMddsModel, needsTestPageInit and
     * storeTestPage all use that key, and destroy() calls destroy on every stored page.
     */
    protected Map<String, MddsJsTestPage> testPageProviders = new HashMap();
    

    /**
     * Created once in init inside a privileged block. It parses every SOAP request body, builds
     * the empty messages that REST payloads are loaded into, and reads streamed-attachment
     * envelopes.
     */
    protected MessageFactoryImpl messageFactory;
    protected ServletContext servletContext;
    
    /**
     * Request attribute name under which setupInputStream stores the counting stream. doPost reads
     * it back to learn the request length when the container reports Content-Length as -1.
     */
    protected static final String ADAPTOR_INPUT_STREAM = "adaptor.input.stream";
    /**
     * registerConfigMBean strips the leading slash with substring(1) to get a module-relative path
     * such as WEB-INF/oracle-webservices.xml, and puts the slash back for getResourceAsStream.
     */
    protected static final String CONFIGURATION_FILE =
        "/WEB-INF/oracle-webservices.xml";
    protected static final String EJB_CONFIGURATION_FILE =
        "/META-INF/oracle-webservices.xml";

    /**
     * Set by registerConfigMBean and registerClientConfigMBean when their MBean is created.
     * destroy() tears each one down and sets it to null only when teardown succeeds.
     */
    ConfigObjectMBeanAssociationInfo wsMBeanAssociationInfo = null;
    ConfigObjectMBeanAssociationInfo wsClientMBeanAssociationInfo = null;
    
    /**
     * Platform flags filled once in init. All three stay false if the platform lookup throws.
     * isWas stops the response.setContentType(null) calls on empty replies, and isWas or isJBoss
     * adds a contextRoot key to config MBean names.
     */
    protected boolean isWas;
    protected boolean isJBoss;
    protected boolean isWebLogic;
    
    /**
     * Puts the servlet context on ServletSupport before anything else; subclasses remove it later
     * through postInit. It then builds the message factory and registers the application listener.
     * Any failure except the platform lookup goes to handleServletExceptions, which logs it and
     * always throws ServletException, so init fails.
     */
    public void init() throws ServletException {
    
        try {
            ServletSupport.setServletContext(getServletContext());
            messageFactory =
                    AccessController.doPrivileged(new PrivilegedExceptionAction<MessageFactoryImpl>() {
                            public MessageFactoryImpl run() throws Exception {
                                return new MessageFactoryImpl();
                            }                
                    });
            
            ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
            mgmt.registerApplicationListener();
            
            // A PortabilityLayerException here is swallowed on purpose, so failing to detect the
            // platform leaves all three flags false instead of failing init.
            try {
                isWas = ServerPlatformSupportFactory.getInstance().isWebSphere();
                isJBoss = ServerPlatformSupportFactory.getInstance().isJBoss();
                isWebLogic = ServerPlatformSupportFactory.getInstance().isWebLogic();            
            }
            catch(PortabilityLayerException e) {
                
            }
        }
        catch (Exception e) {
            handleServletExceptions(e);
        }
    }
    
    /**
     * Clears the non-serializable ServletContext from the web service processor.
     * Should be called after the init() method but in the subclass's constructor
     */
    protected void postInit() {
        ServletSupport.removeServletContext();
    }
    
    /** 
     * Returns the WebServices DD for this module,
     * loading it if for <b>this</b> module it was not yet loaded.
     * 
     * @return null if no WebServices DD is available.
     */
    protected WebServicesDescriptor getWebServicesDescriptor() throws ServletException {
        // Passes true, so any failure while loading the descriptor turns into a ServletException
        // rather than a silent null.
        return getWebServicesDescriptor(true);
    }
    
    /** 
     * Returns the WebServices DD for this module,
     * loading it if for <b>this</b> module it was not yet loaded.
     * 
     * @return null if no WebServices DD is available.
     */
    protected WebServicesDescriptor getWebServicesDescriptor(boolean mendatory) throws ServletException {
        // The descriptor is shared by every servlet of the module through the ServletContext
        // attribute DEPLOYMENT_DESCRIPTOR_MODEL_ATTRIBUTE, and destroy() removes it again.
        WebServicesDescriptor webServicesDescriptor = null;
        final ServletContext sc = getServletContext();
            try {
                // Locking on the ServletContext makes the check, the load and the store one step
                // across servlets of the module, so two servlets cannot load the descriptor at the
                // same time. A null result is not stored, so the next call tries to load again.
                synchronized(sc) {                
                    webServicesDescriptor = (WebServicesDescriptor)sc.getAttribute(DEPLOYMENT_DESCRIPTOR_MODEL_ATTRIBUTE);           
                    if(webServicesDescriptor != null) {
                        return webServicesDescriptor;
                    } else {
                        final DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
                        webServicesDescriptor =
                                AccessController.doPrivileged(new PrivilegedExceptionAction<WebServicesDescriptor>() {
                                        public WebServicesDescriptor run() throws Exception {
                                            // The deployment adapter's own lookup runs with this
                                            // code's permissions through doPrivileged. A checked
                                            // exception from it reaches the catch below wrapped in
                                            // PrivilegedActionException.
                                            return (WebServicesDescriptor)deploymentAdapter.getDescriptor(sc);
                                        }                
                                });
                        if(webServicesDescriptor != null) {
                            sc.setAttribute(DEPLOYMENT_DESCRIPTOR_MODEL_ATTRIBUTE, webServicesDescriptor);
                        }                
                    }
                }
            } catch(Exception e) {
                // With mendatory false the exception is dropped and the method returns whatever
                // was assigned before the failure, normally null. With true, a warning is logged
                // and the cause is wrapped in ServletException.
                if(mendatory) {
                    ServerMessages.warningMsgLoadDdsError();
                    throw new ServletException("Bad configuration ", e);
                }
            }
        return webServicesDescriptor;
    }

    protected Model createMddsModel(HttpServletRequest request)
            throws MddsException, IOException, WSDLException {
        return createMddsModel(request, null);
    }

    /**
     * Builds the MDDS model from the endpoint's WSDL URL. If that attempt throws, it builds the
     * model from the WSDL Definition held in memory instead. Errors gathered by the optional
     * handler are checked last and win over a model that was built.
     */
    protected Model createMddsModel(HttpServletRequest request, TestPageErrorHandler mddsErrorHandler)
            throws MddsException, IOException, WSDLException {
        MddsModelFactory modelFactory = new MddsModelFactoryImpl();
        if (mddsErrorHandler != null) {
            modelFactory.setErrorHandler(mddsErrorHandler);
        }
        
        Model model = null;
        try {
            URL wsdlURL = getProcessor().getEndpoint().getWSDL();
            // A null WSDL URL gives a null model without trying the Definition. Only an exception,
            // including one from getProcessor or getEndpoint, takes the fallback branch.
            model = (wsdlURL != null) ?
                modelFactory.createModelFromWSDL(wsdlURL.toExternalForm()) : null;
        }
        // fall back to the WSDL definition held by the endpoint
        catch (Exception e) {
            Definition definition = getProcessor().getEndpoint().getWSDLDefinition();
            model = (definition != null) ? modelFactory.createModelFromWSDL(definition) : null;
        }
        
        // Even when a model was produced, any error recorded by the handler is raised as an
        // MddsException carrying the handler's HTML error text. This lets the test page show why
        // modelling failed.
        if (mddsErrorHandler != null && mddsErrorHandler.hasErrors()) {
            throw new MddsException(mddsErrorHandler.getAllErrorsHtml());
        }
        return model;
    }
    protected void handleServletExceptions(Throwable e, String msg)
            throws ServletException {
        // ':' + msg concatenates a char and a String into a String. For port {urn:a}P and msg
        // "bad" the log text is "{urn:a}P:bad"; a null msg logs only the port name.
        String errmsg = getPortName() + ((msg != null) ? ':' + msg : "");
        ServerMessages.severeMsgServletException(errmsg, e);

        // Always throws, so callers can treat a call to this method as ending their own flow.
        ServletException se = new ServletException(msg, e);
        throw(se);
    }

    protected void handleServletExceptions(Exception e) throws ServletException {
        handleServletExceptions(e, null);
    }

    /**
     * Writes the full stack trace into a byte buffer so it can go to the server log as one severe
     * message rather than to standard error.
     */
    protected void dumpStacktrace(Throwable e) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(os));
            ServerMessages.severeMessage(os.toString());
    }

    /**
     * Tears down in a fixed order: the two config MBeans, each in its own try block, then the test
     * pages, then the processor, then the cached descriptor and URL context attributes. A failure
     * in one MBean teardown is logged and does not stop the rest.
     */
    public void destroy() {
        
        if(wsMBeanAssociationInfo != null) {
            // The field is set to null only after a successful destroy, so after a failure it
            // still refers to the association object that was not torn down.
            synchronized (wsMBeanAssociationInfo) {
                try {
                    wsMBeanAssociationInfo.destroyConfigObjectAndAssociatedMBean();
                    wsMBeanAssociationInfo = null;
                }
                catch (Throwable e) {
                    // if we can't destroy the MBean we should handle as much of the servlet 
                    // destroy tasks as possible
                    dumpStacktrace(e);
                }
            }
        }
        
        if (wsClientMBeanAssociationInfo != null) {
            synchronized (wsClientMBeanAssociationInfo) {
                try {
                    wsClientMBeanAssociationInfo.destroyConfigObjectAndAssociatedMBean();
                    wsClientMBeanAssociationInfo = null;
                }
                catch (Throwable e) {
                    // if we can't destroy the MBean we should handle as much of the servlet 
                    // destroy tasks as possible
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    e.printStackTrace(new PrintStream(os));
                    ServerMessages.severeMessage(os.toString());
                }
            }
        }

        // destroy the test pages
        for (MddsJsTestPage page: testPageProviders.values()) {
            // Every test page stored through storeTestPage is destroyed here, whatever WSDL path
            // key it was stored under.
            page.destroy();
        }

        WebServiceProcessor processor = getProcessor();
        if (processor != null) {
            processor.destroy();
            WebServiceEndpointInfo endpoint = processor.getEndpoint();
            QName portName = null;
            if (endpoint != null) {
                portName = endpoint.getPortName();
            }
            // Falls back to the QName {Unknown}Unknown so the destroy log message always has a
            // port name, even when the endpoint or its port name is missing.
            if (portName == null) {
                portName = new QName ("Unknown", "Unknown");
            }
            ServerMessages.fineMsgServletDestroyed(portName);
        }

        ServletContext sc = getServletContext ();
        // Removing the cached descriptor means a servlet initialised later in the same context
        // loads it again through getWebServicesDescriptor instead of reusing this one.
        sc.removeAttribute (DEPLOYMENT_DESCRIPTOR_MODEL_ATTRIBUTE);
        sc.removeAttribute (DEPLOYMENT_DESCRIPTOR_URL);
    }

    /**
     * Checks, ignoring case, whether any &-separated query parameter is named WSDL, ORAWSDL or
     * XSD; a value after '=' is ignored. Example: "foo=1&wsdl" upper-cases to FOO=1 and WSDL, and
     * WSDL matches. "xsd=a.xsd" matches on XSD. "wsdlx" does not match. A null query gives false.
     */
    protected static boolean isGetWsdlXsdRequest(String queryString) {
        if (queryString != null) {
            String str = queryString.toUpperCase();
            String[] args = str.split("&");
            for (int i=0; i<args.length; i++) {
                String cmd = args[i];
                int ndx = cmd.indexOf('=');
                if (ndx > -1)
                    cmd = cmd.substring(0, ndx);
                if (cmd.equals("WSDL") || cmd.equals("ORAWSDL") || cmd.equals("XSD"))
                    return true;
            }
        }
        return false;
    }
    // whether the test page may be exposed for this request
    protected abstract boolean canExposeTestPage(HttpServletRequest request);

    /**
     * Entry point for every POST. A test-page submission is answered by the test page. Anything
     * else goes through the processor, and the ProcessorContext status left by parsing,
     * handleSoapException or the processor decides the HTTP status and which error body, if any,
     * is written.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

    	// Make sure all incoming requests get translated into UTF-8
    	request.setCharacterEncoding("UTF-8");
    	// Only form-encoded posts can be test-page submissions or REST form invocations; SOAP and
    	// raw XML bodies always take the processor branch.
    	boolean formPost = isFormPost(request);
        boolean testPagePost = formPost && TestPageUtils.isTestPagePost(request);
        
        if (testPagePost) {
            // If the subclass refuses to expose the test page, the reply is a bare 403 with no
            // body, committed by the flushBuffer at the end.
            if (canExposeTestPage(request)) {
                // The test page, and with it the MDDS model, is built lazily on the first request
                // that finds no model under this request's getPathToWSDL key.
                if (needsTestPageInit(request)) {
                    try {
                        initMddsTestPage(request);
                    }
                    catch (Exception e) {
                        throw new ServletException(e);
                    }
                    
                }
                try {
                    addAttributesForTestPage(request);
                    getTestPage(request).doPage(request, response);
                }
                catch (MddsException e) {
                    // MDDS errors while rendering the test page are shown as an HTML error page,
                    // using the page's own error handler so its collected modelling errors are
                    // listed.
                    displayErrorPage(request, response, e,
                            getTestPage(request).getErrorHandler());
                }
            } else {
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            }
        }
        else {
            // A non-test-page form post also needs the model, because createSOAPMessageForFormPOST
            // resolves the operation through getMddsModel.
            if (formPost && needsTestPageInit(request)) {
                try {
                    initMddsTestPage(request);
                }
                catch (Exception e) {
                    throw new ServletException(e);
                }
            }
            
            // A new context for each request. Its status starts at 0, which setStatus leaves as
            // HTTP 200.
            ProcessorContext processorContext = new ProcessorContext();
            WebServiceProcessor processor = getProcessor();


            try {
                
                // setupExecutionContext is paired with resetExecutionContext in the outer finally,
                // so the reset runs even when writing the response throws.
                processor.setupExecutionContext();
                boolean processedPreprocessingError = false;
                WebServicePort mbean =
                    WebServicesDescriptorRuntime.getMbean (processor.getEndpoint());
                long dmsToken = 0L;
                long req_length = -1L;

                try {
                    // recordStart receives the starting token and returns the one that recordStop
                    // or recordAbort later uses in the finally block.
                    dmsToken = processor.recordStart (mbean, dmsToken);
                    initProcessorContext(request, response, processorContext);
                    processor.doService(processorContext);
                }
                catch (RequestTooLongException e) {
                    // An oversized request becomes a client SOAP fault carrying the OWS-04133 text
                    // with the limit details in brackets. It is not rethrown, so the finally block
                    // below writes that fault with status 2, which is HTTP 500.
                    String emsg = e.getMessage();
                    String message = BaseMessageBundle.getString(ServerMessageBundle.class,
                        "OWS-04133", new String[] {"(" + emsg + ")"});
                    try {
                        // Uses the servlet's own SOAP version when set, otherwise the processor's,
                        // to choose the fault code namespace.
                        SOAPVersion sv = (soapVersion == null) ? getProcessor().soapVersion : soapVersion;
                        SOAPFaultException sfe = new InvalidMessageSOAPFaultException(
                            SOAPEnvelopeConstants.getSOAPEnvelopeConstants(sv).getQNameFaultCodeClient(),
                            message, null, null, sv);
                        SOAPMessage soapmsg = sfe.createSOAPFaultForException(processorContext.getMessageContext());
                        processorContext.getMessageContext().setMessage(soapmsg);
                    }
                    catch (Exception sve) {}
                    // Set after the fault attempt and outside its try, so the status is 2 even if
                    // building the fault message failed and was swallowed.
                    processorContext.setStatus(2);
                    ServerMessages.severeMsgServletException(getPortName(), e);
                    CommonMessages.fineMsgServletTrace(e);
                    dumpStacktrace(e);
                }
                catch (IOException e) {
                    ServerMessages.severeMsgServletIoexception(getPortName(), e);
                    CommonMessages.fineMsgServletTrace(e);
                    dumpStacktrace(e);
                    // I/O errors are logged and rethrown. The finally block below still runs first
                    // and tries to record metrics and write a response.
                    throw e;
                }
                catch (ServletException e) {
                    // ServletExceptions get only a stack dump here, not the severe port-name log,
                    // before being rethrown.
                    dumpStacktrace(e);
                    // just pass servlet exceptions along
                    throw e;
                }
                catch (Exception e) {
                    dumpStacktrace(e);

                    // A SOAPException, or a RuntimeException whose cause is one, goes through
                    // handleSoapException. That method sets the status and usually a fault
                    // message, then always throws. The thrown exception replaces e for the logging
                    // below.
                    if (e instanceof SOAPException ||
                        (e instanceof RuntimeException && e.getCause() instanceof SOAPException)) {
                        // Serve SOAPFault
                        try {
                            SOAPException se = (e instanceof SOAPException)
                                ? ((SOAPException)e) : ((SOAPException) e.getCause());
                            handleSoapException(se, processorContext);
                        } catch (Exception handledException) { e = handledException; }
                    }

                    // Status 1 skips logging entirely. Statuses 3 (404), 4 (400) and 6 (415) are
                    // kept. Any other status is forced to 2 (500) before logging.
                    if(processorContext.getStatus() != 1){
                        if( processorContext.getStatus() != 4
                                && processorContext.getStatus() != 6
                                && processorContext.getStatus() != 3)
                        {
                            processorContext.setStatus(2);
                        }

                        ServerMessages.severeMsgServletException(getPortName(), e);
                        CommonMessages.fineMsgServletTrace(e);
                        // For status 4 the error body is written here: a 404 XML error when the
                        // cause is OperationNotFoundException, otherwise an HTML 400 page.
                        // Example: a REST GET naming no known operation ends here with "Operation
                        // 'x' not found" and 404.
                        if(processorContext.getStatus() == 4 ){
                            Throwable cause = e.getCause();
                            if(cause != null &&  cause instanceof OperationNotFoundException){
                                writeErrorResponse(response,cause.getLocalizedMessage(), HttpServletResponse.SC_NOT_FOUND);
                            }else{
                                processBadRequest(response, e);
                            }
                            // Marks that the status 4 reply is already written, so the finally
                            // block does not write a second response over it.
                            processedPreprocessingError=true;
                        }
                    }
                } finally {
                    boolean alreadyProcessed = false;
                    // Skips the normal reply only when both the status is 4 and this request
                    // already wrote its bad-request or 404 body. Every other outcome, including
                    // 404, 415 and 500 statuses, falls through to writeWebServiceResponse.
                    if( processorContext.getStatus() == 4
                        && processedPreprocessingError )
                    {
                        alreadyProcessed=true;
                    }
                    if(!alreadyProcessed){
                        try {
                            // A fault in the message context counts as an aborted call for
                            // metrics, otherwise as a completed one. Either way the response is
                            // then written.
                            if (processor.hasFault (processorContext.getMessageContext()))
                                processor.recordAbort (mbean, dmsToken);
                            else
                                processor.recordStop (mbean, dmsToken);

                            long resp_length = writeWebServiceResponse(processorContext, response);
                            processor.recordResponseSize (processorContext, resp_length);
                            // Content-Length is -1 for chunked or unknown lengths. In that case
                            // the length counted by the AdaptorInputStream is used, but only once
                            // that stream reports the body fully read; otherwise -1 is recorded.
                            req_length = request.getContentLength();
                            if (req_length == -1) {
                                AdaptorInputStream ais = (AdaptorInputStream)
                                    (request.getAttribute (ADAPTOR_INPUT_STREAM));
                                if (ais != null && ais.isReadingFinished())
                                    req_length = ais.getLength();
                            }
                            processor.recordRequestSize (processorContext, req_length);
                            processor.recordSOAPFaultEvent (processorContext);
                        }
                        catch (Exception e) {
                            // The response could not be written to the output stream.
                            // Catch it so that writeEverythingElseFailedErrorResponse
                            // can gracefully exit the method.
                            ServerMessages.fineMsgServletException(getPortName(), e);
                            CommonMessages.fineMsgServletTrace(e);                            
                            
                            // If the response could not be written, a last attempt sets status 500
                            // and a zero content length with no body.
                            writeEverythingElseFailedErrorResponse(response);
                        }
                    }
                }                    
             }
            finally {
                processor.resetExecutionContext();
            }
        }
        // Commits the response for every branch, including the bare 403 of a refused test-page
        // post.
        response.flushBuffer();
    }

    /**
     * Prefix match, so "application/x-www-form-urlencoded; charset=UTF-8" counts as a form post.
     * The comparison is case-sensitive, and a null content type gives false.
     */
    private boolean isFormPost(HttpServletRequest request) {
        return request.getContentType() != null &&
            request.getContentType().startsWith("application/x-www-form-urlencoded");
    }

    /**
     * Puts the servlet request, response and config into the message context, where
     * writeWebServiceResponse later reads the request back. It then copies the HTTP headers,
     * parses the body into a SOAPMessage with parse timing recorded, and stores the message in the
     * context. A missing processor sets status 3 before any parsing.
     */
    protected void initProcessorContext(HttpServletRequest request,
            HttpServletResponse response,
            ProcessorContext processorContext)
                throws IOException, SOAPException, WebServiceException, UnavailableException {
                  
        processorContext.getMessageContext().setProperty(
            "transport.http.servletRequest", request);
        processorContext.getMessageContext().setProperty(
            "transport.http.servletResponse", response);
        processorContext.getMessageContext().setProperty(
            "transport.http.servletConfig", getServletConfig());

        processorContext.setURLPattern(request.getServletPath());
        StringBuffer sb = request.getRequestURL();
        processorContext.setEndpointURL(sb.toString());
        // The content type set here is only a default. sendResponseMessage later sets Content-Type
        // again from the response message's own MIME headers.
        response.setContentType(getContentType());
        MimeHeaders headers = new MimeHeaders();
        for (Enumeration names = request.getHeaderNames(); 
            names.hasMoreElements();) {
            String name = (String) names.nextElement();
            // Removing the name first means that if the container lists a header name twice, its
            // values are still added only once.
            headers.removeHeader(name);
            for (Enumeration values = request.getHeaders(name); 
                values.hasMoreElements();) {
                String value = (String) values.nextElement();
                headers.addHeader(name, value);
            }
        }

        SOAPMessage message = null;
            
        long dmsToken = 0L;
        if (getProcessorForInvocation(request) == null) {
            // Status 3 maps to HTTP 404. This throw happens before recordParseStart, so no parse
            // timing is recorded for an unknown endpoint.
            processorContext.setStatus(3);
            throw new EndpointNotFoundException(request.getPathInfo());
        }
        
        WebServicePort mbean = WebServicesDescriptorRuntime.
                getMbean (getProcessorForInvocation(request).getEndpoint());
        try {
            dmsToken = getProcessorForInvocation(request).recordParseStart(mbean, dmsToken);
            message = createSOAPMessage (request, headers, processorContext);
            String charset = (String) message.getProperty("javax.xml.soap.character-set-encoding");
            if (charset != null) {
                processorContext.getMessageContext().setProperty("oracle.j2ee.ws.server.http.request.charset", charset);
            }

        } catch (SOAPException e) {
            // handleSoapException always throws, so the code after this try is reached only with a
            // parsed message.
            handleSoapException(e, processorContext);
        } catch (SOAPNotSupportedException snse) {
            // The fault message is stored before rethrowing, so doPost's finally block writes it
            // to the client.
            message = snse.createSOAPFaultForException(processorContext.getMessageContext());
            processorContext.getMessageContext().setMessage(message);
            throw snse;
        } catch (EndpointNotFoundException e) {
            processorContext.setStatus(3);
            throw e;
        } finally {
            // Parsing counts as finished only while the status is still 0 or 1.
            // handleSoapException sets 2, 4 or 6 on failures, so those parses are recorded as
            // aborted.
            if (processorContext.getStatus() == 1 || processorContext.getStatus() == 0 ) {
                getProcessorForInvocation(request).recordParseStop(mbean, dmsToken);
            }
            else
                getProcessorForInvocation(request).recordParseAbort(mbean, dmsToken);
        }

        if (ServerMessages.isLoggable(Level.FINE)) {
            // Messages with a streaming attachments configuration are not serialized for the log;
            // getMessageString returns a fixed notice for them.
            boolean streaming = (message.getProperty("streaming.props") != null);
            ServerMessages.fineMsgServletRequest(getPortName(), getMessageString(message, streaming));
        }
        processorContext.getMessageContext().setMessage(message);
    }

    protected SOAPMessage createSOAPMessage(HttpServletRequest request,
                                          MimeHeaders headers,
                                          ProcessorContext processorContext)
                                          throws IOException, SOAPException,
                                          WebServiceException {
        // Any method other than POST, including HEAD or PUT if a subclass routes them here, is
        // handled as a REST GET.
        if ("POST".equals(request.getMethod())) {
            return createSOAPMessageForPOST(request, headers, processorContext);
        } else {
            return createSOAPMessageForGET(request, headers, processorContext);
        }
    }

    /**
     * Unlike the other overload, this always takes the POST path whatever the HTTP method, and
     * lets the caller keep XOP packages in the parsed message.
     */
    protected SOAPMessage createSOAPMessage(HttpServletRequest request,
            MimeHeaders headers,
            ProcessorContext processorContext,
            boolean keepXop)
                throws IOException, SOAPException,
                WebServiceException {
    	
    	return createSOAPMessageForPOST(request, headers, processorContext, keepXop);
    }

    private SOAPMessage createSOAPMessageForPOST(HttpServletRequest request,
            MimeHeaders headers,
            ProcessorContext processorContext)
                throws IOException, SOAPException,
                WebServiceException {
    	
    	return createSOAPMessageForPOST(request, headers, processorContext, false);
    }
    
    private SOAPMessage createSOAPMessageForPOST(HttpServletRequest request,
                                               MimeHeaders headers,
                                               ProcessorContext processorContext,
                                               boolean keepXop)
                                               throws IOException, SOAPException,
                                               WebServiceException {
 
        SOAPMessage message = null;
        // Form posts never reach the SOAP parser. They are mapped to an operation and rebuilt as
        // an XML payload from the form fields.
        if (isFormPost(request)) {
            return createSOAPMessageForFormPOST(request, headers, processorContext);
        } else {
            InputStream requestInputStream = request.getInputStream();
            // Wraps the raw stream in an AdaptorInputStream, with a size limit when the endpoint
            // has one, and stores it as a request attribute for doPost's length accounting.
            requestInputStream = setupInputStream (getProcessor().getEndpoint(), request,
                requestInputStream);
            // isSoap reads ahead to the first element through the copier. The suture then replays
            // the copied bytes before the rest of the live stream, so the SOAP or REST parser
            // still sees the whole body from its first byte.
            InputStreamCopier copyingStream = new InputStreamCopier (requestInputStream);
            boolean isSoap = isSoap(copyingStream, request);
            InputStreamSuture suture = new InputStreamSuture(
                    copyingStream.getBytes(), requestInputStream);
            String soapVersionString = null;
            WebServiceEndpointInfo endpoint = getProcessorForInvocation(request).getEndpoint();
            SOAPVersion soapVersion = null;
            // A deployment endpoint carries its version as a string. For other endpoint types the
            // string is derived from the SOAPVersion: SOAP_11 gives "soap1.1", SOAP_12 gives
            // "soap1.2", and anything else leaves it null.
            if (endpoint instanceof WebServiceEndpoint) {
                soapVersionString = ((WebServiceEndpoint) endpoint).getSoapVersion();
                soapVersion = SOAPVersion.getSOAPVersionForVersion(soapVersionString);
            } else {
                soapVersion = getProcessor().getSoapVersion(endpoint);
                if (soapVersion == SOAPVersion.SOAP_11) {
                    soapVersionString = "soap1.1";
                } else if (soapVersion == SOAPVersion.SOAP_12) {
                    soapVersionString = "soap1.2";
                }
            }
            if (isSoap) {
                if (isSoapSupported(request)) {

                    // When the subclass disallows path info, a SOAP post to a URL with extra path
                    // segments fails as an unknown endpoint, which initProcessorContext marks with
                    // status 3 (404).
                    if (!allowPathInfo() && request.getPathInfo() != null) {
                        throw new EndpointNotFoundException(request.getRequestURI());
                    }

                    // This is a SOAP message.
                    Map<String, Object> properties = new HashMap<String, Object>();
                    
                    String soapxml = (String) (getProcessor().getEndpoint().getSoapXml().get("request"));
                    // The endpoint's configured request XML format is used when present, otherwise
                    // "javaDOM".
                    properties.put("SOAPMessageXmlFormat",
                            (soapxml != null) ? soapxml : "javaDOM" );
                                    
                    if (keepXop)
                            properties.put("KeepXop", Boolean.valueOf(true));
                    StreamingAttachmentsConfig conf = endpoint.getStreamingAttachmentsConfig();
                    if (conf != null) {
                    	properties.put("streaming.props", conf);
                    }

                    setSoapBodyStreaming(properties);
                                        
                    // Limits are applied twice: once as parser properties for envelope size and
                    // depth, and once as a kilobyte cap set directly on the suture stream.
                    setInputLimits(properties);
                               
                    setInputLimits(suture); // suture has its own max length 
                    
                    // The CDATA property is added only to turn conversion off. When it is absent,
                    // the message factory keeps its default behaviour.
                    if (!getProcessor().getEndpoint().getConvertCData()) {
                        properties.put("oracle.webservices.soap.convertCDataToText", false);
                    }
                    message = 
                        messageFactory.createVersionedMessage(headers, suture, soapVersionString, properties);
                } else {
                    // The fault uses the client fault code of the endpoint's SOAP version.
                    // initProcessorContext stores that fault as the reply before rethrowing.
                    throw new SOAPNotSupportedException(
                        SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion).getQNameFaultCodeClient(),
                        "SOAP invocation is not supported for this endpoint!", null, null, soapVersion);
                }
            } else {
                // A body whose first element is not in a SOAP envelope namespace is treated as a
                // REST XML payload and wrapped into a new SOAP message.
                message = makeSOAPMessageFromRestPayload(suture, headers, processorContext, soapVersionString);
            }
        }
        return message;
    }
    
    // helper method to look up default config props and set on "properties"
    // returns size of max envelope depth
    private int setInputLimits(Object target) throws SOAPException {
        // Reads the endpoint's "kilobytes" and "depth" envelope limits as strings. A Map target
        // receives them as parser properties and a suture gets a numeric kilobyte cap. A String
        // target is checked here by length: with "4" the cap is 4096 characters, so a
        // 5000-character payload throws OWS-12138, while "-1" disables the check.
        String envLimitKBytes = (String) getProcessor().getEndpoint().getEnvelopeLimits().get("kilobytes");
        if (envLimitKBytes != null) {
            if (target instanceof Map) {
                ((Map) target).put("env.kilobytes.limit", envLimitKBytes);
            } else if (target instanceof InputStreamSuture) {
                ((InputStreamSuture)target).setKilobyteLimit(Integer.parseInt(envLimitKBytes));
            } else if (target instanceof String) {
                // check string length
                if (!"-1".equals(envLimitKBytes)
                    && ((CharSequence) target).length() > Integer.parseInt(envLimitKBytes) * 1024)
                {
                    throw new SOAPException(
                        BaseMessageBundle.getString(SAAJMessageBundle.class, "OWS-12138"));
                }
            }
        }
        
        String envLimitDepth = (String) getProcessor().getEndpoint().getEnvelopeLimits().get("depth");
        if (envLimitDepth != null) {
            if (target instanceof Map) {
                ((Map) target).put("env.depth.limit", envLimitDepth);
            }
            // Returns the depth limit for every target type, or -1 when none is configured. A
            // non-numeric value throws NumberFormatException.
            return Integer.parseInt(envLimitDepth);
        }
        
        return -1;
    }

    protected void setSoapBodyStreaming(Map<String, Object> properties) {
        // Subclasses may override this hook to change or drop body streaming. Every message built
        // in this class, SOAP, REST or streamed-attachment, goes through it.
        properties
                .put("oracle.webservices.soap.soapBodyStreaming", Boolean.TRUE);
    }

    /**
     * Parses a REST XML payload, given as a stream or a string, into a DOM. It then creates an
     * empty SOAP message, versioned when a version string is known, puts the document into the
     * body under the depth limit, copies the HTTP headers across and marks the message as REST
     * style.
     */
    private SOAPMessage makeSOAPMessageFromRestPayload(Object restPayload,
                                                       MimeHeaders headers,
                                                       ProcessorContext processorContext,
                                                       String version)
                                                       throws SOAPException, IOException {
        SOAPMessage message;
        Document xml = null;
        // Called before parsing, so a string payload over the kilobyte limit is rejected without
        // being parsed, and the depth limit is ready for the body.
        int nestDepth=setInputLimits(restPayload);
        try{
            // Set before parsing, so the context is marked REST even if parsing then fails.
            // writeWebServiceResponse reads this flag to write the reply in REST form.
            processorContext.getMessageContext().setProperty("RestStyle", "true");
            DOMParser parser = new DOMParser();
            // Sets the parser's resolveEntityDefault attribute to false before any input is
            // parsed.
            parser.setAttribute("oracle.xdkjava.security.resolveEntityDefault", Boolean.FALSE);
            if (restPayload instanceof InputStream) {
                parser.parse((InputStream) restPayload);
            } else {
                parser.parse(new StringReader((String) restPayload));
            }          
            xml = parser.getDocument();
        }catch(SAXException saxe){
            // SAX errors become SOAPExceptions, which handleSoapException classifies like any
            // other SOAP parse error.
            throw new SOAPException(saxe);
        }
        Map <String, Object> properties = new HashMap<String, Object>();
        String soapxml = (String)(getProcessor().getEndpoint().getSoapXml().get("request"));
        properties.put("SOAPMessageXmlFormat",
                                    (soapxml != null) ? soapxml : "javaDOM" );
        if (!getProcessor().getEndpoint().getConvertCData()) {
            properties.put("oracle.webservices.soap.convertCDataToText", false);
        }
        setSoapBodyStreaming(properties);
        
        if (version == null) message = messageFactory.createMessage(properties);
        else message = messageFactory.createVersionedMessage(version, properties);

        BodyImpl body = (BodyImpl) message.getSOAPBody();
        
        // -1 from setInputLimits means no depth limit was configured.
        body.setNestLimit(nestDepth);
        body.addDocument(xml);

        // Transfer any HTTP headers to the message
        MimeHeaders newHeaders = message.getMimeHeaders();
        for (Iterator allHeaders = headers.getAllHeaders(); allHeaders.hasNext();) {
            MimeHeader header = (MimeHeader) allHeaders.next();
            newHeaders.addHeader(header.getName(), header.getValue());
        }
        
        // Marks the message itself as REST style, on top of the RestStyle property already set on
        // the message context.
        SOAPMessageProperties.setRESTStyle(message, true);

        message.getSOAPBody();
        return message;
    }
    
    protected SOAPMessage createSOAPMessageForFormPOST(HttpServletRequest request,
                                                MimeHeaders headers,
                                                ProcessorContext processorContext)
                                                throws IOException, SOAPException,
                                                       WebServiceException
    {
        // The operation comes from the "operationName" form field. A missing field gives null, and
        // no HTTP operation then matches.
        String operationName = getOperationNameForRestFormPost(request);
        Operation httpOp = getHttpOperationFromModel(operationName, request, "POST");
        if (httpOp != null) {
            HttpMessagePrototype httpProto = (HttpMessagePrototype) 
                httpOp.getInputMessage().getExtension(HttpMessagePrototype.EXTENSION_TYPE);
            // An HTTP POST operation whose input MIME type is not form-encoded is reported as not
            // found. The SOAPException travels through handleSoapException (status 4) to doPost,
            // which answers 404 with the operation name.
            if (!"application/x-www-form-urlencoded".equals(httpProto.getMimeContentType())) {
                throw new SOAPException(new OperationNotFoundException(operationName));
            }
        }
        
        return createSOAPMessageFromRequestParams(request, headers, processorContext,"POST", operationName, httpOp );
    }

    protected SOAPMessage createSOAPMessageForGET(HttpServletRequest request,
                                                MimeHeaders headers,
                                                ProcessorContext processorContext)
                                                throws IOException, SOAPException,
                                                       WebServiceException {
        // The operation comes from the first path-info segment, as in /getQuote?symbol=X.
        String operationName = getOperationNameForRestGet(request);
        Operation httpOp = getHttpOperationFromModel(operationName, request, "GET");
        
        return createSOAPMessageFromRequestParams(request, headers, processorContext, "GET", operationName, httpOp );        

    }
    protected SOAPMessage createSOAPMessageFromRequestParams(HttpServletRequest request,
                                                MimeHeaders headers,
                                                ProcessorContext processorContext,
                                                String httpMethod,
                                                String operationName,
                                                Operation httpOp)
            throws IOException, SOAPException,  WebServiceException {
        try {
            // A null operation is thrown and caught by this method's own catch below, which sends
            // it to the SOAP-port fallback by name.
            if (httpOp == null) {
            	throw new SOAPException(new OperationNotFoundException(operationName));
            }
            
            // Request parameters are serialized into an XML string, so GET and form requests then
            // follow the same REST payload path as raw XML posts.
            String restPayload = buildRestPayloadFromURL(httpOp, request);
            String soapVersion = null;
            WebServiceEndpointInfo endpoint = getProcessor().getEndpoint();
            // Only deployment endpoints give a version string here. Otherwise it stays null and
            // makeSOAPMessageFromRestPayload creates an unversioned message.
            if (endpoint instanceof WebServiceEndpoint) {
                soapVersion = ((WebServiceEndpoint) endpoint).getSoapVersion();
            }
            return makeSOAPMessageFromRestPayload(restPayload, headers, 
                processorContext, soapVersion);
        }
        catch (MddsException e) {
            throw new SOAPException(e);
        }
        catch (SOAPException se) {
            // Attempt to serve with binding from SOAP port.
            // This will check against the SOAP operation name
            // instead of REST URL local path
            if (se.getCause() instanceof OperationNotFoundException) {
                OperationNotFoundException onfe = (OperationNotFoundException) se.getCause();
                String opName = onfe.getOpName();
                return createSOAPMessageForGETUsingSOAPPort(request, headers, processorContext, opName);
            }
            throw se;
        } 
    }

    /**
     * Builds a SOAP envelope straight from request parameters using the SOAP operation's input
     * prototype. Unlike makeSOAPMessageFromRestPayload it does not set RestStyle, so in doPost the
     * reply is written as an ordinary SOAP message.
     */
    private SOAPMessage createSOAPMessageForGETUsingSOAPPort(HttpServletRequest request,
                                                MimeHeaders headers,
                                                ProcessorContext processorContext,
                                                String operationName)
                                                throws IOException, SOAPException,
                                                       WebServiceException {
        Operation soapOperation = getSOAPOperationFromModel(operationName, request);
        if (soapOperation == null) {
            // There is no further fallback, so this not-found error reaches doPost, which turns it
            // into a 404.
            throw new SOAPException(new OperationNotFoundException(operationName));
        }

        MessagePrototype prototype = (MessagePrototype) soapOperation.getInputMessage()
                .getExtension(MessagePrototype.EXTENSION_TYPE);

        SAAJEnvelopeBuilder envelope = new SAAJEnvelopeBuilder();
        ADTEnvelopeSerializer aes = new ADTEnvelopeSerializer();

        DataTreeFactory dataTreeFactory = DataTreeFactory.newInstance();
        MessageNode messageNode = dataTreeFactory.createMessageNode();

        Map<String, String> paramNameValues = RestUtils.constructParamNameValues(null, request, operationName);
        // For document-literal wrapped operations all parameters go inside one complex node set as
        // part 0. Otherwise each parameter is set on the message node as its own part.
        if (prototype.isDocLitWrapped()) {
            ComplexNode paramNode = dataTreeFactory.createComplexNode();
            messageNode.setPart(prototype.getPartName(0), paramNode);
            RestUtils.setParams( prototype.getWrappedParams(), paramNode, paramNameValues);
        }
        else {
            RestUtils.setParams(prototype, messageNode, paramNameValues);
        }

        try {
            aes.serialize( prototype , messageNode, envelope);
        }
        catch (MddsException e) {
            throw new SOAPException(e);
        }
        return envelope.getMessage();
    }
    /**
     * Looks only at the endpoint's own SOAP port, by the local part of its QName, and returns the
     * first operation whose name equals operationName exactly. It returns null when no test page
     * model exists.
     */
    protected Operation getSOAPOperationFromModel(String operationName, HttpServletRequest request) {
        Model model = getMddsModel(request);
        if (model == null) {
            return null;
        }
        Service s = model.getService(getProcessor().getEndpoint().getServiceName());
        Port p = s.getPort(getProcessor().getEndpoint().getPortName().getLocalPart());
        Operation[] operations = p.getOperations();

        for(int i = 0; i < operations.length; i++){
            if(operations[i].getOperationName().equals(operationName)){
                return operations[i];
            }
        }
        return null;
    }

    /**
     * Drops the leading '/' and cuts at the next '/': "/getQuote/extra" and "/getQuote" both give
     * "getQuote", and "/" gives an empty name. Path info must start with '/'.
     */
    protected String getOperationNameForRestGet(HttpServletRequest request){
        String opName = request.getPathInfo().substring(1);
        int pathInfoEndIdx = opName.indexOf('/');
        if ( pathInfoEndIdx >= 0 ) {
            opName = opName.substring(0, pathInfoEndIdx);
        }
        return opName;
    }

    protected String getOperationNameForRestFormPost(HttpServletRequest request){
        return request.getParameter("operationName");
    }

    /**
     * For endpoints without REST support, every body counts as SOAP and nothing is read. Otherwise
     * the reader advances to the first element and compares its namespace with the SOAP 1.1 and
     * 1.2 envelope namespaces. An Envelope root is SOAP; a root such as getQuote in its own
     * namespace is REST.
     */
    protected boolean isSoap(InputStream inputStream, HttpServletRequest request){
        if (!getProcessorForInvocation(request).getEndpoint().isRestSupported()) {
            return true;
        }

        SOAPEnvelopeConstants soap11EnvelopeConstants =
            SOAPEnvelopeConstants.getSOAPEnvelopeConstants(SOAPVersion.SOAP_11);
        SOAPEnvelopeConstants soap12EnvelopeConstants =
            SOAPEnvelopeConstants.getSOAPEnvelopeConstants(SOAPVersion.SOAP_12);

        XMLReader reader =
            XMLReaderFactory.newInstance().createXMLReader(inputStream, true);
        reader.nextElementContent();
        return soap11EnvelopeConstants.getEnvelope().equals(reader.getURI()) ||
            soap12EnvelopeConstants.getEnvelope().equals(reader.getURI());
    }

    /**
     * Sets the HTTP status from the context first, then writes the message from the context. It
     * returns the number of bytes sent, or 0 when there is no message to send.
     */
    protected long writeWebServiceResponse(ProcessorContext processorContext, HttpServletResponse response)
            throws IOException, SOAPException {
        SOAPMessage message;
        long resp_length = -1;

        setStatus(processorContext, response);
        if ((message = getValidatedSOAPMessage( processorContext)) == null) {
            ServerMessages.fineMsgServletOneway();
            // a 202 response carries no entity
            if (processorContext.getStatus() == 1) {
                // response.setContentType(null) is skipped when isWas is set; the Content-Type
                // header is still cleared in both cases.
                if (!this.isWas) {
                    response.setContentType(null);
                }
                response.setHeader("Content-Type", null);
                response.setContentLength(0);
            }
            return 0;
        }

        boolean isRest = Boolean.valueOf(
                (String)processorContext.getMessageContext().getProperty("RestStyle"));
        HttpServletRequest req = (HttpServletRequest)
            processorContext.getMessageContext().getProperty("transport.http.servletRequest");
        if (req != null) {
            // Copies the client's HTTP protocol version onto the message as a property, which the
            // SAAJ writer can read when serializing.
            message.setProperty("http.version", req.getProtocol()); 
        }
        resp_length = sendResponseMessage(response, message, isRest, isMtomConfigured(processorContext)); 
        return resp_length;
    }
    
    protected boolean isMtomConfigured(ProcessorContext processorContext) {
        // A missing property counts as MTOM off; only Boolean.TRUE turns it on.
        Boolean mtom = 
            (Boolean)processorContext.getMessageContext().getProperty( "oracle.integration.platform.web.service.mtomConfig");
        return (mtom != null && mtom);
    }
    
    /**
     * Maps context status to HTTP status: 1 gives 202, 2 and 5 give 500, 3 gives 404, 4 gives 400,
     * 6 gives 415, 7 gives 401 and 8 gives 403. Status 0 and any other value keep 200.
     */
    protected void setStatus(ProcessorContext processorContext, HttpServletResponse response) {
        int status = HttpServletResponse.SC_OK;
        switch (processorContext.getStatus()) {
            case 1:
                status = HttpServletResponse.SC_ACCEPTED;
                break;

            case 2:
                status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                break;

            case 3:
                status = HttpServletResponse.SC_NOT_FOUND;
                break;

            case 4:
                status = HttpServletResponse.SC_BAD_REQUEST;
                break;

            case 5:
                status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                break;

            case 6:
                status = HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE;
                break;

            case 7:
                status = HttpServletResponse.SC_UNAUTHORIZED;
                break;

            case 8:
                status = HttpServletResponse.SC_FORBIDDEN;
                break;
        }
        response.setStatus(status);
    }

    /**
     * Readies the context's reply for writing. It flags streamed provider responses and attaches
     * the endpoint's streaming configuration. At FINE level it logs the message as a fault or a
     * normal response. It calls saveChanges only when the message needs it and is not a streamed
     * provider response.
     */
    protected SOAPMessage getValidatedSOAPMessage(ProcessorContext processorContext) throws SOAPException {
        SOAPMessage message = processorContext.getMessageContext().getMessage();
        if (message != null) {
            Boolean streamProviderResponse = (Boolean)processorContext.getMessageContext().getProperty("oracle.j2ee.ws.server.stream.provider.response");
            if (streamProviderResponse != null && streamProviderResponse) { 
                message.setProperty("StreamOutgomingAttachments", streamProviderResponse);
            }
            StreamingAttachmentsConfig conf = getProcessor().getEndpoint().getStreamingAttachmentsConfig();
            if(conf != null) {
              message.setProperty("streaming.props", conf);
            }
            if (ServerMessages.isLoggable(Level.FINE)) {
                // conf != null stands for streaming here, so a message with a streaming
                // configuration is logged only as a fixed notice.
                String messageString = getMessageString(message, conf != null);
                if (message.getSOAPBody().hasFault()) {
                  ServerMessages.fineMsgServletFault(getPortName(), messageString);
                } else {
                  ServerMessages.fineMsgServletResponse(getPortName(), messageString);
                }
            }
            if ((streamProviderResponse == null || !streamProviderResponse)
                          && message.saveRequired()) {
            	message.saveChanges();
            }
        }
        return message;
    }
    /**
     * Sets UTF-8 before any parameter is read, because the servlet API applies the request
     * encoding only to parameters parsed after it is set.
     */
    protected void invokeRESTFromGET(HttpServletRequest request, HttpServletResponse response)
            throws IOException{
        // Make sure all incoming requests get translated into UTF-8
        request.setCharacterEncoding("UTF-8");
        invokeOperation(request, response);
    }

    /**
     * Finds the WSDL port that uses an HTTP binding for this verb, then looks up the model port of
     * the same name and returns its first operation named operationName. Any missing step gives
     * null.
     */
    private Operation getHttpOperationFromModel(String operationName, HttpServletRequest request, String httpMethod) {
        javax.wsdl.Port wsdlHttpPort = findHttpWsdlPort(request, httpMethod);
        if (wsdlHttpPort == null) return null;

        Model model = getMddsModel(request);
        if (model == null) {
            return null;
        }
        Service s = model.getService(getProcessorForInvocation(request).getEndpoint().getServiceName());
        Port p = s.getPort(wsdlHttpPort.getName());
        Operation[] operations = p.getOperations();

        for(int i = 0; i < operations.length; i++){
            if(operations[i].getOperationName().equals(operationName)){
                return operations[i];
            }
        }
        return null;
    }

    /**
     * Takes the portType of the endpoint's SOAP port, then scans every binding in the Definition
     * for one with the same portType and an HTTP binding for the verb. It returns the service port
     * bound to the first such binding, so if that binding has no port in the service, the result
     * is null and later bindings are not tried.
     */
    private javax.wsdl.Port findHttpWsdlPort(HttpServletRequest request, String httpMethod) {
        Definition def = getProcessorForInvocation(request).getEndpoint().getWSDLDefinition();
        if (def != null) {
            QName portName = getProcessorForInvocation(request).getEndpoint().getPortName();
            javax.wsdl.Service wsdlService =
                def.getService(getProcessorForInvocation(request).getEndpoint().getServiceName());
            javax.wsdl.Port wsdlSoapPort = wsdlService.getPort(portName.getLocalPart());
            QName portTypeName = wsdlSoapPort.getBinding().getPortType().getQName();
            for (Object wsdlBindingObj : def.getAllBindings().values()) {
                Binding wsdlBinding = (Binding) wsdlBindingObj;
                if (!portTypeName.equals(wsdlBinding.getPortType().getQName())) {
                    continue;
                }
                if (isHttpBinding(wsdlBinding, httpMethod)) {
                    return getWsdlPortForBinding(wsdlService, wsdlBinding);
                }
            }
        }
        return null;
    }

    /**
     * Only the first HTTPBinding extensibility element decides, and the verb is compared ignoring
     * case, so "get" matches GET.
     */
    private boolean isHttpBinding(Binding wsdlBinding, String httpMethod) {
        for (Object e : wsdlBinding.getExtensibilityElements()) {
            if (e instanceof HTTPBinding) {
                return httpMethod.equalsIgnoreCase(((HTTPBinding) e).getVerb());                
            }
        }
        return false;
    }

    private javax.wsdl.Port getWsdlPortForBinding(javax.wsdl.Service wsdlService, Binding wsdlBinding) {
        for (Object wsdlPortObj: wsdlService.getPorts().values()) {
            javax.wsdl.Port wsdlPort = (javax.wsdl.Port) wsdlPortObj;
            // Compares Binding objects by identity, so the port must refer to the very instance
            // returned by getAllBindings.
            if (wsdlPort.getBinding() == wsdlBinding) return wsdlPort;
        }
        return null;                            
    }

    
     /**
      * Checks whether the first path segment equals the location of some operation on any model
      * port that carries an HTTP port extension, and invokes it on a match. Example: path
      * /getQuote matches location "getQuote" but not "/getQuote". No model or no match gives a 404
      * XML error.
      */
     private void invokeRESTFromGETUsingHTTPBindings(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String operationURL = getOperationNameForRestGet(request);
            
        Model model = getMddsModel(request);
        if (model == null) {
            writeErrorResponse(response, "operation " + operationURL + " not found", HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        Service s = model.getService(getProcessor().getEndpoint().getServiceName());
        Port[] ports = s.getPorts();
                
        for(int i=0;i<ports.length;i++){
       
            HttpPort httpPort = (HttpPort)ports[i].getExtension(HttpPort.EXTENSION_TYPE, false);
            if(httpPort != null){
                Operation[] operations = ports[i].getOperations();
                for(int j=0;j<operations.length;j++){
                    HttpMessagePrototype httpMessage = (HttpMessagePrototype)operations[j].getInputMessage().getExtension(HttpMessagePrototype.EXTENSION_TYPE,false);
                    if(httpMessage != null){
                        if(httpMessage.getLocation().equals(operationURL)){
                            invokeRESTFromGET(request, response);
                            return;
                        } 
                    }
                }
            }     
        }
        writeErrorResponse(response, "operation " + operationURL + " not found", HttpServletResponse.SC_NOT_FOUND);
           
    }

    /**
     * Runs a whole REST call outside doPost: it builds the context, calls the processor, records
     * sizes and writes the reply in REST form. Any exception becomes an XML error body, 404 when
     * its cause is OperationNotFoundException and 500 otherwise. doPost's status mapping is not
     * used here.
     */
    private void invokeOperation(HttpServletRequest request, HttpServletResponse response){
        try {
            // A fixed UTF-8 XML default. writeRestResponse replaces it when a message is written.
            response.setContentType("text/xml; charset=\"UTF-8\"");
            ProcessorContext processorContext = new ProcessorContext();
            initProcessorContext(request, response, processorContext);
            // request.getSession() creates an HTTP session when the request has none, because the
            // contextualizer is built from the session's servlet context.
            processorContext.setContextualizer(new ServletContextualizer(request.getSession().getServletContext(), request, response));
            WebServiceProcessor processor = getProcessorForInvocation(request);
            // The request size is measured by re-serializing the parsed message, not from the raw
            // request bytes.
            processor.recordRequestSize (processorContext,
                getSOAPMessageSize (processorContext.getMessageContext().getMessage()));
            try {
                getProcessor().doService(processorContext);
            } catch (EndpointNotRunningException enre) {
                // ignored; whatever message is set is written below
            }

            SOAPMessage message = processorContext.getMessageContext().getMessage();
            processor.recordResponseSize (processorContext, getSOAPMessageSize (message));
            processor.recordSOAPFaultEvent (processorContext);
            
            if( message != null) {
                AdaptorOutputStream out = new AdaptorOutputStream(response.getOutputStream());
                writeRestResponse(message, response, out);
                // The content length is set after the body has been written, from the count kept
                // by AdaptorOutputStream.
                response.setContentLength((int)out.getLength());

            }else{
                if (!this.isWas) {
                    response.setContentType(null);
                }
                response.setContentLength(0);
            }

        } catch (Exception e) {
            Throwable cause = e.getCause();
            try {
                if (cause != null && cause instanceof OperationNotFoundException){
                    writeErrorResponse(response,cause.getLocalizedMessage(), HttpServletResponse.SC_NOT_FOUND);
                } else {
                    writeErrorResponse(response,e.getLocalizedMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }
            }
            catch(IOException ioe) {
                // Only failures while writing the error body itself end up as a stack trace on
                // standard error.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an empty message tree from the operation's HTTP input prototype, fills it from the
     * request parameters, and serializes it to an XML string. Callers always pass a non-null
     * operation.
     */
    private String buildRestPayloadFromURL(Operation httpOperation,HttpServletRequest request) throws MddsException {
        HttpMessagePrototype httpProto = (httpOperation == null) ? null :
            (HttpMessagePrototype) httpOperation.getInputMessage()
            .getExtension(HttpMessagePrototype.EXTENSION_TYPE);

        HttpMessageSerializer hms = new HttpMessageSerializer();
        Map<String, String> paramNameValues = RestUtils.constructParamNameValues(httpProto, request,
            httpOperation.getOperationName());

        MessageNode messageNode = HttpMessageSerializer.makeNewMessageNode(httpProto);
        ComplexPrototype proto = HttpMessageSerializer.getActualPrototype(httpProto);
        ComplexNode paramNode  = (ComplexNode) HttpMessageSerializer.getActualAdt(httpProto, messageNode);

        RestUtils.setParams(proto, paramNode, paramNameValues);

        StringWriter sw = new StringWriter();
        hms.serializeToXmlPayload(httpProto, messageNode, sw);
        return sw.toString();
    }

    /**
     * Writes the message into an AdaptorOutputStream with no target, only to count bytes.
     * Serialization errors are ignored, and a message whose writing did not finish counts as 0, as
     * does a null message.
     */
    private long getSOAPMessageSize(SOAPMessage msg) {
        long rtn = 0;
        if (msg !=null) {
            AdaptorOutputStream aos = new AdaptorOutputStream(null);
            try {
                msg.writeTo(aos);
                aos.close();
            }
            catch (Exception soapException) {}
            if (aos.isWritingFinished())
                rtn = aos.getLength();
        }
        return rtn;
    }

    /**
     * Copies the message's MIME headers onto the response and then writes the body: the SOAP
     * envelope, or for REST only the first body element or an error element. It returns the length
     * from Content-Length, or the byte count when that header is missing.
     */
    protected long sendResponseMessage(HttpServletResponse response,SOAPMessage message, boolean isRest, boolean isMtomConfigured)
        throws IOException, SOAPException {
        Iterator iterator = message.getMimeHeaders().getAllHeaders();
        long contentLength=-1;
        while(iterator.hasNext()) {
            MimeHeader header=(MimeHeader)iterator.next();
            try {
                if("Content-Length".equalsIgnoreCase(header.getName())) {
                    // A REST body is smaller than the SOAP message, so its Content-Length is only
                    // used as a buffer size. contentLength stays -1 and the real length is counted
                    // below.
                    if(!isRest){
                        contentLength = Long.valueOf(header.getValue()).longValue();
                        response.setContentLength((int)contentLength);
                    }else{
                        response.setBufferSize(Long.valueOf(header.getValue()).intValue());
                    }
                }else if("Content-Type".equalsIgnoreCase(header.getName())) {
                    response.setHeader(header.getName(),header.getValue());
                    response.setContentType(header.getValue());
                }else{
                    response.setHeader(header.getName(),header.getValue());
                }
            }
            catch(NumberFormatException e) {
                // A non-numeric Content-Length is logged and skipped, leaving contentLength at -1
                // so the length is counted instead.
                ServerMessages.warningMsgServletTrace(e);
            }
        }
        OutputStream os = response.getOutputStream();
        if(contentLength == -1) {
            // With no known length the output is wrapped in a counting stream. Example: a REST
            // reply of 300 bytes ends with setContentLength(300) and returns 300; a SOAP message
            // with Content-Length 512 is written directly and returns 512.
            os = new AdaptorOutputStream(response.getOutputStream());
        }

        if(isRest)
            writeRestResponse(message, response, os);
        else
            message.writeTo(os);


        if(contentLength == -1){
            contentLength = ( (AdaptorOutputStream) os ).getLength();
            if(isRest){
                response.setContentLength((int)contentLength);
            }
            os.close();
        }

        return contentLength;
    }

    /**
     * Writes a successful reply as just the first element child of the SOAP body, serialized in
     * UTF-8 as text/xml. A body with no element child writes nothing. Faults go to writeRESTFault.
     */
    private void writeRestResponse(SOAPMessage message, HttpServletResponse response,
        OutputStream outStream) throws SOAPException, IOException {

        if(!message.getSOAPBody().hasFault()){
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/xml");
            Iterator children = message.getSOAPBody().getChildElements();

            Element responseElement;
            Node child;
            // Skips text and other non-element nodes before the first element and returns quietly
            // if there is none.
            for(;;) {
                if(!(children.hasNext()))
                    return;
                child = (Node) children.next();
                if(child.getNodeType() == Node.ELEMENT_NODE)
                    break;
            }

            responseElement = (Element)child;
            String elem = XMLUtil.element2String(responseElement);
            outStream.write(elem.getBytes("UTF-8"));
        }else{
            writeRESTFault(response, message, outStream);
        }
    }

    /**
     * Sends status 500 with the fault string escaped inside an error element. The return value is
     * the character count of the buffer, which equals the bytes written only for ASCII text.
     */
    private long writeRESTFault(HttpServletResponse response, SOAPMessage message, OutputStream outStream) throws IOException, SOAPException {
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.setContentType("text/xml");
        StringBuffer buffer = new StringBuffer();

        buffer.append("<error>");
        buffer.append(XMLWriter.escapeText(message.getSOAPBody().getFault().getFaultString()));
        buffer.append("</error>");

        outStream.write(buffer.toString().getBytes("UTF-8"));
        return buffer.length();
    }

    /**
     * Writes a fixed HTML 500 page saying GET is not supported and returns its character count.
     */
    protected long writeGetNotSupported(HttpServletResponse response) throws IOException {
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");
        StringBuffer buffer = new StringBuffer();

        buffer.append("<HTML><HEAD><TITLE>");
        buffer.append("Web Service");
        buffer.append("</TITLE></HEAD><BODY><H2>");
        buffer.append("HTTP GET Not Supported");
        buffer.append("</H2>");
        buffer.append("</BODY></HTML>");

        out.println(buffer.toString());
        return buffer.length();
    }

    /**
     * The message is HTML-encoded inside an error element. println adds a line separator that the
     * returned character count leaves out.
     */
    private long writeErrorResponse(HttpServletResponse response, String errorMsg, int responseCode)
            throws IOException{
        response.setStatus(responseCode);
        PrintWriter out = response.getWriter();
        response.setContentType("text/xml");
        StringBuffer buffer = new StringBuffer();

        buffer.append("<error>");
        buffer.append(TestPageUtils.htmlEncode(errorMsg));
        buffer.append("</error>");

        out.println(buffer.toString());
        return buffer.length();
    }

    /**
     * Used when nothing else can be written: status 500 and a zero content length, with no body.
     */
    protected void writeEverythingElseFailedErrorResponse(HttpServletResponse servletResponse) {
        servletResponse.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        servletResponse.setContentLength(0);
    }

    /**
     * Serializes the whole message with the platform default charset for logging. Any failure
     * gives an empty string instead of an exception.
     */
    protected String getMessageString(SOAPMessage message, boolean streaming) {
    	if (streaming)
    		return "Streaming attachments configured, message cannot be logged.";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream ();

        try{
            message.writeTo(outputStream);
            return new String(outputStream.toByteArray());
        }
        catch(Exception e){
            return "";
        }
    }

    protected String getContentType() {
        // Only an explicit SOAP_11 gives text/xml. SOAP 1.2 and a null soapVersion both give
        // application/soap+xml.
        return SOAPVersion.SOAP_11.equals(soapVersion) ? "text/xml" : "application/soap+xml";
    }


    protected String getPathToWSDL(HttpServletRequest request) {
        // Returns the literal string "null". Unless a subclass overrides it, every request shares
        // one testPageProviders key and so one test page.
        return "null";
    }
    
    protected void displayErrorPage(HttpServletRequest request, HttpServletResponse response, Exception e)
            throws IOException {
        displayErrorPage(request, response, e, null);
    }

    /**
     * Renders an HTML page with the test-page styles, the endpoint name and a ?WSDL link. Errors
     * recorded by the handler take priority over the exception, and when the exception is shown,
     * its stack trace is also logged as severe.
     */
    protected void displayErrorPage(HttpServletRequest request, HttpServletResponse response, Exception e,
            TestPageErrorHandler mddsErrorHandler)
            throws IOException {

        PrintWriter out = response.getWriter();
        String servletPath = request.getServletPath();
        String requestURI = MddsJsTestPage.getRequestURI(request);
        response.setContentType("text/html");
        out.println("<html><head><title>" + servletPath + " Web Service</title>");
        
        out.println("<style type=\"text/css\" media=\"screen\">A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}\n" +
        "A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}\n" +
        "A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}\n" +

        "A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}\n" +
        "A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}\n" +
        "A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}\n" +

        "BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:12px; color:#000000; background-color : #FFFFFF;}\n" +

        "H1 { font-family: Arial, Helvetica, sans-serif; font-size:150%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}\n" +

        "H2 {font-family: Arial, Helvetica, sans-serif; font-size:120%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}\n" +

        "H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}\n" +

        "H4 {font-family: Arial, Helvetica, sans-serif;font-size:10pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}\n" +

        "P.indent {text-indent: 9%;}\n\n" +

        ".testpage-message-body-editor { margin: 10 0 10px 10px; font-size: 12px; }\n\n" +

        ".testpage-complex-editor { margin: 10 0 0 10px; font-size: 12px;}\n\n" +

        ".testpage-complex-editor-body { margin: 10 0 0 10px; }\n\n" +

        ".testpage-complex-editor-part {\tmargin: 10 10 0 10px; }\n\n" +

        ".testpage-header-editor { margin: 10 0 30 10px; font-size: 12px; }\n\n" +

        ".testpage-header-editor-part { margin: 0 0 10 0px; font-size: 12px; }\n\n" +

        ".testpage-simpletype-type-tag  { color: rgb(128, 0, 128); padding: 0px;\tfont-size: 12px; margin: 0 2 0 10px; }\n\n" +

        ".testpage-simpletype-tag {color: blue; font-size: 12px; margin: 0 6 0 2px; text-align:right; }\n\n" +

        ".testpage-complextype-tag  {color: black; font-size: 12px; font-weight: bold;}\n\n" +

        ".testpage-input {font-size: 12px; text-align:left; }\n\n" +

        ".testpage-input-box {border: 1px solid dimgray; font-size: 12px; text-align:left;}\n\n" +

        ".testpage-dropdown { font-size: 12px;}\n\n" +

        ".testpage-dropdown-box {font-size: 12px;}\n\n" +

        ".testpage-arraytype-tag {color: black; font-size: 12px; font-weight: bold;}\n\n" +

        ".testpage-array-element-tag { margin: 0 0 0 10px; }\n\n" +

        ".testpage-array-element { margin : 10px; background-color: #FFFFFF; background-image: url(\"med_sub_BG.gif\"); }\n\n" +

        ".testpage-arraytype-adder { font-size: 12px; }\n\n" +

        ".testpage-checkbox { height: 12px; width: 12px; margin: 2 2 3 0px; }\n\n" +

        "table {border-spacing: 0;}\n\n" +

        "td {padding: 1px 4px 1px 4px; width: 130px; }\n\n" +

    ".testpage-invocation-textarea { margin: 10px 0 0 10px; font-size: 12px; border-top: solid #95b7cd 1px;\n" +
    "     border-left: solid #95b7cd 1px; border-bottom: solid #95b7cd 1px; border-right: solid #95b7cd 1px; }\n\n" +
    
    ".testpage-invocation-button { margin: 10px 0 10px 150px; font-size: 12px;}\n\n" +
    
    ".testpage-array-remove { background-image: url(delete.gif);  background-repeat: no-repeat; clear: both; display: inline-block; }\n\n" +
    
    ".testpage-array-add { background-image: url(add.gif);  background-repeat: no-repeat; clear: both; display: block; position: relative; left: 1px}\n\n" +
    
    ".xmlViewer {font-family: monospace; height: 300px; width: 95%; overflow: auto; position: relative; left:0px;}\n\n" +
    
    ".xmlViewer2 {font-family: monospace; height: 85%; width: 95%; overflow: auto; position: relative; left:0px;}\n\n" +
    
    ".xmlTag {color: #336699; background-color: transparent; font-weight: bold;}\n\n" +

    ".xmlAttName {color: #990000; background-color: transparent}\n\n" +
    
    ".xmlAttEqual {color: #006699; background-color: transparent}\n\n" +
    
    ".xmlAttValue {color: #0033cc; background-color: transparent}\n\n" +

    ".mode-select { margin: 0 0 0 10px;}\n\n" +

    ".extras { margin: 10px 0 0 0px; font-size: 12px; }\n\n" +

    ".expander-open {background-image: url(disclosure_expanded.png); background-repeat: no-repeat; background-position: center; display:inline-block;}\n\n" +
    ".expander-closed { background-image: url(disclosure_collapsed.png); background-repeat: no-repeat; background-position: center; display:inline-block;}\n\n" +

    "div.bar {width:85%; padding-left:15px; border-color: rgb(128,128,128);border-width: 0px 0px 1px 0px ; border-style:solid; line-height: 0}\n\n" +
    "div.container {position:relative; border-width:1px; border:solid #95b7cd 2px; margin-top:20px;padding-top:20px}\n\n" +
    "div.operation {position:absolute; top:-12px; left:40px; background-color:white}\n\n" +
    "a .alt { visibility: hidden; position: relative; left: -4px; }\n" +
    "</style>"
        );
        out.println("</head><body>");
        out.println("<h2> Cannot Test this Web Service using the Test Page </h2>");
        out.println();

        // Works without a processor or endpoint, printing "Unknown Endpoint" instead of a name.
        WebServiceEndpointInfo endpoint = getProcessor() != null ? getProcessor().getEndpoint() : null;
        if (endpoint == null) {
            out.print("<h3>Unknown Endpoint");
        }
        else {
            out.print("<h3>Endpoint Name : " + endpoint.getEndpointName());
        }

         out.print(" (<a href=\"" + requestURI + "?WSDL\">Service " + "Description" +
            "</a>) </h3>");
            if (mddsErrorHandler != null && mddsErrorHandler.hasErrors()) {
                out.println("<p> " + mddsErrorHandler.getAllErrorsHtml());
            } else if (e != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                e.printStackTrace(new PrintStream(os));
                ServerMessages.severeMessage(os.toString());
                // The localized message is HTML-encoded; without one, e.toString() is printed
                // instead.
                if (e.getLocalizedMessage() != null) {
                    out.println("<p>" + TestPageUtils.htmlEncode(e.getLocalizedMessage()));
                } else {
                    out.println("<p>" + e.toString());
                }
            }

            out.println("<p><i>" + "You can test the Web Service using a Java client." + "</i></p>");
            out.println();
            out.println("</body></html>");
    }
    
    /**
     * Status 400 with an HTML page. The content length is taken from the character count that
     * writeBadRequestResponse returns.
     */
    protected void processBadRequest(HttpServletResponse response, Exception e) 
        throws IOException {
      
        response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        long len = writeBadRequestResponse(response, e.getMessage());
        response.setContentLength((int)len);
    }
    
    protected long writeBadRequestResponse(HttpServletResponse response, String errMsg) 
        throws IOException {
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");
        StringBuffer buffer = new StringBuffer();

        buffer.append("<HTML><HEAD><TITLE>");
        buffer.append("Web Service");
        buffer.append("</TITLE></HEAD><BODY><H1>");
        buffer.append("Bad Request");
        buffer.append("</H1>");
        buffer.append("<PRE>");
        // The error text is HTML-encoded inside a PRE block, so line breaks in the exception
        // message are kept.
        buffer.append(TestPageUtils.htmlEncode(errMsg) );
        buffer.append("</PRE>");
        buffer.append("</BODY></HTML>");
        
        out.print(buffer.toString());
        return buffer.length();
    }
    
    /**
     * Prefers the QName string form, such as {urn:a}P. It falls back to the endpoint name, and
     * gives "" when there is no processor or endpoint, so log calls never receive null.
     */
    protected String getPortName() {
        String portName = "";

        WebServiceProcessor processor = getProcessor();
        if (processor != null) {
            WebServiceEndpointInfo endpoint = processor.getEndpoint();
            if (endpoint != null) {
                QName wsdlPort = endpoint.getPortName();
                if (wsdlPort != null) {
                    portName = wsdlPort.toString();
                }
                else {
                    portName = endpoint.getEndpointName();
                }
            }
        }
        return portName;
    }

    protected abstract SOAPVersion getSOAPVersion(MimeHeaders headers) throws SOAPException;

    /**
     * Most paths here call this without a null check, so request handling expects a non-null
     * processor.
     */
    protected abstract WebServiceProcessor getProcessor();

    protected boolean needsTestPageInit(HttpServletRequest req) {
        // Stays true until initMddsTestPage stores a test page that has a model under this
        // request's getPathToWSDL key.
        return getMddsModel(req) == null;
    }

    protected WebServiceProcessor getProcessorForInvocation(HttpServletRequest request) { 
        // Hook for choosing a processor per request. Several paths, such as reading limits, XML
        // format, streaming configuration and the test-page model, still call getProcessor()
        // directly, so an override only changes the calls routed through here.
        return getProcessor();
    }

    protected void addAttributesForTestPage (HttpServletRequest req) {
        // This method can be overriden to add customized attributes to be used by the test page generator.
    }
    
    /**
     * @return InputStream to be used for streaming purpose.
     */
    protected InputStream setupInputStream (final WebServiceEndpointInfo info,
            final HttpServletRequest request,
            InputStream requestInputStream) throws IOException {
        // With a positive limit, a declared Content-Length above it fails at once. Example: limit
        // 1000 and Content-Length 1500 throw "max = 1000 content-length = 1500", which doPost
        // answers as a client fault with HTTP 500. An unknown length (-1) passes this check, and
        // the limit is also handed to the AdaptorInputStream.
        final long maxRequestSize = info.getMaxRequestSize();
        if (maxRequestSize > 0) {
            long contentLength = request.getContentLength();
            if (contentLength > maxRequestSize) {
                String message = "max = " + maxRequestSize + " content-length = " + contentLength;
                throw new RequestTooLongException(message);
            }
            requestInputStream = new AdaptorInputStream(requestInputStream, 
                    maxRequestSize);
            request.setAttribute(ADAPTOR_INPUT_STREAM, requestInputStream);
        } else {
            requestInputStream = new AdaptorInputStream(requestInputStream);
            request.setAttribute(ADAPTOR_INPUT_STREAM, requestInputStream);
        }
        return requestInputStream;
    }
       
    /**
     * When this returns false, a SOAP post whose URL carries path info is rejected as an unknown
     * endpoint.
     */
    protected abstract boolean allowPathInfo();
    
    /**
     * Writes three files into dir: prefix+"stub.js", prefix+"stub.html" and
     * prefix+"test_"+language+".js". With prefix "Svc" and English these are Svcstub.js,
     * Svcstub.html and Svctest_en.js, the names handleNonWsdlGet serves when the servlet name is
     * the prefix. Generator errors are logged at FINE and leave whatever was written so far.
     */
    protected void generateJsFiles(
        final File dir, final Model model, final Port port,
        final String filePrefix, final Locale locale)
        throws IOException
    {
        final File stubFile = new File(dir, (filePrefix + "stub.js"));
        final File docFile = new File(dir, (filePrefix + "stub.html"));
        
        try {
            // File creation and writing run with this code's permissions. A checked exception
            // other than IOException is rethrown wrapped in RuntimeException.
            AccessController.doPrivileged(new PrivilegedExceptionAction() { 
                public Object run() throws Exception { 
        stubFile.createNewFile();
        // Locking on the interned canonical path gives one lock object per file in this JVM.
        // handleNonWsdlGet takes the same lock before reading, so a reader does not see a
        // half-written file from a writer in this JVM.
        synchronized (stubFile.getCanonicalPath().intern()) { 
        docFile.createNewFile();
        synchronized (docFile.getCanonicalPath().intern()) { 
            PrintWriter stubWriter = new PrintWriter(new FileOutputStream(stubFile));
            PrintWriter docWriter = new PrintWriter(new FileOutputStream(docFile));
            try {
                JavascriptStubGenerator stubGenerator =
                        new JavascriptStubGenerator(model, port,
                        (port.getName().getLocalPart() + '_'), stubWriter, docWriter);
                stubGenerator.generateStub();
            } catch(Exception e) {
                ServerMessages.fineMsgServletTestpageError(e.getMessage());
            }
            docWriter.flush();
            docWriter.close();
            stubWriter.flush();
            stubWriter.close();
        }}
        File testPageFile =
            new File(dir, (filePrefix + "test_" + locale.getLanguage() + ".js"));
        testPageFile.createNewFile();
        synchronized (testPageFile.getCanonicalPath().intern()) { 
            PrintWriter writer =
                new PrintWriter(new OutputStreamWriter(new FileOutputStream(testPageFile), "UTF-8"));
            try {
                MddsTestpageJsGenerator testPageJsGenerator = 
                    new MddsTestpageJsGenerator(writer);
                testPageJsGenerator.generateTestJsWithLib(port, locale);
            } catch(Exception e) {
                ServerMessages.fineMsgServletTestpageError(e.getMessage());
            }
            writer.flush();
            writer.close();
        }
        return null; 
                } });
        } catch (PrivilegedActionException pae) {
            if (pae.getException() instanceof IOException)
                throw (IOException) pae.getException();
            if (pae.getException() instanceof RuntimeException)
                throw (RuntimeException) pae.getException();
            throw new RuntimeException(pae.getException());
        }
    }

    
    /**
     * Searches every service and returns the first port whose full QName equals portName, or null.
     */
    protected Port getCorrectPortFromModel(Model model, QName portName) {
        Service[] services = model.getServices();
        for (int i=0; i<services.length; i++) {
            Port[] ports = services[i].getPorts();
            for (int j=0; j<ports.length; j++) {
                if (ports[j].getName().equals(portName))
                    return ports[j];
            }
        }
        return null;
    }
    
    /**
     * Wraps the processor in a colocation proxy of WebServiceInvoker and registers it under the
     * endpoint identifier, so in-process callers can reach it without HTTP. Nothing is registered
     * when the identifier or proxy is null. Failures are logged as a warning with the endpoint
     * name, or "<unknown>" if the failure came before the name was read.
     */
    protected void registerLocalService() {
        String endpointName = "<unknown>";
        try{            
            WebServiceProcessor myProcessor = getProcessor();
            WebServiceEndpointInfo endPt = myProcessor.getEndpoint();
            endpointName = endPt.getEndpointName();
            ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();            
            WebServiceInvoker proxy = providerAdapter.makeCollocationProxy(WebServiceInvoker.class, myProcessor);           
            String regKey = endPt.getEndpointIdentifier();
            if (regKey != null && proxy != null) {
                LocalServiceRegistry.getInstance().registerService(regKey, proxy);
            }
        } catch (Exception e) {
            ServerMessages.warningUnableToRegisterLocalServiceEndpoint (endpointName, e);
        }
    }
    
    /**
     * Removes the entry under the same endpoint identifier that registerLocalService used.
     */
    protected void deRegisterLocalService () {
        WebServiceProcessor myProcessor = getProcessor();
        WebServiceEndpointInfo endPt = myProcessor.getEndpoint();
        if (endPt != null) {
            String regKey = endPt.getEndpointIdentifier();
            if (regKey != null) {
                LocalServiceRegistry.getInstance().deRegisterService(regKey);
            }
        }
    }

    protected ObjectName registerConfigMBean(final WebServicesDescriptor webServicesDescriptor, 
        final URL wsdlUrl,
        final String contexRoot) {
        // Same as the overload below with no extra MBean properties.
        return registerConfigMBean(webServicesDescriptor, wsdlUrl, contexRoot, null);      
    }

    /**
     * Returns null without registering in these cases: an MBean matching the name already exists,
     * the descriptor schema version cannot be found, the version has no JAXB context path, or any
     * error occurs. Otherwise it creates the config object and MBean and returns its ObjectName.
     * The caller's Properties object, if given, gains the WsdlUrl, SddPath and PddVersion entries.
     */
    protected ObjectName registerConfigMBean(final WebServicesDescriptor webServicesDescriptor, 
        final URL wsdlUrl,
        final String contexRoot, Properties properties) {
        final String moduleName = getProcessor() != null ? getProcessor().getModuleName() : "";
        InputStream pddInArchive = null;
        try {
            String mbeanNameStr = getConfigMBeanName(webServicesDescriptor, contexRoot);
            final ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
            
            // Appending ",*" makes a pattern that also matches names carrying extra keys, such as
            // contextRoot, so a second servlet of the same module does not register again.
            if (mgmt.doesMBeanExist(new ObjectName(mbeanNameStr + ",*"))) {
                return null;
            }
            final ObjectName webServicesName = new ObjectName(mbeanNameStr);
            String pddPath = null;
            
            if (webServicesDescriptor != null && webServicesDescriptor.isEJBWebService()) {
                pddPath = EJB_CONFIGURATION_FILE.substring(1);
            } else {
                pddPath = CONFIGURATION_FILE.substring(1);
            }    
            // The slash is added back for the context resource lookup; the stream is closed in the
            // finally block.
            pddInArchive = getServletContext().getResourceAsStream("/" + pddPath);

            String pddSchemaVersion = 
                (webServicesDescriptor != null) ? webServicesDescriptor.getProprietaryDescriptor().getSchemaVersion() : null;
            if (pddSchemaVersion == null) {
                // When the descriptor model has no schema version, the descriptor file itself is
                // parsed for it. Failing that, registration stops with a console message.
                pddSchemaVersion = directlyResolveSchemaVersion(pddPath);
                if (pddSchemaVersion == null) {
                    System.out.println("Unable to determine oracle-webservices schema version in module: " + moduleName);
                    return null;
                }
            }
            Class mbeanImpl = Class.forName("oracle.j2ee.ws.mgmt.server.mbean.WebServices");
            Class mbeanIntf =
                Class.forName("oracle.j2ee.ws.server.management.mbeans.WebServicesConfigMXBean");
            Field svField = mbeanImpl.getField("PDD_SCHEMA_VERSION_CONTEXTPATH");
            // Reads a static field, hence get(null), holding a map from descriptor schema version
            // to JAXB context path.
            Map<String,String> m = (Map<String,String>) svField.get(null);
            String jaxbContextPath = m.get(pddSchemaVersion);
            if (jaxbContextPath == null) {
                System.out.println("Unsupported oracle-webservices schema version: " + pddSchemaVersion + " in module: " + moduleName);
                return null;
            }
            
            if (properties == null) {
                properties = new Properties();
            }
            if (wsdlUrl != null) { 
                properties.setProperty("WsdlUrl", wsdlUrl.toString());
            }
            properties.setProperty("SddPath", getSDDPath(webServicesDescriptor));
            properties.setProperty("PddVersion", pddSchemaVersion);         
            
            final DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            StringBuffer configUri = new StringBuffer(
                    deploymentAdapter.getModuleUri(getServletContext()));
            // The config URI is the module URI plus "/" plus the relative descriptor path, for
            // example moduleUri + "/WEB-INF/oracle-webservices.xml".
            configUri.append('/').append(pddPath);
            wsMBeanAssociationInfo = new DefaultConfigObjectMBeanAssociationInfo(
                configUri.toString(),
                jaxbContextPath,
                mbeanImpl,
                mbeanIntf,
                new WebServiceDescriptorObjectUptake[]{new WebServiceDescriptorObjectUptake()},
                webServicesName,
                properties,
                pddInArchive
            );
            wsMBeanAssociationInfo.initializeConfigObjectAndAssociatedMBean();
            return wsMBeanAssociationInfo.getConfigMBeanObjectName();
        } catch (Throwable e) {
            // Every failure, including Errors, is logged as a warning with the application and
            // module names rather than failing servlet start.
            final String appName = (getProcessor() != null) ? getProcessor().getAppName() : "";
            ServerMessages.warningMBeanRegisterError(appName, moduleName, e);
            return null;
        }
        finally {
            if (pddInArchive != null) {
                try {
                    pddInArchive.close();
                } catch (Exception ex) {}
            }
        }
    }

    /**
     * Registers the client config MBean for the module's client descriptor, and does nothing when
     * clientDD is null or a matching MBean exists. The name builder calls isEJBWebService on the
     * descriptor without a null check, so a null descriptor ends in the warning log.
     */
    protected void registerClientConfigMBean(final WebServicesDescriptor webServicesDescriptor,
        final OracleJrfWebservicesClient clientDD) {
        final String moduleName = (getProcessor() != null) ? getProcessor().getModuleName() : "";
        InputStream pddInArchive = null;
        if (clientDD == null) {
            return;
        }
        try {
            String mbeanNameStr = getConfigMBeanName(webServicesDescriptor, clientDD);
            final ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
            if (mgmt.doesMBeanExist(new ObjectName(mbeanNameStr + ",*"))) {
                return;
            }
            final ObjectName objectName = new ObjectName(mbeanNameStr);
            String pddPath = "WEB-INF/oracle-webservices-client.xml";
            pddInArchive = getServletContext().getResourceAsStream("/" + pddPath);
            Class mbeanIntf = JRFClients.class;
            Class mbeanImpl = Class.forName("oracle.j2ee.ws.mgmt.server.mbean.JRFClientsImpl");
            String jaxbContextPath = "oracle.j2ee.ws.common.jaxb";
            final DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            StringBuffer configUri = new StringBuffer(
                    deploymentAdapter.getModuleUri(getServletContext()));
            configUri.append('/').append(pddPath);
            wsClientMBeanAssociationInfo = new DefaultConfigObjectMBeanAssociationInfo(
                configUri.toString(),
                jaxbContextPath,
                mbeanImpl, // client mbean impl
                mbeanIntf, // client mbean intf
                new WebServiceDescriptorObjectUptake[]{new WebServiceDescriptorObjectUptake()},
                objectName,
                null,
                pddInArchive
            );
            wsClientMBeanAssociationInfo.initializeConfigObjectAndAssociatedMBean();
        } catch (Throwable e) {
            final String appName = (getProcessor() != null) ? getProcessor().getAppName() : "";
            ServerMessages.warningMBeanRegisterError(appName, moduleName, e);
        }
        finally {
            if (pddInArchive != null) {
                try {
                    pddInArchive.close();
                } catch (Exception ex) {}
            }
        }
    }

    /**
     * Builds the config MBean name from the application, an EJBModule or WebModule key, and fixed
     * type keys. Example: application A, web module M, isWas set and contextRoot "/ctx" end in
     * "J2EEApplication=A,WebModule=M,type=WebServicesConfig,wsconfigtype=WebServicesConfig,contextRoot=ctx".
     * A leading slash of the context root is dropped.
     */
    private String getConfigMBeanName(final WebServicesDescriptor webServicesDescriptor, String contextRoot) {
            StringBuffer sb = new StringBuffer("oracle.j2ee.config:");
            sb.append("J2EEApplication=").append(getProcessor().getAppName());
            if (webServicesDescriptor != null && webServicesDescriptor.isEJBWebService()) {
                sb.append(",EJBModule=").append(getProcessor().getModuleName());
            } else {
                sb.append(",WebModule=").append(getProcessor().getModuleName());
            }
            sb.append(",type=WebServicesConfig");
            sb.append(",wsconfigtype=WebServicesConfig");
            if ((this.isWas || this.isJBoss) && contextRoot != null) {
                sb.append(",contextRoot=");
                if (contextRoot.startsWith("/")) {
                    contextRoot = contextRoot.substring(1);
                }
                sb.append(contextRoot);
            }
            return sb.toString();
    }
    
    /**
     * The config framework requires an uptake callback. This one receives the config object and
     * does nothing with it.
     */
    class WebServiceDescriptorObjectUptake implements ConfigObjectUptake {
        public void setConfigObject(Object confObj) {
        }
    }

    /**
     * Client MBean names use type WSAsyncCallbackClients and never include a context root,
     * whatever the platform.
     */
    private String getConfigMBeanName(WebServicesDescriptor webServicesDescriptor, OracleJrfWebservicesClient clientDD) {
        StringBuffer sb = new StringBuffer("oracle.j2ee.config:");
        sb.append("J2EEApplication=").append(getProcessor().getAppName());
        if (webServicesDescriptor.isEJBWebService()) {
            sb.append(",EJBModule=").append(getProcessor().getModuleName());
        } else {
            sb.append(",WebModule=").append(getProcessor().getModuleName());
        }
        sb.append(",type=WSAsyncCallbackClients");
        return sb.toString();
    }
    
    
	/**
	 * Accepts a file only when its name equals the given name exactly, case-sensitively, whatever
	 * directory it is in.
	 */
	static class FilenameOnlyFilter implements FilenameFilter {
	    String name;
	    
	    FilenameOnlyFilter(String name) {
	        this.name = name;
	    }
	    
	    public boolean accept(File dir, String name) {
           return this.name.equals(name);
        }
	}
	
	
	/**
	 * Parses the descriptor from the module's resources with the deployment entity resolver and
	 * extracts the version from its root element. Any failure, including a missing resource, is
	 * logged as severe and gives null, which makes registerConfigMBean give up.
	 */
	private String directlyResolveSchemaVersion(String pddPath) {
		
	    InputStream is = null;
	    
	    try {
	        is = getServletContext().getResourceAsStream(
	            "/" + pddPath);  
            XMLDocument doc = XMLUtil.parseDocument(is,
                WebServicesDeploymentUtil.getEntityResolver());
            Element ows = doc.getDocumentElement();
            return OracleWebServicesXML.extractVersionInfo(ows);
            
        } catch (Exception e) {
            // severeMessage logs the stacktrace ...
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(os));
            ServerMessages.severeMessage(os.toString());
            return null;        
        } finally {
            if (is != null){
                try {
                    is.close();
                } catch (Exception ex) {
                    // best effort close
                }
            }            
        }
	}    

    /**
     * Returns where standard-webservices.xml lives: under /META-INF/ for EJB web services, else
     * /WEB-INF/. A missing resource gives just the directory, a jndi URL gives its full external
     * form, and any other URL gives its path, for example
     * /srv/app/WEB-INF/standard-webservices.xml for a file URL.
     */
    private String getSDDPath(WebServicesDescriptor webServicesDescriptor) {
        String path = "/WEB-INF/";
        if (webServicesDescriptor != null && webServicesDescriptor.isEJBWebService()) {
            path = "/META-INF/";
        }
        try {
            URL url = getServletContext().getResource(path + "standard-webservices.xml");
            if (url == null) {
                return path;
            }
            if ("jndi".equals(url.getProtocol())) {
                return url.toExternalForm();
            }
            return url.getPath();
        } catch (MalformedURLException mue) {
           mue.printStackTrace();
            return path;
        }
    }
    
    /**
     * Writes an HTML page with the encoded message and leaves the HTTP status as it was.
     */
    protected void displayInvalidRequest (HttpServletResponse resp, String errMsg) throws IOException {
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        out.println("<html><head><title>Invalid Request</title>");
        out.println("</head><body>");
        out.println("<h2>" + TestPageUtils.htmlEncode(errMsg) + "</h2>");
        out.println("</body></html>");
    }
    
    protected boolean isSoapSupported(HttpServletRequest req){
        return getProcessorForInvocation(req).getEndpoint().isSoapSupported();
    }
    
    /**
     * Implementations are expected to build the test page and store it with storeTestPage. Until
     * they do, needsTestPageInit stays true and the page is rebuilt on each test-page request.
     */
    abstract protected void initMddsTestPage(HttpServletRequest req) 
            throws MddsException, IOException, WSDLException;

    protected MddsJsTestPage getTestPage(HttpServletRequest req)  {
        return (MddsJsTestPage)testPageProviders.get(getPathToWSDL(req));
    }
    
    /**
     * Null when no test page is stored under the key. getSOAPOperationFromModel and
     * getHttpOperationFromModel then return null, which REST lookups report as operation not
     * found.
     */
    protected Model getMddsModel(HttpServletRequest req) {
        MddsJsTestPage page = getTestPage(req);
        if (page == null) return null;
        return page.getModel();
    }
    
    protected void storeTestPage(HttpServletRequest req, MddsJsTestPage page) {
        testPageProviders.put(getPathToWSDL(req), page);
    }

    /**
     * Reads the first MIME part as the envelope, with its own part headers. An xop+xml part type
     * is replaced by its type parameter: "application/xop+xml; type=\"text/xml\"" becomes
     * text/xml. The MimeReader is kept on the message as IncomingAttachments, so the remaining
     * parts can be read later from the stream.
     */
    protected SOAPMessage readRequestWithStreamedAttachments(InputStream httpIn, ContentType contentType)
    	throws IOException, SOAPException {
        MimeReader mimeReader = new MimeReader(httpIn, contentType.getParameter("boundary"));
    	InputStream envInputStream = mimeReader.nextPart();
        MimeHeaders mimeHeaders = new MimeHeaders();
        Set headerNames = mimeReader.getHeaderNames();
        Iterator headerNameIter = headerNames.iterator();
        // Add headers to be used for envelope
        while (headerNameIter.hasNext()) {
            String headerName = (String) headerNameIter.next();
            String headerValue = mimeReader.getHeader(headerName);
            if ("Content-Type".equalsIgnoreCase(headerName)) {
                try {
                    javax.mail.internet.ContentType ct =
                        new javax.mail.internet.ContentType(headerValue);
                    if ("application".equalsIgnoreCase(ct.getPrimaryType())
                            && "xop+xml".equalsIgnoreCase(ct.getSubType())) {
                        // use type parameter value to set as content type
                        headerValue = ct.getParameter("type");
                    }
                } catch(ParseException e) {
                    throw new SOAPException(e);
                }
            }
            mimeHeaders.addHeader(headerName, headerValue);
        }
        // Construct the SOAP message                            
        Map<String, Object> props = new HashMap<String, Object>();
        // KeepXop leaves XOP includes in place instead of resolving them, because the attachment
        // parts have not been read yet.
        props.put("KeepXop", Boolean.TRUE);
        setSoapBodyStreaming(props);
        SOAPMessage message = messageFactory.createMessage(mimeHeaders, envInputStream, props);
        // Save this for later use when writing the output
        message.setProperty("IncomingAttachments", mimeReader);
        return message;
    }

    /**
     * Writes the reply as multipart MIME: first the envelope, with its headers carried over, then
     * each streamed attachment copied in 1024-byte chunks. It returns the total bytes written.
     * With MTOM the outer and envelope content types use MTOM forms and the envelope gets a
     * Content-ID.
     */
    protected long streamResponseMessageAndAttachments(HttpServletResponse response, 
            SOAPMessage message, Iterator streamedAttachments, boolean mtomConfigured)
        throws IOException, SOAPException {
        InputStream attStream = null;
        StreamedAttachment streamedAttachment = null;
        Iterator attIter = streamedAttachments;
        try {
            Map <String, Object> headerVals = new HashMap<String,Object>();
            String envelopeContentType = "text/xml";
            MimeHeaders headers = message.getMimeHeaders();
            String envelopeContentID = null;
            Iterator it = headers.getAllHeaders();
            while (it.hasNext()) {
                MimeHeader header = (MimeHeader) it.next();
                // All values of a header are joined with commas; a name listed more than once just
                // overwrites the same map entry.
                String[] values = headers.getHeader(header.getName());
                StringBuffer concat = new StringBuffer();
                for(int i=0; i < values.length; i++) {
                    if (i != 0) {
                        concat.append(',');
                    }
                    concat.append(values[i]);
                }
                headerVals.put(header.getName(), concat.toString());
                if ("content-type".equalsIgnoreCase(header.getName())) {
                    // Track envelope content type where we can adjust for MTOM 
                    try {
                        // Reduces the envelope type to primary/sub, dropping parameters. With MTOM
                        // only the action parameter is carried over, and an empty action becomes a
                        // quoted "". A type that fails to parse leaves text/xml.
                        javax.mail.internet.ContentType ct =
                            new javax.mail.internet.ContentType(header.getValue());
                        envelopeContentType = ct.getPrimaryType() + '/' + ct.getSubType();                                        
                        if (mtomConfigured) {
                            String action = ct.getParameter("action");
                            if (action != null) {
                                if ("".equals(action)) action = "\"\"";
                                envelopeContentType += "; action=" + action;
                            }    
                        }
                    } catch (Exception e) {}
                } else if ("Content-ID".equalsIgnoreCase(header.getName())) {
                    envelopeContentID = header.getValue();
                }
            }
            
            // MTOM needs a start Content-ID for the envelope part, so one is generated when the
            // message has none.
            if (mtomConfigured && envelopeContentID == null) {
                envelopeContentID = Utils.generateContentID();
            }
            
            byte[] buff = new byte[1024];                            
            OutputStream httpOut = response.getOutputStream();
            AdaptorOutputStream out = new AdaptorOutputStream(httpOut);
            String boundary = MimeWriter.createBoundaryString();
            String contentType = null;
           
            if (mtomConfigured) {
                contentType = 
                    MimeWriter.makeMtomContentType(envelopeContentType, boundary, envelopeContentID);
            } else {
                contentType = MimeWriter.makeContentType(envelopeContentType, boundary);
            }       
            response.setHeader("Content-Type", contentType);            
            MimeWriter mimeWriter = new MimeWriter(out, boundary);
            mimeWriter.startMessage();
            mimeWriter.startPart();
            // Set up envelope content type, Required headers have been added above except for
            // Content-Type
            Iterator iter = headerVals.entrySet().iterator();
            boolean hasContentID = false;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (mtomConfigured && "Content-Type".equalsIgnoreCase(key)) {
                    // Based on the envelope content type set from the SOAPMessage
                    // set this to use the MTOM-modified form
                    mimeWriter.addHeader(key, 
                            MimeWriter.makeEnvelopeMtomContentType((String) entry.getValue()));
                } else {
                    if ("Content-ID".equalsIgnoreCase(key)) hasContentID = true;
                    mimeWriter.addHeader(key, (String) entry.getValue());
                }    
            }            
            // If the copied headers had no Content-ID, the envelope ID looked up or generated
            // above is added in angle brackets.
            if (mtomConfigured && !hasContentID) {
                // We've looked up the envelope CID before, make sure its in the MIME header
                mimeWriter.addHeader("Content-ID", 
                        MimeWriter.angleQuoteContentID(envelopeContentID));
            }

            // Only the attachments are streamed; the envelope is serialized fully into memory
            // first.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            message.writeTo(baos);
            mimeWriter.streamBytes(baos.toByteArray(), 0, baos.size());
            mimeWriter.endPart();
            while (attIter.hasNext()) {
                streamedAttachment =  (StreamedAttachment) attIter.next();
                mimeWriter.startPart();
                mimeWriter.addHeader("Content-Type", 
                        streamedAttachment.getContentType());   
                mimeWriter.addHeader("Content-Id", streamedAttachment.getId());                            
                attStream = streamedAttachment.getAttachmentStream();
                int len = 0;
                // read returns -1 at end of stream, which ends the loop; zero-length reads are
                // skipped without writing.
                while ( len > -1 ) {
                    len = attStream.read( buff );
                    if ( len > 0 ) {
                        mimeWriter.streamBytes(buff, 0, len);
                    }
                }
                // All bytes have been read, close the stream
                attStream.close();
                attStream = null;                                          
                mimeWriter.endPart();
            }
            mimeWriter.endMessage();
            out.flush();
            out.close();                        
            return out.getLength();
        } finally {
            // close any attachment streams that are still open
            if (attStream != null) {
                 if (attStream instanceof MimeReader.PartInputStream) {
                    ((MimeReader.PartInputStream) attStream).forceClose();
                } else {
                    attStream.close();
                }
            }     
            // streamedAttachments and attIter are the same iterator, so this visits only the
            // attachments not yet written and closes each one without reading it.
            while (streamedAttachments.hasNext()) {
                StreamedAttachment streamedAttachmentFinal =
                    (StreamedAttachment) attIter.next();
                attStream = streamedAttachmentFinal.getAttachmentStream();
                if (attStream instanceof MimeReader.PartInputStream) {
                    ((MimeReader.PartInputStream) attStream).forceClose();
                } else {
                    attStream.close();
                }
            }
        }        
    }
    
    // ---------------------------------------------------------------
    // Inner classes
    // ---------------------------------------------------------------
    static class MddsErrorHandlerImpl implements MddsErrorHandler {
        /**
         * Keeps only the latest reason and detail reported for an operation or port; hasError is
         * true when either one is set.
         */
        String reason, detail;
        
        public void failedToModelOperation(Operation operation, String reason,
                String detail) throws MddsException {
            this.reason = reason;
            this.detail = detail;
            ServerMessages.fineErrorModelingOperation(operation.getOperationName(), reason);
        }
        
        public void failedToModelPort(Port port, String reason,
                String detail) throws MddsException {
            this.reason = reason;
            this.detail = detail;
            ServerMessages.fineErrorModelingPort(port.getName().getLocalPart(), reason);
        }
        
        public String getReason() {return reason;}
        public String getDetail() {return detail;}
        public boolean hasError() {return reason != null || detail != null;}
    }
    
    /**
     * Carries the missing operation's name. createSOAPMessageFromRequestParams uses it to retry on
     * the SOAP port, and doPost and invokeOperation turn it into a 404 whose body is "Operation
     * 'name' not found".
     */
    protected static class  OperationNotFoundException extends Exception {
        private String opName = null;
        OperationNotFoundException(String opName) {
            super("Operation '"+opName+"' not found");
            this.opName = opName;
        }
        
        public String getOpName(){
            return opName;
        } 
    }
    
    /**
     * Tries three class loaders in turn: this class's, the thread context loader, then the test
     * page class's loader. It returns null when none finds the image.
     */
    protected InputStream getImage(String image) {
        InputStream gifStream = 
            getClass().getClassLoader().getResourceAsStream(image);
        if (gifStream == null) {
            gifStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(image);
        }
        if (gifStream == null) {
            gifStream =
                MddsJsTestPage.class.getClassLoader().getResourceAsStream(image);
        }
        return gifStream;
    }
    
    /**
     * Serves generated test-page files and images for non-WSDL GET queries, matching the query
     * against servlet-name-prefixed file names ignoring case. With servlet Svc, query "svcstub.js"
     * streams Svcstub.js as text/plain. Unknown queries give a 404 XML error; a null wsdlDir gives
     * a bare 403. queryString must be non-null when wsdlDir is set.
     */
    protected void handleNonWsdlGet(HttpServletRequest request,
            HttpServletResponse response, String queryString, File wsdlDir)
            throws IOException {
        File fileToStream = null;
        InputStream gifStream = null;
        InputStream is = null;
        final String servletName = getServletName();
        
        if (wsdlDir != null) {
            if (queryString.equalsIgnoreCase(servletName + "stub.js")) {
                response.setContentType("text/plain");
                fileToStream = new File(wsdlDir, (servletName + "stub.js"));
            } else if (queryString.equalsIgnoreCase(servletName + "stub.html")) {
                response.setContentType("text/html");
                fileToStream = new File(wsdlDir, (servletName + "stub.html"));
            } else if (queryString.equalsIgnoreCase(servletName + "test_" + request.getLocale().getLanguage() + ".js")) {
                response.setContentType("text/plain");
                fileToStream = new File(wsdlDir, (servletName + "test_" + request.getLocale().getLanguage() + ".js"));
            } else if (MddsJsTestPage.isTestPageImageKey(queryString)) {
                response.setContentType("image/gif");
                gifStream = 
                    getImage(MddsJsTestPage.getImageFileName(queryString));
            }
            if (fileToStream == null && gifStream == null) {
                displayNotFound(response);
            } else {
                final OutputStream os = response.getOutputStream();
                /* Protect this operation as it's done by the server.
                   The server runs with AllPermission. Other threads
                   making this call should be protected */
                final File fileToStream1 = fileToStream;
                final InputStream gifStream1 = gifStream;
                try {
                    AccessController.doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            if (gifStream1 != null) {
                                InputStream bis = new BufferedInputStream(gifStream1);
                                try {
                                byte [] buffer = new byte[1024];
                                int length;
                                do {
                                    length = bis.read(buffer);
                                    if (length > 0) {
                                        os.write(buffer, 0, length);
                                    }
                                } while (length > 0);
                                } finally {
                                    bis.close();
                                }
                            } else {
                                // Takes the same interned canonical-path lock that generateJsFiles
                                // holds while writing, so a read from this JVM never overlaps a
                                // write.
                                synchronized (fileToStream1.getCanonicalPath().intern()) {
                                    InputStream bis = new BufferedInputStream(new FileInputStream(fileToStream1));
                                    try {
                                    byte [] buffer = new byte[1024];
                                    int length;
                                    do {
                                        length = bis.read(buffer);
                                        if (length > 0) {
                                            os.write(buffer, 0, length);
                                        }
                                    } while (length > 0); 
                                    } finally {
                                        bis.close();
                                    }
                                }
                            }
                            return null;
                        }                        
                    });
                } catch (PrivilegedActionException pae) {
                    if (pae.getException() instanceof IOException) {
                        throw (IOException) pae.getException();
                    } else if (pae.getException() instanceof RuntimeException) {
                        throw (RuntimeException) pae.getException();
                    } else {
                        throw new RuntimeException(pae.getException());
                    }
                }
            }
        } else {
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        }
    }
    
    protected void displayNotFound(HttpServletResponse response) throws IOException{
        writeErrorResponse(response, "Not found", HttpServletResponse.SC_NOT_FOUND);
    }

    /**
     * Turns parse-time SOAPExceptions into a status and, where it can, a fault reply, and always
     * throws. Version mismatch and invalid messages set status 2 and store a fault.
     * ContentTypeException sets 6 (415). Anything else sets 4 (400) only while the status is still
     * 0 or 1.
     */
    private void handleSoapException(SOAPException e, ProcessorContext processorContext) throws SOAPException{
        SOAPMessage message = null;

        if (e instanceof SOAPVersionMismatchException) {
            processorContext.setStatus(2);
            // Version mismatch faults use the servlet's SOAP version, or the processor's when the
            // servlet has none.
            SOAPVersion tempSOAPVersion = (soapVersion == null) ? getProcessor().soapVersion : soapVersion;

            SOAPFaultException sfe = SOAPVersionMismatchExceptionFactory.getSOAPVersionMismatchException((SOAPVersionMismatchException)e, tempSOAPVersion);

            message = sfe.createSOAPFaultForException(processorContext.getMessageContext());
            processorContext.getMessageContext().setMessage(message);
            throw sfe;

        }else if (e instanceof InvalidSoapMessageException){

            processorContext.setStatus(2);
            // The fault is built in the SOAP version matching the namespace of the rejected
            // message.
            SOAPVersion sv = SOAPVersion.getSOAPVersionForNamespace(((InvalidSoapMessageException) e).getSoapNamespaceURI());
            String string = e.getMessage();
            // resolve message keys into their text
            if(string.startsWith("OWS-"))
              string = oracle.j2ee.ws.common.resources.BaseMessageBundle.getString(SAAJMessageBundle.class, string);
            SOAPFaultException sfe =
               new InvalidMessageSOAPFaultException(
                   SOAPEnvelopeConstants.getSOAPEnvelopeConstants(sv).getQNameFaultCodeClient(),
                       string,
                       null, null, sv);

            message = sfe.createSOAPFaultForException(processorContext.getMessageContext());
            processorContext.getMessageContext().setMessage(message);
            throw sfe;
        }else if (e instanceof ContentTypeException){
            processorContext.setStatus(6);
            throw e;
        }else{
            // Assuming its a pre-processing error. Though this can hide a BUG.
            if(processorContext.getStatus()==1
               || processorContext.getStatus()==0
              ){
              processorContext.setStatus(4);
            } 
            throw e;
        }
    }

}
