/*
 * Serves provider-style web service endpoints over HTTP. init finds or builds the web services
 * descriptor, resolves this servlet's provider port and its WSDL URL, and initializes a
 * ProviderProcessor. It then starts an optional JMS listener, registers the local service and
 * configuration MBeans, and sets up an optional lifecycle listener. The processor field is read by
 * nearly every request hook, so those hooks depend on a finished init. GET requests go to WSDL or
 * stub publication, REST invocation, or an MDDS-model test page, with path info choosing a
 * per-endpoint processor. SOAP hooks set streaming and MTOM properties, copy HTTP details into a
 * provider MessageContext, stream outgoing attachments and let the provider override the response
 * status.
 */
package oracle.j2ee.ws.server.provider;

import com.oracle.webservices.api.lifecycle.SOAPLifeCycleListener;
import com.oracle.webservices.api.lifecycle.SOAPServiceDestroy;
import com.oracle.webservices.api.lifecycle.SOAPServiceInfo;
import com.oracle.webservices.api.lifecycle.SOAPServiceInitialize;
import com.oracle.webservices.api.lifecycle.SOAPServiceLifeCycleState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.as.jmx.framework.services.ConfigurationAccess;
import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.common.async.CallbackClients;
import oracle.j2ee.ws.common.attachments.AttachmentsImpl;
import oracle.j2ee.ws.common.deployment.WSEntityResolver;
import oracle.j2ee.ws.common.deployment.WebXML;
import oracle.j2ee.ws.common.jaxb.OracleJrfWebservicesClient;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.mdds.MddsModelFactoryImpl;
import oracle.j2ee.ws.saaj.util.mime.MimeReader;
import oracle.j2ee.ws.saaj.util.mime.StreamingAttachmentsConfig;
import oracle.j2ee.ws.server.JmsMessageListener;
import oracle.j2ee.ws.server.ServerMessageBundle;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WSDLPresenter;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.WebServiceServlet;
import oracle.j2ee.ws.server.WebServiceUtils;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.jrf.PortConfig;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.ServiceInvocationInfo;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.xml.sax.SAXException;

/**
 * Extends WebServiceServlet by overriding its init, message-creation, response and test-page
 * hooks. State is filled during init and only read by the request hooks afterwards, apart from the
 * lazily stored test page.
 */
public class ProviderServlet extends WebServiceServlet {

    /**
     * Context-relative path of the deployment descriptor, read by getServletPath and getWebXMLURL.
     */
    public static final String WEB_XML = "/WEB-INF/web.xml";
    /**
     * Servlet init parameter naming an annotated endpoint bean. When it is set and the descriptor
     * has no endpoint for this servlet, init parses annotations, and getProviderInfo always uses
     * the generator.
     */
    public static final String JAXWS_INITPARAM_SEB = "Oracle.JAX-WS.ServiceEndpointBean";
    /**
     * Loaded by name through the thread context class loader in createProviderInfoGenerator, so it
     * resolves against the application's classes at init time.
     */
    public static final String JAXWS_INFO_GEN = "oracle.j2ee.ws.server.jaxws.ProviderInfoGeneratorImpl";

    /**
     * Created once per init. Dynamic per-path processors are obtained from it through
     * getProviderProcessor, keyed by request path info.
     */
    private ProviderProcessor processor;
    /**
     * Non-null only when both JMS init parameters were present at init; destroy stops it and
     * clears it.
     */
    private JmsMessageListener jmsMessageListener;
    /**
     * Set to true only in getDeploymentDescriptorURL, when the descriptor is found through the
     * context init parameter. getProviderInfo calls that method before getProviderPort reads this
     * flag, so the flag is settled by then. It also steers WSDL lookup, test-page directories and
     * stub names in doGet.
     */
    private boolean isEJB;
    private String jaxwsEndpointBeanName;
    /**
     * Null when neither the adapter's descriptor nor annotation parsing produced one;
     * getDeploymentDescriptorURL and getProviderInfo treat null as "use a descriptor file".
     */
    private WebServicesDescriptor webServicesDescriptor;

    /**
     * Both lifecycle fields stay null unless the listener init parameter is set; destroyLifeCycle
     * does nothing while either is null.
     */
    private SOAPLifeCycleListener lifeCycleImpl = null;
    private List<SOAPServiceInitialize> lifeCycleState = null;

    private static Logger traceLogger = TraceLogger.getLogger(ProviderServlet.class);

    /**
     * The servlet container's entry point; always runs postInit afterwards.
     */
    public void init() throws ServletException {
        init(true);
    }

    /**
     * The flag lets a caller skip postInit. When it is true, postInit runs in the finally block
     * even when init fails or returns early because no provider port matches this servlet.
     */
    public void init(boolean callSuperPostInit) throws ServletException {
        try {
            super.init();
            DefinitionImpl.setDefaultUseSchemaCaching(true);
            ServletConfig servletConfig = getServletConfig();
            jaxwsEndpointBeanName = servletConfig.getInitParameter(JAXWS_INITPARAM_SEB);
            // Assigns the inherited servletContext field. The helpers used below (getWsdlURL,
            // getDeploymentDescriptorURL, getWsdlDir, initializeProcessor) read this field rather
            // than calling getServletContext.
            servletContext = servletConfig.getServletContext();
            String servletName = servletConfig.getServletName();
            servletContext.setAttribute("oracle.webservices.provider.module.name", servletName);
            // The servlet-name attribute is stored before the processor exists. The module name
            // the processor reports is then handed to the deployment adapter, so runtime
            // descriptors are updated before they are read below.
            processor = new ProviderProcessor();
            DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            deploymentAdapter.updateRuntimeDescriptors(servletContext, processor.getModuleName());

            // A failure to read the descriptor is only traced at FINE. The field stays null, which
            // sends the next step into annotation parsing.
            try {
                webServicesDescriptor = getWebServicesDescriptor(false);
                if (traceLogger.isLoggable(Level.FINE)) {
                    traceLogger.fine(
                        "servlet name=" + servletName + " , " + webServicesDescriptor + " , " + jaxwsEndpointBeanName +
                        " , " + servletContext);
                }
            } catch (Throwable e) {
                if (traceLogger.isLoggable(Level.FINE)) {
                    traceLogger.fine(
                        "exception servlet name=" + servletName + " , " + servletContext + " , " + e);
                }
            }

            // True only when annotation parsing actually returned a descriptor. Later this decides
            // whether the generated WSDL object is attached to the port.
            boolean parsedAnnotations = false;
            // an annotated bean's endpoint that the descriptors (of other endpoints) do not hold yet is parsed too
            if (webServicesDescriptor == null || (jaxwsEndpointBeanName != null
                    && webServicesDescriptor.getWebServiceEndpoint(servletName) == null)) {
                try {
                    webServicesDescriptor =
                            deploymentAdapter.parseEndpointAnnotations(servletName,
                                                                       jaxwsEndpointBeanName,
                                                                       getServletConfig());
                    parsedAnnotations = webServicesDescriptor != null;
                } catch (Throwable e) {
                    // An exception without a message, or with an empty one, gets the bundle text
                    // for OWS-04128 instead. The RuntimeException is caught by the outer catch
                    // (Exception) and rethrown wrapped in a ServletException.
                    String message =
                        (e.getMessage() == null || "".equals(e.getMessage())) ?
                        BaseMessageBundle.getString(ServerMessageBundle.class, "OWS-04128") : e.getMessage();
                    throw new RuntimeException(message);
                }
            }

            // A null descriptor is allowed here, because getProviderInfo can still build provider
            // info from a descriptor file.
            if (webServicesDescriptor != null) {
                webServicesDescriptor.validate();
            }

            // getProviderPort goes through getProviderInfo, which also decides isEJB, so every
            // isEJB check after this line sees the final value.
            ProviderPort pPort = getProviderPort(servletConfig);
            // No port for this servlet name: a warning is logged and init returns without creating
            // the endpoint, the JMS listener or any MBeans. The finally block still calls postInit
            // when it is requested.
            if (pPort == null) {
                ServerMessages.warningProviderPortNotFound(servletConfig.getServletName());
                return;
            }

            // Only a descriptor built from annotations carries a generated WSDL object; it is
            // looked up by servlet name and attached to the port before the WSDL URL is resolved.
            if (parsedAnnotations) {
                oracle.j2ee.ws.server.deployment.WebService webService =
                    webServicesDescriptor.findWebService(servletName);
                pPort.setGeneratedWSDL(webService.getWsdlObject());
            }

            // Resolved once, then shared by the processor, the configuration MBean and the
            // lifecycle service info.
            URL wsdlURL = getWsdlURL(pPort);
            // The processor must be initialized before initJmsTransport, because the JMS listener
            // is constructed with this processor.
            initializeProcessor(pPort, wsdlURL);

            initJmsTransport(servletConfig);
            registerLocalService();

            // The context root comes from the deployment adapter. The returned MBean name is
            // passed to initLifeCycle.
            ObjectName webServicesName = registerConfigMBean(webServicesDescriptor, wsdlURL,
                                                             deploymentAdapter.getContextRoot(getServletContext()));
            OracleJrfWebservicesClient clientDD = getCallbackClients(servletContext);
            registerClientConfigMBean(webServicesDescriptor, clientDD);
            initLifeCycle(webServicesName, wsdlURL);

            CommonMessages.fineMsgServletTrace("provider port :" + getPortName() + " initialized.");
        } catch (ServletException se) {
            ServerMessages.fineMsgServletException(getPortName(), se);
            throw se;
        } catch (Exception e) {
            ServerMessages.fineMsgServletException(getPortName(), e);
            throw new ServletException(e);
        } finally {
            if (callSuperPostInit) {
                postInit();
            }
        }
    }

    /**
     * Runs only when the listener class init parameter is set. The class is loaded through the
     * context class loader, created with its no-argument constructor, and given to the platform
     * adapter together with the initialize states built from the WSDL URI.
     */
    private void initLifeCycle(ObjectName webServicesName, URL archiveWsdl)
                                                                    throws MBeanException, AttributeNotFoundException,
                                                                           InstanceNotFoundException, ReflectionException,
                                                                           ClassNotFoundException,
                                                                           InstantiationException,
                                                                           IllegalAccessException, URISyntaxException {
        ServletConfig servletConfig = getServletConfig();
        String implName =
            servletConfig.getInitParameter("com.oracle.webservices.api.lifecycle.SOAPLifeCycleListener");
        if (implName != null) {
            URI wsdlURI = null;

            // With no archive WSDL URL the URI stays null and is still recorded in the service
            // info.
            if (archiveWsdl != null) {
                try {
                    // toURL-style strings can hold characters a URI rejects. For example, file:/a
                    // b/x.wsdl fails toURI because of the space, while the multi-argument
                    // constructor quotes it into file:/a%20b/x.wsdl. Host and fragment are
                    // dropped.
                    wsdlURI = archiveWsdl.toURI();
                } catch (URISyntaxException e) {
                    wsdlURI =
                            new URI(archiveWsdl.getProtocol(), null, archiveWsdl.getPath(), null);
                }
            }
            Class clz = Thread.currentThread().getContextClassLoader().loadClass(implName);
            lifeCycleImpl = (SOAPLifeCycleListener)clz.newInstance();
            lifeCycleState = createLifeCycleInit(wsdlURI);

            ProviderPlatformAdapter providerAdapter =
                PlatformAdapterManager.getInstance().getProviderAdapter();
            providerAdapter.setupApplicationListener(servletConfig, lifeCycleState, lifeCycleImpl);
        }
    }

    /**
     * Returns a one-element list. Creating the state builds its SOAPServiceInfoImpl at once, so
     * the WSDL addresses are computed here during init, and a failed platform port lookup fails
     * init.
     */
    private List<SOAPServiceInitialize> createLifeCycleInit(URI archiveWsdl) throws MBeanException,
                                                                                    AttributeNotFoundException,
                                                                                    InstanceNotFoundException,
                                                                                    ReflectionException, URISyntaxException {
        List<SOAPServiceInitialize> ret = new Vector<SOAPServiceInitialize>();
        SOAPServiceInitialize initParams = new SOAPServiceInitializeImpl(archiveWsdl);
        ret.add(initParams);
        return ret;
    }

    /**
     * For each stored initialize state, a destroy state sharing the same SOAPServiceInfo is sent
     * to the listener, so it sees the same addresses it was given at start.
     */
    private void destroyLifeCycle() {
        if (lifeCycleImpl != null && lifeCycleState != null) {
            for (SOAPServiceInitialize lci : lifeCycleState) {
                lifeCycleImpl.afterState(new SOAPServiceDestroyImpl(lci));
            }
        }
    }

    /**
     * Looks for the callback client descriptor in two places. First it checks the platform
     * configuration store, but only if the archive contains the file and the store reports a
     * managed copy. Otherwise it uses the deployed file. Returns null when neither exists or
     * parsing fails.
     */
    public static OracleJrfWebservicesClient getCallbackClients(ServletContext servletContext) {
        OracleJrfWebservicesClient oracleWebservicesClient = null;
        DeploymentAdapter deploymentAdapter =
            PlatformAdapterManager.getInstance().getDeploymentAdapter();
        InputStream is = null;
        String clientPddPath = "WEB-INF/oracle-webservices-client.xml";
        // A missing archive resource skips the configuration store entirely and goes straight to
        // the deployed file.
        InputStream pddInArchive = servletContext.getResourceAsStream(clientPddPath);
        if (pddInArchive != null) {
            try {
                // first check if platform has support for oracle-webservices-client
                // deployment descriptor
                PortableMBeanFactory pmbf = new PortableMBeanFactory();
                ConfigurationAccess configAccess = pmbf.getConfigurationAccess();
                StringBuffer configUri =
                    new StringBuffer(deploymentAdapter.getModuleUri(servletContext));
                configUri.append('/').append(clientPddPath);
                boolean isApplicationConfigurationFileAvailable = false;
                try {
                    isApplicationConfigurationFileAvailable =
                            configAccess.isApplicationConfigurationFileAvailable(configUri.toString(),
                                                                                 pddInArchive);
                } finally {
                    // The probe reads the archived stream, so it is closed here and set to null,
                    // which keeps the outer finally from closing it a second time.
                    pddInArchive.close();
                    pddInArchive = null;
                }
                if (isApplicationConfigurationFileAvailable) {
                    // The archive is reopened because the probe consumed the earlier stream. The
                    // stream returned by the store is then the one that gets parsed.
                    pddInArchive = servletContext.getResourceAsStream(clientPddPath);
                    is =
                            configAccess.readApplicationConfiguration(configUri.toString(),
                                                                      pddInArchive);
                }
            } catch (Exception e) {
                // fall back to the deployment file below
            } finally {
                try {
                    if (pddInArchive != null) {
                        pddInArchive.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        try {
            // Reached when the configuration store returned nothing, threw, or was never asked.
            if (is == null) {
                File clientDD =
                    deploymentAdapter.getDeploymentFile(servletContext, clientPddPath);
                if (clientDD != null && clientDD.exists()) {
                    try {
                        is = new FileInputStream(clientDD);
                    } catch (FileNotFoundException e) {
                        // ignore
                    }
                }
            }
            if (is != null) {
                oracleWebservicesClient = CallbackClients.readPDD(is, false);
            }
        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        return oracleWebservicesClient;
    }

    /**
     * Both JNDI names must be present; one alone starts nothing. The listener gets the processor
     * and the class loader of the thread running init.
     */
    private void initJmsTransport(ServletConfig config) throws SOAPException, NamingException,
                                                               JMSException {
        String factoryName =
            config.getInitParameter("oracle.webservices.transport.jndiConnectionFactoryName");
        String destinationName =
            config.getInitParameter("oracle.webservices.transport.jndiDestinationName");
        if (factoryName != null && destinationName != null) {
            jmsMessageListener =
                    new ProviderJmsMessageListener(factoryName, destinationName, processor,
                                                   Thread.currentThread().getContextClassLoader());
            jmsMessageListener.start();
        }
    }

    /**
     * super.destroy sits in finally, so base cleanup runs even if stopping JMS, deregistering or
     * the lifecycle callback throws. JMS is stopped before the other teardown steps.
     */
    public void destroy() {
        try {
            if (jmsMessageListener != null) {
                jmsMessageListener.stop();
                jmsMessageListener = null;
            }

            deRegisterLocalService();
            destroyLifeCycle();
        } finally {
            super.destroy();
        }
    }

    /**
     * The page's behaviour depends on the management adapter's production-mode flag, read each
     * time a page is built.
     */
    protected MddsJsTestPage initTestPage(File tempDir) {
        return new MddsJsTestPage(
                PlatformAdapterManager.getInstance().getManagementAdapter().isProductionModeEnabled());
    }

    /**
     * Tries model sources in order. First, for non-empty path info with a configured dynamic
     * processor, the dynamic provider model. Next the MDS-aware model, then a model parsed from
     * the endpoint's WSDL URL. Any exception switches to the endpoint's WSDL Definition. The
     * result is null when none applies.
     */
    protected Model createMddsModel(HttpServletRequest request,
                                 TestPageErrorHandler mddsErrorHandler) throws MalformedURLException,
                                                                               MddsException,
                                                                               IOException,
                                                                               WSDLException {
        Model model = null;
        MddsModelFactory modelFactory = new MddsModelFactoryImpl();
        modelFactory.setErrorHandler(mddsErrorHandler);

        try {
            // First check if this is a dynamic provider.
            // If the URI is the root path, it is assumed to be not a
            // dynamic endpoint.
            if (request != null) {
                MddsJsTestPage.getLogger().log(Level.FINEST,
                        "ProviderServlet.creatMddsModel: URI=" + request.getRequestURI());
                String pathInfo = request.getPathInfo();
                // Only non-empty path info can select a dynamic processor; a request with no path
                // info goes straight to the default model sources.
                if (pathInfo != null && pathInfo.length() > 0) {
                    ProviderProcessor dynProc =
                        ((ProviderProcessor)getProcessor()).getProviderProcessor(pathInfo);
                    if (dynProc != null && dynProc.getProviderConfig() != null) {
                        model = getDynamicProviderMddsModel(request, mddsErrorHandler);
                    }
                }
            } else {
                MddsJsTestPage.getLogger().log(Level.FINEST, 
                        "ProviderServlet.creatMddsModel(null,...)");
            }
            if (model != null) {
                MddsJsTestPage.getLogger().log(Level.FINEST, 
                        "ProviderServlet.creatMddsModel: model from getDynamicProviderMddsModel ="
                        + model);
                return model;
            }
            
            // Reached when there is no request, no path info, or the dynamic lookup gave no model.
            model = getMDSAwareModel(request, mddsErrorHandler);
            if (model == null) {
                URL wsdlURL = getProcessor().getEndpoint().getWSDL();
                model = (wsdlURL != null) ? modelFactory.createModelFromWSDL(wsdlURL.toExternalForm()) : null;
            }
            MddsJsTestPage.getLogger().log(Level.FINEST, 
                    "ProviderServlet.createMddsModel: model from createModelFromWSDL ="
                    + model);
            return model;
        } catch (Exception ex) {
            // on error, fall back to building the model from the
            // endpoint's WSDL definition
            if (processor != null) {
                WebServiceEndpointInfo ep = processor.getEndpoint();
                // With no endpoint or no Definition the fallback yields null, and the error is not
                // rethrown.
                if (ep != null) {                
                    final Definition definition = ep.getWSDLDefinition();
                    model =
                            (definition != null) ? modelFactory.createModelFromWSDL(definition) : null;
                }
            }
            
            MddsJsTestPage.getLogger().log(Level.FINEST, 
                    "ProviderServlet.createMddsModel: model from createModelFromWSDL (definition)="
                    + model);
	    return model;
        }
    }
    
    /**
     * The page is stored before its port name is set, so the stored object is the one updated
     * afterwards. The port name comes from the model port matching the provider's WSDL port for
     * this path info. Otherwise it is the endpoint port name of the dynamic processor, or of the
     * main one.
     */
    protected void initMddsTestPage(
            HttpServletRequest request) throws MddsException, IOException, WSDLException {
        TestPageErrorHandler mddsErrorHandler = new TestPageErrorHandler();
        Model model = createMddsModel(request, mddsErrorHandler);
        File tempDir = (File)getServletContext().getAttribute(ServletContext.TEMPDIR);     
        MddsJsTestPage page = initTestPage(tempDir);
        page.setModel(model);
        storeTestPage(request, page);

        QName portName = null;
        WebServiceProcessor wsproc = null;
        if (request != null) {
            String pathInfo = request.getPathInfo();
            if (pathInfo != null && pathInfo.length() > 0) {
                //if the request has a pathInfo then look for a port
                //based on the wsdl port associated with the endpoint
                wsproc =
                        ((ProviderProcessor)getProcessor()).getProviderProcessor(pathInfo);
                // get the ProviderConfig so we can get the WSDL QName for this pathInfo
                ProviderConfig cfg = ((ProviderProcessorInfo)getProcessor()).getProviderConfig();
                // Maps the path info to the WSDL port QName that the provider configuration holds
                // for it.
                QName wsdlPort = cfg.getWSDLPort(pathInfo);
                // now retrieve the Port from the model if its not null
                Port port = (model != null) ? getCorrectPortFromModel(model, wsdlPort) : null;
                MddsJsTestPage.getLogger().log(Level.FINEST, 
                        "ProviderServlet.initMddsTestPage: URI=" + request.getRequestURI()
                                    + ", new created Model=" + model 
                                    + ", wsdlPort=" + wsdlPort 
                                    + ", port from getCorrectPortFromModel(model, wsdlPort) ="
                                    + port);


                if (port != null) {
                    portName = port.getName();
                    MddsJsTestPage.getLogger().log(Level.FINEST, 
                            "ProviderServlet.initMddsTestPage: portName =" + portName);
                }
            }
        }

        // Used when there was no request, no path info, or no dynamic processor for the path.
        if (wsproc == null) {
            wsproc = getProcessor();
        }

        // get the portQName from the providerProcessor if the portName
        // is still null or the request's pathInfo is null.
        if (wsproc != null) {
            if (portName == null) {
                WebServiceEndpointInfo endpt = wsproc.getEndpoint();
                if (endpt != null) {
                    portName = endpt.getPortName();

                    MddsJsTestPage.getLogger().log(Level.FINEST, 
                            "ProviderServlet.initMddsTestPage: portName from wsproc.getEndpoint().getPortName()=" + portName);
                }
            }

            if (portName != null) {
                // Only the local part is handed to the page; the namespace is dropped.
                page.setPortName(portName.getLocalPart());
                MddsJsTestPage.getLogger().log(Level.FINEST, 
                        "ProviderServlet.initMddsTestPage: calls testPageProviders.setPortName");
            }
        }
    }

    /**
     * The endpoint and the configuration's container context and WSDL URL are set before
     * processor.init, which can then use them. The port gets the same URL. An init failure is
     * routed through handleServletExceptions with a fixed message.
     */
    private void initializeProcessor(ProviderPort pPort,
                                     URL wsdlURL) throws ServletException {
        processor.setEndpoint(pPort);
        ProviderConfigImpl providerConfig =
            (ProviderConfigImpl)processor.getProviderConfig();
        providerConfig.setContainerContext(servletContext);
        providerConfig.setWSDLURL(wsdlURL);
        pPort.setWSDL(wsdlURL);
        try {
            processor.init();
        } catch (Exception ie) {
            handleServletExceptions(ie, "Provider processor failed to initialize");
        }
    }

    /**
     * Returns null when the provider description has no WSDL location. For EJB endpoints the
     * location is resolved against the init-parameter directory. Otherwise it tries a
     * servlet-context resource, then a context class loader resource, then a file under the
     * deployment directory.
     */
    private URL getWsdlURL(ProviderPort pPort) throws ServletException {
        URL wsdlURL = null;
        try {
            if (isEJB && pPort.getProviderDescription().hasWsdlFileLocation()) {
                wsdlURL = getWsdlURLFromInitParam(pPort);
            } else if (pPort.getProviderDescription().hasWsdlFileLocation()) {
                wsdlURL =
                        servletContext.getResource(pPort.getProviderDescription().getWsdlFileLocation());
                if (wsdlURL == null) {
                    wsdlURL =
                            Thread.currentThread().getContextClassLoader().getResource(pPort.getProviderDescription().getWsdlFileLocation());
                }
                if (wsdlURL == null) {
                    try {
                        File dd =
                            PlatformAdapterManager.getInstance().getDeploymentAdapter().getDeploymentDirectory(servletContext);
                        URI wsdlUri =
                            new File(dd, pPort.getProviderDescription().getWsdlFileLocation()).toURI();
                        wsdlURL = wsdlUri.toURL();
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
        } catch (MalformedURLException me) {
            // A malformed URL from any lookup above is reported through handleServletExceptions.
            handleServletExceptions(me, "incorrect wsdl-location:");
        }
        return wsdlURL;
    }

    /**
     * Builds the path by plain string concatenation with no separator added. For example,
     * /deploy/ejb plus /META-INF/wsdl/H.wsdl gives /deploy/ejb/META-INF/wsdl/H.wsdl, then a file
     * URL. Returns null when the context parameter is absent.
     */
    private URL getWsdlURLFromInitParam(ProviderPort pPort) throws MalformedURLException {
        URL wsdlURL = null;

        String wsdl =
            servletContext.getInitParameter("oracle.j2ee.ws.deployment.descriptor");
        if (wsdl != null) {
            wsdl = wsdl + pPort.getProviderDescription().getWsdlFileLocation();
            wsdlURL = new File(wsdl).toURI().toURL();
        }
        return wsdlURL;
    }

    /**
     * Looks in order: the URL cached as a context attribute, the deployment adapter, the servlet
     * resource under WEB-INF, then the META-INF descriptor beneath the context init parameter
     * directory. Only the last of these marks the servlet as EJB.
     */
    private URL getDeploymentDescriptorURL() throws ServletException {
        URL ddURL =
            (URL)servletContext.getAttribute("oracle.j2ee.ws.deployment.descriptor.url");
        if (ddURL == null) {
            DeploymentAdapter deploymentAdapter =
                PlatformAdapterManager.getInstance().getDeploymentAdapter();
            ddURL =
                    deploymentAdapter.getOracleWebservicesDescriptorURL(servletContext);
            if (ddURL != null) {
                // Cached on the context, so other servlets in the same application take the first
                // branch.
                servletContext.setAttribute("oracle.j2ee.ws.deployment.descriptor.url", ddURL);
            }
        }
        if (ddURL == null) {
            try {
                ddURL = servletContext.getResource("/WEB-INF/oracle-webservices.xml");
            } catch (MalformedURLException e) {
                handleServletExceptions(new IOException("Could not resolve the location of: " +
                                        "/WEB-INF/oracle-webservices.xml"));
            }
        }

        if (ddURL == null) {
            String s =
                servletContext.getInitParameter("oracle.j2ee.ws.deployment.descriptor");
            if (s != null) {
                // For example, a parameter of /apps/ejb becomes /apps/ejb/META-INF/ followed by
                // the descriptor file name.
                s = s + "/META-INF/oracle-webservices.xml";
                File ddFile = new File(s);
                try {
                    ddURL = ddFile.toURI().toURL();
                    isEJB = true;
                } catch (MalformedURLException e) {
                    handleServletExceptions(new IOException("Could not resolve the location of: " +
                                                            "/WEB-INF/oracle-webservices.xml"));
                }
            }
        }

        // Not finding a descriptor file fails only when there is neither an annotated bean name
        // nor a web services descriptor, since either of those lets the generator build provider
        // info.
        if (ddURL == null && jaxwsEndpointBeanName == null && webServicesDescriptor == null) {
            handleServletExceptions(new IOException("Could not resolve the location of: " +
                                                    "/WEB-INF/oracle-webservices.xml"));
        }
        return ddURL;
    }

    /**
     * Parses the deployment descriptor on each call and returns the first URL pattern mapped to
     * the given servlet name. Errors are printed and yield null with a warning. The return inside
     * try still passes through the finally, which closes the stream.
     */
    public String getServletPath(String servletLink) {
        ServletContext servletContext = getServletContext();
        InputStream is = null;
        try {
            is = servletContext.getResourceAsStream(WEB_XML);
            WebXML webXml = new WebXML(is, false, false, new WSEntityResolver());
            String ret = getURLPattern(webXml, servletLink);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        traceLogger.warning("Could not find servlet "+servletLink);
        return null;
    }

    protected String getURLPattern(WebXML webXml, String servletLink) {
        String ret = null;
        List<oracle.webservices.portability.ServletMapping> servletMappings = webXml.getServletMappings(servletLink);
        if (servletMappings != null && servletMappings.size() > 0) {
            ret = servletMappings.get(0).getURLPattern();
        }
        return ret;
    }

    /**
     * Only a malformed path is reported; a missing resource yields null.
     */
    private URL getWebXMLURL() throws ServletException {
        URL ddURL = null;
        try {
            ddURL = servletContext.getResource(WEB_XML);
        } catch (MalformedURLException e) {
            handleServletExceptions(e, "Could not resolve the location of : " +
                                    WEB_XML);
        }
        return ddURL;
    }

    /**
     * getProviderInfo runs first and may set isEJB. EJB servlet names can carry a suffix after
     * '#', so HelloBean#1 becomes HelloBean, which is matched by EJB link. Web servlet names are
     * matched by servlet link. Returns null when no provider info was built.
     */
    private ProviderPort getProviderPort(ServletConfig servletConfig) throws ServletException {
        ProviderInfo pInfo = getProviderInfo();
        ProviderPort pPort = null;

        if (pInfo != null) {
            String servletName = servletConfig.getServletName();
            if (isEJB) {
                int hashIndex = servletName.indexOf('#');
                if (hashIndex != -1) {
                    servletName = servletName.substring(0, hashIndex);
                }
            }
            if (isEJB) {
                pPort = pInfo.getProviderPortByEJBLink(servletName);
            } else {
                pPort = pInfo.getProviderPortByServletLink(servletName);
            }
        }
        return pPort;
    }

    /**
     * Two of the three branches use the generator: a JAX-WS runtime descriptor or a named
     * annotated bean, or no descriptor file URL. Otherwise the descriptor file is parsed with the
     * deployment descriptor URL and the isEJB flag.
     */
    private ProviderInfo getProviderInfo() throws ServletException {
        ProviderInfo pInfo = null;
        ProviderInfoFactory pInfoF = new ProviderInfoFactory();
        URL ddURL = getDeploymentDescriptorURL();
        URL webXMLURL = getWebXMLURL();
        if (webServicesDescriptor != null && 
                (webServicesDescriptor.isJaxwsRuntime() || 
                        jaxwsEndpointBeanName != null)) {
            ProviderInfoGenerator infoGen = createProviderInfoGenerator();
            pInfo = infoGen.generateProviderInfo(getServletConfig(), webServicesDescriptor);
        } else if (ddURL == null) {
            ProviderInfoGenerator infoGen = createProviderInfoGenerator();
            pInfo = infoGen.generateProviderInfo(getServletConfig(), webServicesDescriptor);
        } else {
            try {
                pInfo = pInfoF.getProviderInfo(ddURL, webXMLURL, isEJB);
            } catch (Exception e) {
                handleServletExceptions(e, "Unable to parse packaged : " +
                                        "/WEB-INF/oracle-webservices.xml");
            }
        }
        return pInfo;
    }

    /**
     * Reflective creation through the context class loader. Any failure is logged as severe and
     * null is returned.
     */
    private ProviderInfoGenerator createProviderInfoGenerator() {
        try {
            Class clz =
                    Thread.currentThread().getContextClassLoader().loadClass(JAXWS_INFO_GEN);
            return (ProviderInfoGenerator)clz.newInstance();
        } catch (Exception e) {
            ServerMessages.severeException(e);
            return null;
        }
    }

    /**
     * The provider MessageContext is stored under PROVIDER_MSG_CTX, where setStatus later reads a
     * response code the provider may set. The first SOAPAction header value, if any, is copied
     * into a message property. The endpoint's MTOM fault-encoding flag is added as a Boolean.
     */
    protected void initProcessorContext(HttpServletRequest request,
                                        HttpServletResponse response,
                                        ProcessorContext processorContext) throws IOException,
                                                                                  SOAPException,
                                                                                  WebServiceException,
                                                                                  UnavailableException {
        super.initProcessorContext(request, response, processorContext);
        MessageContext providerMessageContext = new MessageContext();
        initProviderMessageContext(request, response, providerMessageContext);
        processorContext.getMessageContext().setProperty("PROVIDER_MSG_CTX",
                                                         providerMessageContext);

        // set SOAPAction header
        SOAPMessageContext messageContext =
            processorContext.getMessageContext();
        String[] soapActions =
            messageContext.getMessage().getMimeHeaders().getHeader("SOAPAction");
        if (soapActions != null && soapActions.length > 0) {
            messageContext.setProperty("oracle.j2ee.ws.server.http.SOAPAction",
                                       soapActions[0]);
        }

        // set attachments
        MimeReader mimeReader =
            (MimeReader)messageContext.getMessage().getProperty("IncomingAttachments");
        // When the message carries an incoming MimeReader, it is handed to the AttachmentsImpl
        // under the attachments property, and that same object is shared with the provider
        // context.
        if (mimeReader != null) {
            ((AttachmentsImpl)messageContext.getProperty("oracle.j2ee.ws.attachments")).setMimeReader(mimeReader);
            providerMessageContext.setProperty("oracle.j2ee.ws.attachments",
                                               messageContext.getProperty("oracle.j2ee.ws.attachments"));
        }
        
        boolean mtomFault = getProcessor().getEndpoint().isMtomEncodeFault();
        processorContext.getMessageContext().setProperty("oracle.integration.platform.mtom.encode.faults", 
            mtomFault);
    }

    protected SOAPVersion getSOAPVersion(MimeHeaders headers) throws SOAPException {
        return WebServiceUtils.getSOAPVersion(headers);
    }

    protected WebServiceProcessor getProcessor() {
        return this.processor;
    }

    /**
     * Copies request details into provider-visible properties. getSession(false) means no session
     * is created, so the value is null without one. An unknown content length of -1 is stored as
     * the string "-1", and the remote port is also stored as a string.
     */
    void initProviderMessageContext(HttpServletRequest request,
                                           HttpServletResponse response,
                                           MessageContext messageContext) throws IOException,
                                                                                 SOAPException,
                                                                                 WebServiceException {
        // set http properties
        messageContext.setProperty("transport.http.ContextPath",
                                   request.getContextPath());
        messageContext.setProperty("transport.http.session",
                                   request.getSession(false));
        messageContext.setProperty("transport.http.requestUri",
                                   request.getRequestURI());
        messageContext.setProperty("transport.http.requestURL",
                                   request.getRequestURL());
        messageContext.setProperty("transport.http.cookies",
                                   request.getCookies());
        messageContext.setProperty("transport.http.queryString",
                                   request.getQueryString());
        messageContext.setProperty("transport.http.servletPath",
                                   request.getServletPath());
        messageContext.setProperty("transport.http.pathInfo",
                                   request.getPathInfo());
        messageContext.setProperty("transport.http.pathTranslated",
                                   request.getPathTranslated());
        messageContext.setProperty("transport.http.contentLength",
                                   Integer.toString(request.getContentLength()));
        messageContext.setProperty("transport.http.contentType",
                                   request.getContentType());
        messageContext.setProperty("transport.http.remoteAddress",
                                   request.getRemoteAddr());
        messageContext.setProperty("transport.http.remoteHost",
                                   request.getRemoteHost());
        messageContext.setProperty("transport.http.remotePort",
                                   Integer.toString(request.getRemotePort()));
        messageContext.setProperty("transport.http.httpSoapAction",
                                   request.getHeader("SOAPAction"));
        messageContext.setProperty("transport.http.servletRequest",
                                   request);
        messageContext.setProperty("transport.http.servletResponse",
                                   response);
        messageContext.setProperty("transport.http.servletContext",
                                   getServletContext());
    }

    /**
     * A null request means no path info, which gives the base test-page directory.
     */
    protected String getPathToWSDL(HttpServletRequest request) {
        String pathInfo = null;

        if (request != null) {
            pathInfo = request.getPathInfo();
        }
        return getWsdlDir(pathInfo).getAbsolutePath();
    }

    /**
     * False when no processor is registered for the request's path info.
     */
    protected boolean canExposeTestPage(HttpServletRequest request) {
        ProviderProcessor dynamicProcessor =
            (ProviderProcessor)getProcessorForInvocation(request);
        return dynamicProcessor != null &&
               dynamicProcessor.canExposeTestPage();
    }

    /**
     * Sets UTF-8 before the query is read, and rejects scripting in the query. Requests then go,
     * in order, to WSDL, stub, script or image resources; REST per invocation info; REST per
     * operation name; or the test page. For EJB endpoints the name becomes service plus port local
     * part, for example HelloService plus HelloPort, so stubs are named
     * HelloServiceHelloPortstub.js.
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException,
                                                              IOException {
        request.setCharacterEncoding("UTF-8");
        String queryString = request.getQueryString();
        if (TestPageUtils.rejectScripting(queryString)) {
            ResourceBundle messages =
                ResourceBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle",
                                         request.getLocale());
            String msg = messages.getString("OWS-04127");
            displayInvalidRequest(response, msg);
            return;
        }
        InputStream is = null;
        String servletName = getServletName();
        ServiceInvocationInfo svcInvocationInfo =
            processor.getProviderConfig().getServiceInvocationInfo();
        if (isEJB) {
            QName serviceName = processor.getEndpoint().getServiceName();
            QName portName = processor.getEndpoint().getPortName();
            if (serviceName != null && portName != null) {
                servletName = serviceName.getLocalPart() + portName.getLocalPart();
            }
        }
        // first handle wsdl cases
        boolean getWsdlRequest = isGetWsdlXsdRequest(queryString);
        boolean refreshRequest = "refresh".equalsIgnoreCase(queryString);
        // A refresh query discards the stored page and rebuilds it. The query is then treated as
        // absent, so the request falls through to the test page.
        if (refreshRequest) {
            storeTestPage(request, null);
            try {
                initMddsTestPage(request);
                queryString = null;
            } catch (Exception e) {
                throw new ServletException(e);
            }
        }
        // The locale language selects the test script name, for example Hello plus test_ plus en
        // plus .js gives Hellotest_en.js.
        String lo = request.getLocale().getLanguage();
        if (queryString != null &&
            (getWsdlRequest ||
             queryString.equalsIgnoreCase(servletName + "stub.js") ||
             queryString.equalsIgnoreCase(servletName + "stub.html") ||
             queryString.equalsIgnoreCase(servletName + "test_" + lo + ".js")) ||
                MddsJsTestPage.isTestPageImageKey(queryString)) {
            doGet(getWsdlRequest, request, response, queryString, servletName, is);
        } else if (svcInvocationInfo != null &&
                   svcInvocationInfo.isRestSupported(request.getPathInfo()) &&
                   svcInvocationInfo.isRestGetRequest(request)) {
            // The test page is rebuilt only when needsTestPageInit asks for it; then the GET is
            // invoked as a REST call.
            if (needsTestPageInit(request)) {
                try {
                    initMddsTestPage(request);
                } catch (Exception e) {
                    throw new ServletException(e);
                }
            }
            invokeRESTFromGET(request, response);
        } else if (isRESTGetRequest(request)) {
            if (needsTestPageInit(request)) {
                try {
                    initMddsTestPage(request);
                } catch (Exception e) {
                    throw new ServletException(e);
                }
            }
            invokeRESTFromGET(request, response);
        } else {
            // then present the test page if its not a wsdl request.
            TestPageErrorHandler errorHandler = new TestPageErrorHandler();

            // handle case where queryString is not null but unrecognized.
            if (queryString != null && !TestPageUtils.isTestPageGet(queryString)) {
                ResourceBundle messages =
                    ResourceBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle",
                                             request.getLocale());
                String msg = messages.getString("OWS-04127");
                displayInvalidRequest(response, msg);
            }
            try {
                ProviderProcessor dynamicProcessor =
                    (ProviderProcessor)getProcessorForInvocation(request);
                // No processor for the path gives a 404 page. A processor that hides its test page
                // gives 403 with no body.
                if (dynamicProcessor != null) {
                    if (dynamicProcessor.canExposeTestPage()) {
                        Model model =
                            getDynamicProviderMddsModel(request, errorHandler);
                        if (model != null) {
                            WebServiceEndpointInfo endpoint =
                                dynamicProcessor.getEndpoint();

                            // The WSDL port is looked up in the main processor's configuration by
                            // path info. If it is missing or unmatched in the model, the first
                            // port of the first service is used.
                            QName wsdlPort =
                                processor.getProviderConfig().getWSDLPort(request.getPathInfo());
                            Port port = null;
                            if (wsdlPort != null) {
                                port = getCorrectPortFromModel(model, wsdlPort);
                            }
                            if (port == null) {
                                port =
                                        model.getServices()[0].getPorts()[0];
                            }

                            // EJB endpoints use service local part plus endpoint name as the
                            // prefix for generated file names; other endpoints use the servlet
                            // name.
                            String prefix = "";
                            if (endpoint.implementedByEjbComponent()) {
                                prefix =
                                        endpoint.getServiceName().getLocalPart() + endpoint.getEndpointName();
                            } else {
                                prefix = getServletName();
                            }
                            if (needsTestPageInit(request)) { 
                                try {
                                    initMddsTestPage(request);
                                } catch (Exception e) {
                                    throw new ServletException(e);
                                }
                            }
                            // Scripts are written into the per-path directory from getWsdlDir
                            // before the page is rendered with the port, the enabled features and
                            // the REST flag.
                            File wsdlDir = getWsdlDir(request.getPathInfo());
                            generateJsFiles(wsdlDir, getMddsModel(request), port, prefix, request.getLocale());
                            getTestPage(request).doPage(request, response,
                                             model, errorHandler,
                                             port.getName().getLocalPart(),
                                             getEnabledInterceptors(request.getPathInfo()),
                                             prefix,
                                             endpoint.isRestSupported());
                        } else {
                            displayProviderNotFound(response);
                        }
                    } else {
                        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                    }
                } else {
                    displayProviderNotFound(response);
                }
            } catch (Exception e) {
                ServerMessages.fineMsgServletTestpageError(e.getMessage());
                displayErrorPage(request, response, e, errorHandler);
            }
        }
    }

    /**
     * The WSDL is served only when the processor allows publishing and the query asks for WSDL or
     * XSD. Everything else goes to handleNonWsdlGet with the per-path directory. Failures are
     * wrapped in ServletException, and the stream, if one was passed, is closed.
     */
    private void doGet(boolean getWsdlRequest, HttpServletRequest request,
                       HttpServletResponse response, String queryString, String servletName,
                       InputStream is) throws ServletException {
        try {
            if (processor.canPublishWSDL() && getWsdlRequest) {
                presentWsdl(request, response);
            } else {
                handleNonWsdlGet(request, response, queryString, getWsdlDir(request.getPathInfo()));
            }
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * An UnavailableException becomes a 404 whose HTML body includes the exception message,
     * HTML-encoded.
     */
    protected void presentWsdl(HttpServletRequest request,
                               HttpServletResponse response) throws IOException,
                                                                     ServletException {
        try {
            WSDLPresenter wsdlPresenter =
                new ProviderWSDLHandler(servletContext,
                                        getImportLocationProcessor());
            wsdlPresenter.presentWSDL(processor, request, response);
        } catch (UnavailableException uae) {
            String s =
                "<html><head><title>Requested Resource Not Available</title></head><body>" +
                "<h2> Error 404--Not Found<h2> <p></p>" + "No Resource is found for " +
                TestPageUtils.htmlEncode(uae.getMessage()) + "</body></html>";
            response.sendError(HttpServletResponse.SC_NOT_FOUND, s);
        }
    }

    /**
     * Returns null here; as a protected method it can be overridden to supply an import location
     * processor to the WSDL handler.
     */
    protected ImportLocationProcessor getImportLocationProcessor() {
        return null;
    }

    /**
     * Source order: the WSDL Definition for the path info, then the endpoint's Definition, then
     * the WSDL URL for the path info. The result is null if none exists.
     */
    private Model createModel(HttpServletRequest request,
                                MddsErrorHandler errHandler) throws WSDLException,
                                                                    MddsException,
                                                                    IOException {
        // try to get WSDL for this pathInfo or the default one.
        MddsModelFactory modelFactory = new MddsModelFactoryImpl();
        modelFactory.setErrorHandler(errHandler);
        Definition definition =
            processor.getProviderConfig().getWSDL(request.getPathInfo());
        if (definition == null) {
            definition = processor.getEndpoint().getWSDLDefinition();
        }
        Model model = null;
        if (definition != null) {
            model = modelFactory.createModelFromWSDL(definition);
        } else {
            final URL wsdlURL =
                processor.getProviderConfig().getWSDLURL(request.getPathInfo());
            model =
                    (wsdlURL != null) ? modelFactory.createModelFromWSDL(wsdlURL.toExternalForm()) : null;
        }
        
        MddsJsTestPage.getLogger().log(Level.FINEST, 
                "ProviderServlet.createModel: URI=" + request.getRequestURI()
                + ", model=" + model);
        return model;
    }

    /**
     * EJB endpoints use META-INF/testpage under the init-parameter directory, or META-INF when it
     * cannot be created. Other endpoints use WEB-INF/testpage from the deployment adapter, or
     * WEB-INF. Path info such as /orders then selects a subdirectory like WEB-INF/testpage/orders.
     */
    protected File getWsdlDir(String pathInfo) {
        if (isEJB) {
            String s =
                servletContext.getInitParameter("oracle.j2ee.ws.deployment.descriptor");
            File wsdlDir = new File(s, "/META-INF/testpage");
            if (!wsdlDir.exists() && !wsdlDir.mkdir()) {
                wsdlDir = new File(s, "/META-INF");
            }
            return wsdlDir;
        }
        DeploymentAdapter deploymentAdapter =
            PlatformAdapterManager.getInstance().getDeploymentAdapter();
        File wsdlDir = deploymentAdapter.getDeploymentFile(servletContext,
                                                           "WEB-INF/testpage");
        // Falls back when the testpage directory is null, or is missing and mkdir fails.
        if ((wsdlDir == null || !wsdlDir.exists()) && !(wsdlDir != null && wsdlDir.mkdir())) {
            wsdlDir = deploymentAdapter.getDeploymentFile(servletContext,
                                                          "WEB-INF");
        }

        if (pathInfo != null && pathInfo.length() > 0) {
            if (!TestPageUtils.rejectScripting(pathInfo)) {
                // The leading slash is removed so the path is taken as relative to the base
                // directory.
                File endpointDir =
                    new File(wsdlDir, pathInfo.startsWith("/") ? pathInfo.substring(1) : pathInfo);
                // A path that resolves outside the base, for example one containing .., is ignored
                // and the base directory is returned.
                if (isWithinDir(wsdlDir, endpointDir)) {
                    if (!endpointDir.exists()) {
                        // If creation fails, the base directory stays in use and the failure is
                        // logged.
                        if (!endpointDir.mkdirs()) {
                            log("Unable to create path specific WSDL dir");
                        } else {
                            wsdlDir = endpointDir;
                        }
                    } else {
                        wsdlDir = endpointDir;
                    }
                }
            }
        }
        return wsdlDir;
    }

    /**
     * Compares canonical paths by walking up from the file through its parents. For example, with
     * base /d/testpage, the file /d/testpage/../x is canonically /d/x, whose parents /d and /
     * never equal the base, so the result is false. An IOException also gives false.
     */
    private static boolean isWithinDir(File baseDir, File file) {
        try {
            File base = (baseDir != null ? baseDir : new File("")).getCanonicalFile();
            for (File f = file.getCanonicalFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // treated as outside the directory
        }
        return false;
    }

    /**
     * Feature names for the test page: reliability first, then security, each included only when
     * management enables it for this path.
     */
    private List getEnabledInterceptors(String pathInfo) {
        List<String> list = new ArrayList<String>();
        if (processor.isManagementFeatureEnabled(pathInfo, "reliability")) {
            list.add("reliability");
        }
        if (processor.isManagementFeatureEnabled(pathInfo, "security")) {
            list.add("security");
        }
        return list;
    }

    protected void displayNotFound(HttpServletResponse response) throws IOException {
        displayProviderNotFound(response);
    }

    /**
     * Sets 404 and HTML content type before getWriter, then writes a fixed page.
     */
    private void displayProviderNotFound(HttpServletResponse response) throws IOException {
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>WebService Not Found</title>");
        out.println("</head><body>");
        out.println("<h2> No WebService Provider is registered at this URL </h2>");
        out.println("</body></html>");
    }

    /**
     * Tells the base class that path info after the servlet mapping is accepted; here it selects
     * dynamic providers.
     */
    protected boolean allowPathInfo() {
        return true;
    }

    /**
     * Null before init creates the processor.
     */
    protected ProviderConfig getProviderConfig() {
        return processor != null ? processor.getProviderConfig() : null;
    }

    /**
     * Only the first provider endpoint path is passed, as ProviderPathInfo. With no paths, or no
     * configuration, the properties argument is null.
     */
    protected ObjectName registerConfigMBean(WebServicesDescriptor webServicesDescriptor,
            URL wsdlUrl, String contexRoot) {
        Properties properties = null;
        ProviderConfig pc = getProviderConfig();
        if (pc != null) {
            Iterator<String> iter = pc.getProviderEndpointPaths();
            if (iter.hasNext()) {
                properties = new Properties();
                properties.setProperty("ProviderPathInfo", iter.next());
            }
        }
        return super.registerConfigMBean(webServicesDescriptor, wsdlUrl, contexRoot, properties);
    }
    
    /**
     * Needs non-empty path info and an operation name resolvable from the request. The answer then
     * comes from the main endpoint's REST support flag.
     */
    private boolean isRESTGetRequest(HttpServletRequest request) {
        if (request.getPathInfo() != null && request.getPathInfo().length() > 0) {
            if (getOperationNameForRestGet(request) != null) {
                    return processor.getEndpoint().isRestSupported();
            }
        }
        return false;
    }
    
    /**
     * Runs for each request. JAX-WS endpoints with MTOM use the endpoint's flag and optional
     * threshold; others use the configuration's MTOM flag for the path. Streaming mode needs
     * configuration MTOM plus streaming in either direction. For example, MTOM true, request
     * streaming true and response false set MTOM and streaming mode, but not response streaming.
     */
    private void setupMtomStreamingProperties(SOAPMessageContext messageContext, String pathInfo) {
        
        //initialize mtom and related settings per request
        boolean providerMtomConfig = getProviderConfig().isMtomSupport(pathInfo);
        boolean streamRequestAttachments = getProviderConfig().isStreamRequestAttachments(pathInfo);
        boolean streamResponseAttachments = getProviderConfig().isStreamResponseAttachments(pathInfo);
        if (streamResponseAttachments) {
            messageContext.setProperty("oracle.j2ee.ws.server.stream.provider.response",
                                       Boolean.TRUE);
        }
        if (processor.isJaxwsEndpoint() && processor.getEndpoint().isMtomSupported()) {
            messageContext.setProperty("oracle.integration.platform.web.service.mtomConfig", Boolean.TRUE);
            Integer threshold = processor.getEndpoint().getMtomThreshold();
            if (threshold != null) {
                messageContext.setProperty("oracle.integration.platform.web.service.mtomThreshold", threshold);
            }
        } else {
            if (providerMtomConfig) {
                messageContext.setProperty("oracle.integration.platform.web.service.mtomConfig", Boolean.TRUE);
            }
        }
        if (providerMtomConfig && (streamRequestAttachments || streamResponseAttachments)) {
            messageContext.setProperty("oracle.integration.platform.mtom.streaming.mode", Boolean.TRUE);
        }

    }

    protected SOAPMessage createSOAPMessage(HttpServletRequest request,
            MimeHeaders headers, ProcessorContext processorContext)
            throws IOException, SOAPException, WebServiceException {
        // Message properties are set before the message is built, so parsing already sees the MTOM
        // and streaming settings.
        setupMtomStreamingProperties(processorContext.getMessageContext(), request.getPathInfo());
        SOAPMessage message;
        WebServiceEndpointInfo info = null; 
        if ((info = getProcessor().getEndpoint()) != null) {
            StreamingAttachmentsConfig saconf = info.getStreamingAttachmentsConfig();
            // The outgoing streaming configuration is attached only when the endpoint has one that
            // streams outgoing data.
            if (saconf != null) {
                if (saconf.isStreamingOutgoing()) {
                    processorContext.getMessageContext().setProperty("oracle.j2ee.ws.server.streaming.attachments",
                                                                     saconf);
                }
            }
        }
        // When request attachments are streamed, a fresh AttachmentsImpl is stored first. A
        // multipart body is then read through the stream-reading path, and any other body goes to
        // the base creation path with its extra flag set to true.
        if (getProviderConfig().isStreamRequestAttachments(request.getPathInfo())) {
            AttachmentsImpl attachments = new AttachmentsImpl();
            processorContext.getMessageContext().setProperty("oracle.j2ee.ws.attachments",
                                                             attachments);

            ContentType ct = null;
            String contentType = null;
            try {
                contentType = WebServiceUtils.getContentType(headers);
                ct = new ContentType(contentType);
            } catch (ParseException e) {
                throw new SOAPException("Invalid Content-Type: " +contentType, e);
            }
            if ("multipart".equalsIgnoreCase(ct.getPrimaryType())) {
                InputStream requestInputStream = request.getInputStream();
                requestInputStream = setupInputStream(processor.getEndpoint(), request, requestInputStream);
                message = readRequestWithStreamedAttachments(requestInputStream, ct);
            } else {
                // not multipart: use the common message creation path
                message =
                        super.createSOAPMessage(request, headers, processorContext,
                                                true);
            }
        } else {
            message = super.createSOAPMessage(request, headers, processorContext);
        }
        return message;
    }

    /**
     * OutgoingAttachments may hold an Iterator or a List. Pending changes are saved before
     * writing. When at least one attachment remains, the message and attachments are streamed;
     * otherwise the base writer sends the message. hasNext does not consume an element.
     */
    protected long sendResponseMessage(HttpServletResponse response,
            SOAPMessage message, boolean isRest, boolean isMtomConfigured)
            throws IOException, SOAPException {
        // check if there are any attachments to be streamed
        Iterator attIter = null;
        Object obj = message.getProperty("OutgoingAttachments");
        if (obj instanceof Iterator) {
            attIter = (Iterator)obj;
        } else if (obj instanceof List) {
            attIter = ((List)obj).iterator();
        }

        if (message.saveRequired()) {
            message.saveChanges();
        }
        if (attIter != null && attIter.hasNext()) {
            return streamResponseMessageAndAttachments(response, message,
                                                            attIter,
                                                            isMtomConfigured);
        } else {
            return super.sendResponseMessage(response, message, isRest,
                                             isMtomConfigured);
        }
    }

    /**
     * The service invocation info, when configured, decides the operation name; otherwise the base
     * class does.
     */
    protected String getOperationNameForRestGet(HttpServletRequest request) {
        ServiceInvocationInfo svcInvocationInfo =
            processor.getProviderConfig().getServiceInvocationInfo();
        if (svcInvocationInfo != null) {
            return svcInvocationInfo.getOperationName(request);
        } else {
            return super.getOperationNameForRestGet(request);
        }
    }

    protected String getOperationNameForRestFormPost(HttpServletRequest request) {
        ServiceInvocationInfo svcInvocationInfo =
            processor.getProviderConfig().getServiceInvocationInfo();
        if (svcInvocationInfo != null) {
            return svcInvocationInfo.getOperationName(request);
        } else {
            return super.getOperationNameForRestFormPost(request);
        }
    }

    /**
     * Looks up the processor for this path info. The result can be null when no provider is
     * registered there, which callers such as canExposeTestPage check.
     */
    protected WebServiceProcessor getProcessorForInvocation(HttpServletRequest request) {
        return processor.getProviderProcessor(request.getPathInfo());
    }
    
    protected void addAttributesForTestPage(HttpServletRequest request) {
        request.setAttribute("ServiceInvocationInfo",
                             processor.getProviderConfig().getServiceInvocationInfo());
    }

    /**
     * The invocation info decides when it is configured; otherwise the flag comes from the
     * endpoint of the path's processor.
     */
    protected boolean isSoapSupported(HttpServletRequest request) {
        ServiceInvocationInfo svcInvocationInfo =
            processor.getProviderConfig().getServiceInvocationInfo();
        if (svcInvocationInfo != null) {
            return svcInvocationInfo.isSoapSupported(request);
        }
        return getProcessorForInvocation(request).getEndpoint().isSoapSupported();
    }
    
    /**
     * A provider can set transport.http.responseCode, as an Integer, in its MessageContext to
     * replace the status the base class would choose.
     */
    protected void setStatus(ProcessorContext processorContext, HttpServletResponse response) {
        MessageContext msgCtx = (MessageContext)processorContext.getMessageContext().getProperty("PROVIDER_MSG_CTX");
        Object o = null;
        if (msgCtx != null) {
            o = msgCtx.getProperty("transport.http.responseCode");
        }
        if (o == null) {
            super.setStatus(processorContext, response);
        } else {
            response.setStatus((Integer)o);
        }
    }
    
    /**
     * Looks up the service by the endpoint's service name and the port by its local name.
     * Operations are then searched linearly for an exact name match, and null is returned when
     * none matches. A failure building the model, or a null model, raises ProviderException.
     */
    protected Operation getSOAPOperationFromModel(String operationName,
                                                  HttpServletRequest request) {
        Model model = null;
        try {
            model = processor.getProviderConfig().getModel(request.getPathInfo());
        } catch (Exception e) {
            throw new ProviderException(e);
        }
        if (model != null) {
            Service s =
                model.getService(getProcessorForInvocation(request).getEndpoint().getServiceName());
            Port p =
                s.getPort(getProcessorForInvocation(request).getEndpoint().getPortName().getLocalPart());
            Operation[] operations = p.getOperations();
            for (int i = 0; i < operations.length; i++) {
                if (operations[i].getOperationName().equals(operationName)) {
                    return operations[i];
                }
            }
            return null;

        } else {
            throw new ProviderException("Unable to create model for request");
        }
    }

    /**
     * Source order: the MDS-aware model, the configuration's model for the path info, then
     * createModel. Errors collected by the handler raise MddsException with their HTML even when a
     * model was found.
     */
    private Model getDynamicProviderMddsModel(final HttpServletRequest request,
                                              TestPageErrorHandler errorHandler) throws MddsException,
                                                                                        WSDLException,
                                                                                        IOException {
        Model model = getMDSAwareModel(request, errorHandler);
        if (model == null) {
            model =
                    processor.getProviderConfig().getModel(request.getPathInfo(),
                                                           errorHandler,
                                                           request);
        }
        if (model == null) {
            model = createModel(request, errorHandler);
        }
        if (errorHandler.hasErrors()) {
            throw new MddsException(errorHandler.getAllErrorsHtml());
        }

        return model;
    }

    private WebService getWebService() { 
        return processor.getWebService();
    }

    /**
     * Only a web service with schema file mappings and a ProviderConfigImpl configuration produce
     * a model here; every other case returns null.
     */
    private Model getMDSAwareModel(HttpServletRequest request,
                                         TestPageErrorHandler errorHandler) throws IOException,
                                                                                   MddsException,
                                                                                   WSDLException {
        Model model = null;
        WebService webService = getWebService();
        if (webService != null && webService.getSchemaFileMappings() != null) {
            ProviderConfig providerConfig = processor.getProviderConfig();
            if (providerConfig instanceof ProviderConfigImpl) {
                model =
                        ((ProviderConfigImpl)providerConfig).getModel(request, errorHandler,
                                                                      webService);
            }
        }
        return model;
    }
    
    private class SOAPServiceInitializeImpl extends SOAPServiceLifeCycleStateImpl implements
                                                                                     SOAPServiceInitialize {
        public SOAPServiceInitializeImpl(URI archiveWsdl) throws URISyntaxException {
            super(archiveWsdl);
        }
    }
    
    /**
     * Reuses the initialize state's service info, so destroy callbacks report the same addresses
     * as initialize.
     */
    private class SOAPServiceDestroyImpl extends SOAPServiceLifeCycleStateImpl implements
                                                                                 SOAPServiceDestroy {
        public SOAPServiceDestroyImpl(SOAPServiceLifeCycleState state) {
            super(state.getSOAPServiceInfo());
        }
    }

    private class SOAPServiceLifeCycleStateImpl implements SOAPServiceLifeCycleState {
        private SOAPServiceInfo serviceInfo;

        public SOAPServiceLifeCycleStateImpl(SOAPServiceInfo serviceInfo) {
            this.serviceInfo = serviceInfo;
        }
        
        public SOAPServiceLifeCycleStateImpl(URI archiveWsdl) throws URISyntaxException {
            this.serviceInfo = new SOAPServiceInfoImpl(archiveWsdl);
        }

        public SOAPServiceInfo getSOAPServiceInfo() {
            return serviceInfo;
        }
        
        /**
         * Holds two address lists: HTTP and HTTPS WSDL addresses, and the archive WSDL URI. Both
         * are computed once, when the state is built.
         */
        private class SOAPServiceInfoImpl implements SOAPServiceInfo {
            Map<String, List<URI>> uris;
            
            public SOAPServiceInfoImpl(URI archiveWsdl) throws URISyntaxException {
                PortConfig portConfig = null;
                try {
                    // A failed platform port lookup becomes a RuntimeException, which init's catch
                    // wraps in a ServletException.
                    portConfig = ServerPlatformSupportFactory.getInstance().getPortConfig();
                } catch (PortabilityLayerException ple) {
                    throw new RuntimeException(ple);
                }
                uris = new HashMap<String, List<URI>>();
                List<URI> wsdlUris = new Vector<URI>();                
                oracle.jrf.Port port = portConfig.getHttpPort(); 
                String contextPath = ProviderServlet.this.getServletContext().getContextPath();
                String servletPath = ProviderServlet.this.getServletPath(ProviderServlet.this.getServletConfig().getServletName());
                if (port != null) {
                    String uriString = "http://" + port.getHost() + ":" + port.getPort() + contextPath + servletPath +"?WSDL"; 
                    wsdlUris.add(new URI(uriString));
                }
                
                // The HTTPS address is added only when an SSL port is configured, so the list
                // holds zero, one or two addresses.
                port = portConfig.getHttpSslPort();
                if (port != null) {
                    String uriString = "https://" + port.getHost() + ":" + port.getPort() + contextPath + servletPath +"?WSDL";
                    wsdlUris.add(new URI(uriString));
                }
                uris.put("WSDL_ADDRESSES", wsdlUris);
                wsdlUris = new Vector<URI>();
                // The archive URI may be null when init found no WSDL URL.
                wsdlUris.add(archiveWsdl);
                uris.put("WEBSERVICES_WEBSERVICEDESCRIPTION_WSDLFILES", wsdlUris);
            }
                       
            /**
             * Returns the stored map itself, so callers share it.
             */
            public Map<String,List<URI>> getEndpointAddresses() {
                return uris;
            }
        }      
    }

}
