package oracle.j2ee.ws.server.provider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.management.InstanceAlreadyExistsException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.ConfigurationException;
import oracle.fabric.common.mgmt.PolicyBinding;
import oracle.fabric.composite.DefaultPolicySubject;
import oracle.integration.platform.common.mgmt.DefaultPolicyBinding;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.WebServiceInvoker;
import oracle.j2ee.ws.common.colocation.LocalServiceRegistry;
import oracle.j2ee.ws.common.management.DatabindingStatisticsCollector;
import oracle.j2ee.ws.common.processor.modeler.wsdl.WsdlComplete;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.mdds.MddsModelFactoryImpl;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.management.DatabindingStatsticsCollectorImpl;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.management.ProviderInterceptorPipelineManager;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;
import oracle.webservices.ConnectionConfig;
import oracle.webservices.ServiceInvocationInfo;
import oracle.webservices.WsdlBindingProperties;
import oracle.webservices.management.PortId;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.model.Model;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.DynamicEndpointNameHelper;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * <p/>
 * The config interface provided to the Provider implementor ,to aid in the
 * configuring a Service endpoint.
 */
public class ProviderConfigImpl implements ProviderConfig {
    private Map<String, DynamicService> services;
    private ProviderPort providerPort;

    /**
     * container specific context
     */
    private Object containerContext;

    /**
     * properties set by the provider.
     */
    private Properties properties;

    /**
     * port to be used for a service endpoint
     */
    private QName wsdlPort;

    /**
     * service to be used for a service endpoint
     */
    private QName wsdlService;

    /**
     * name of the provider
     */
    private String provName;

    /**
     * location of the WSDL of service endpoint implemented by the provider.
     */
    private String wsdlLocation;


    private URL wsdlURL;
    /**
     * indicated whether request attachment be presented using stream
     */
    private boolean streamRequestAttachments = false;

    /**
     * indicated whether response Source can be returned over the wire before
     * being completely read
     */
    private boolean streamResponseAttachments = false;

    /**
     * The default pipeline - used for methods that don't take a path info
     */
    private ProviderInterceptorPipeline m_providerInterceptorPipeline = ProviderInterceptorPipelineManager.getInstance().getDefaultProviderInterceptorPipeline();

    private Map<String, Definition> definitions = null;

    private static final String NULL_WSDL_URL_KEY = "NULL_WSDL_URL";
    public static final String PROVIDER_APP_NAME = "ws.provider.app.name";
    public static final String PROVIDER_MODULE_NAME = "ws.provider.module.name";

    private ProviderProcessor processor;
    
    private ServiceInvocationInfo svcInvocationInfo;
    
    /**
     * indicates whether MTOM support is turned on by default.
     */
    private boolean mtomSupport = false;

    private ConnectionConfig connectionConfig = null;

    Logger logger = TraceLogger.getLogger(getClass());

    public ProviderConfigImpl() {
        Properties defaults = new Properties();
        defaults.setProperty("oracle.webservices.provider.validateSoapSchema", "false");
        defaults.setProperty("oracle.webservices.provider.propagateDynamicEndpoints", "false");
        properties = new Properties(defaults);
        services = new ConcurrentHashMap<String, DynamicService>();
    }

    void setProviderProcessor(ProviderProcessor processor) {
        this.processor = processor;
    }

    /**
     * returns the name of the provider.
     *
     * @return Returns the provider name , otherwise null
     */
    public String getProviderName() {
        return provName;
    }

    /**
     * If WSDL associated with the Service endpoint implemented by the provider
     * is stored as an infoset resource, the method should return the location
     * of the WSDL, as a path relative to the class.
     *
     * @return Returns the location of the WSDL
     */
    public String getWSDLLocation() {
        return wsdlLocation;
    }

    /**
     * Retruns the wsdl:service element that represents the name of the Service
     * endpoint implemented by the provider.
     *
     * @return Returns the wsdl:service QName
     */
    public QName getWSDLService() {
        return wsdlService;
    }

    /**
     * Returns the wsdl:port of the Service endpoint that is implemented by the
     * provider.
     * <p/>
     */
    public QName getWSDLPort() {
        return wsdlPort;
    }

    /**
     * Gets implementation specific container context.
     * <p/>
     *
     * @return Container implementation specific context object.
     */
    public Object getContainerContext() {
        return containerContext;
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * WSDL pointed to by wsdlURL. wsdlPort and wsdlService denotes a specific
     * port and service in the WSDL pointed by wsdlURL and that the endpoint
     * represents. The JSR 109 PolicySubject policy can be associated with this
     * dynamic endpoint and is an opaque construct that is used by integral
     * Oracle components, such as SOA composites and BPEL processes, to
     * represent services.
     * <p/>
     *
     * @param pathInfo    is used in conjunction with the context root to register the
     *                    endpoint. If the servlet mapping is specified as
     *                    servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                    pathInfo can be deployToServer1, deployToServer2,
     *                    deployToServer1/deployToServer2.
     * @param wsdlURL     wsdl that describes the Service endpoint that will be
     *                    implemented by the provider having the specified pathInfo.
     * @param wsdlPort    wsdl:port in the WSDL that represents the Service endpoint
     *                    that will be implemented by the provider having the
     *                    specified pathInfo. This can be null and can represent any
     *                    Service endpoint in the WSDL.
     * @param serviceName wsdl:service in the WSDL that represents the Service
     *                    endpoint that will be implemented by the provider having the
     *                    specified pathInfo.
     * @param policy      is an opaque construct that represents a JSR 109 Policy handled
     *                    by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                    Policies which can contain SOAP handlers, etc.
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo, URL wsdlURL, QName wsdlPort, QName serviceName, Object policy)
        throws ProviderException {
        addService(pathInfo, wsdlURL, null, wsdlPort, serviceName, policy);
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * WSDL pointed to by wsdlURL. wsdlPort and wsdlService denotes a specific
     * port and service in the WSDL pointed by wsdlURL and that the endpoint
     * represents. The JSR 109 PolicySubject policy can be associated with this
     * dynamic endpoint and is an opaque construct that is used by integral
     * Oracle components, such as SOA composites and BPEL processes, to
     * represent services.
     * <p/>
     *
     * @param pathInfo    is used in conjunction with the context root to register the
     *                    endpoint. If the servlet mapping is specified as
     *                    servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                    pathInfo can be deployToServer1, deployToServer2,
     *                    deployToServer1/deployToServer2.
     * @param wsdlURL     wsdl that describes the Service endpoint that will be
     *                    implemented by the provider having the specified pathInfo.
     * @param portType    The portType represented by the implemented port.
     * @param wsdlPort    wsdl:port in the WSDL that represents the Service endpoint
     *                    that will be implemented by the provider having the
     *                    specified pathInfo. This can be null and can represent any
     *                    Service endpoint in the WSDL.
     * @param serviceName wsdl:service in the WSDL that represents the Service
     *                    endpoint that will be implemented by the provider having the
     *                    specified pathInfo.
     * @param policy      is an opaque construct that represents a JSR 109 Policy handled
     *                    by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                    Policies which can contain SOAP handlers, etc.
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo, URL wsdlURL, QName portType, QName wsdlPort, QName serviceName, Object policy)
        throws ProviderException {
        try {
            addService(pathInfo, WSDLUtils.getWSDLDefinition(wsdlURL, getConnectionConfig()), portType, wsdlPort, serviceName, policy);
            DynamicService service = getDynamicServiceEndpoint(pathInfo.startsWith("/") ? pathInfo : ("/" + pathInfo));
            if (service.getWSDLURL() == null) {
                service.setWSDLURL(wsdlURL);
            }
        } catch (IOException e) {
            throw new ProviderException(e);
        } catch (WSDLException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * WSDL content being read from the supplied stream. wsdlPort and
     * wsdlService denotes a specific port and service in the WSDL and that the
     * endpoint represents. The JSR 109 PolicySubject policy can be associated
     * with this dynamic endpoint and is an opaque construct that is used by
     * integral Oracle components, such as SOA composites and BPEL processes, to
     * represent services.
     * <p/>
     *
     * @param pathInfo    is used in conjunction with the context root to register the
     *                    endpoint. If the servlet mapping is specified as
     *                    servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                    pathInfo can be deployToServer1, deployToServer2,
     *                    deployToServer1/deployToServer2.
     * @param wsdlStream  stream from which WSDL content describing the Service endpoint
     *                    that will be implemented by the provider having the specified
     *                    pathInfo.
     * @param wsdlBaseURI is the base URL that will aid in the resolution of imported
     *                    WSDLs and schemas in the main WSDL document
     * @param wsdlPort    wsdl:port in the WSDL that represents the Service endpoint
     *                    that will be implemented by the provider having the
     *                    specified pathInfo. This can be null and can represent any
     *                    Service endpoint in the WSDL.
     * @param serviceName wsdl:service in the WSDL that represents the Service
     *                    endpoint that will be implemented by the provider having the
     *                    specified pathInfo.
     * @param policy      is an opaque construct that represents a JSR 109 Policy handled
     *                    by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                    Policies which can contain SOAP handlers, etc.
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo, InputStream wsdlStream, String wsdlBaseURI, QName wsdlPort, QName serviceName,
      Object policy) throws ProviderException {
        addService(pathInfo, wsdlStream, wsdlBaseURI, null, wsdlPort, serviceName, policy);
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * WSDL content being read from the supplied stream. wsdlPort and
     * wsdlService denotes a specific port and service in the WSDL and that the
     * endpoint represents. The JSR 109 PolicySubject policy can be associated
     * with this dynamic endpoint and is an opaque construct that is used by
     * integral Oracle components, such as SOA composites and BPEL processes, to
     * represent services.
     * <p/>
     *
     * @param pathInfo    is used in conjunction with the context root to register the
     *                    endpoint. If the servlet mapping is specified as
     *                    servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                    pathInfo can be deployToServer1, deployToServer2,
     *                    deployToServer1/deployToServer2.
     * @param wsdlStream  stream from which WSDL content describing the Service endpoint
     *                    that will be implemented by the provider having the specified
     *                    pathInfo.
     * @param wsdlBaseURI is the base URL that will aid in the resolution of imported
     *                    WSDLs and schemas in the main WSDL document
     * @param portType    The portType represented by the implemented port.
     * @param wsdlPort    wsdl:port in the WSDL that represents the Service endpoint
     *                    that will be implemented by the provider having the
     *                    specified pathInfo. This can be null and can represent any
     *                    Service endpoint in the WSDL.
     * @param serviceName wsdl:service in the WSDL that represents the Service
     *                    endpoint that will be implemented by the provider having the
     *                    specified pathInfo.
     * @param policy      is an opaque construct that represents a JSR 109 Policy handled
     *                    by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                    Policies which can contain SOAP handlers, etc.
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo, InputStream wsdlStream, String wsdlBaseURI, QName portType, QName wsdlPort,
      QName serviceName, Object policy) throws ProviderException {
        try {
            WSDLFactory wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
            WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
            ExtensionRegistry registry = wsdlFactory.newPopulatedExtensionRegistry();
            SchemaExtension.registerSerializersAndTypes(registry);
            wsdlReader.setExtensionRegistry(registry);
            if (wsdlReader instanceof WSDLReaderImpl) {
                if (getConnectionConfig() != null) {
                    ((WSDLReaderImpl)wsdlReader).setConnectionConfiguration(getConnectionConfig());
                    ((WSDLReaderImpl)wsdlReader).setUseSchemaCaching(getSchemaCachingEnabled());
                }

            }
            Definition def = wsdlReader.readWSDL(wsdlBaseURI, new InputSource(wsdlStream));
            addService(pathInfo, def, portType, wsdlPort, serviceName, policy);
            DynamicService service = getDynamicServiceEndpoint(pathInfo.startsWith("/") ? pathInfo : ("/" + pathInfo));
            if (service.getWSDLURL() == null) {
                service.setWSDLURL(new URL(wsdlBaseURI));
            }
        } catch (MalformedURLException me) {
            throw new ProviderException(me);
        } catch (WSDLException e) {
            throw new ProviderException(e);
        }
    }

    private void dump(InputStream stream, File wsdlFile) {
        try {
            OutputStream out = new FileOutputStream(wsdlFile);
            int n = 0;
            try {
                byte[] buffer = new byte[2048];
                n = stream.read(buffer);
                while (n > 0) {
                    out.write(buffer, 0, n);
                    n = stream.read(buffer);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new ProviderException("Unable to persist WSDL input stream");
        }
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * supplied. wsdlPort and wsdlService denotes a specific port and service in
     * the WSDL and that the endpoint represents. The JSR 109 PolicySubject
     * policy can be associated with this dynamic endpoint and is an opaque
     * construct that is used by integral Oracle components, such as SOA
     * composites and BPEL processes, to represent services.
     * <p/>
     *
     * @param pathInfo     is used in conjunction with the context root to register the
     *                     endpoint. If the servlet mapping is specified as
     *                     servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                     pathInfo can be deployToServer1, deployToServer2,
     *                     deployToServer1/deployToServer2.
     * @param definition   Describing the Service endpoint that will be implemented by the
     *                     provider having the specified pathInfo.
     * @param wsdlPort     wsdl:port in the WSDL that represents the Service endpoint
     *                     that will be implemented by the provider having the
     *                     specified pathInfo. This can be null and can represent any
     *                     Service endpoint in the WSDL.
     * @param serviceQName wsdl:service in the WSDL that represents the Service
     *                     endpoint that will be implemented by the provider having the
     *                     specified pathInfo.
     * @param policy       is an opaque construct that represents a JSR 109 Policy handled
     *                     by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                     Policies which can contain SOAP handlers, etc.
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo, Definition definition, QName wsdlPort, QName serviceQName, Object policy)
      throws ProviderException {
        addService(pathInfo, definition, null, wsdlPort, serviceQName, policy);
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * supplied. wsdlPort and wsdlService denotes a specific port and service in
     * the WSDL and that the endpoint represents. The JSR 109 PolicySubject
     * policy can be associated with this dynamic endpoint and is an opaque
     * construct that is used by integral Oracle components, such as SOA
     * composites and BPEL processes, to represent services.
     * <p/>
     *
     * @param pathInfo     is used in conjunction with the context root to register the
     *                     endpoint. If the servlet mapping is specified as
     *                     servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                     pathInfo can be deployToServer1, deployToServer2,
     *                     deployToServer1/deployToServer2.
     * @param definition   Describing the Service endpoint that will be implemented by the
     *                     provider having the specified pathInfo.
     * @param portType     QName for the Port type implemented by the desired Port. If
     *                     this parameter is non-null, the WSDL must contain a definition
     *                     for a port which implements the given port type.
     * @param wsdlPort     wsdl:port in the WSDL that represents the Service endpoint
     *                     that will be implemented by the provider having the
     *                     specified pathInfo. This can be null and can represent any
     *                     Service endpoint in the WSDL.
     * @param serviceQName wsdl:service in the WSDL that represents the Service
     *                     endpoint that will be implemented by the provider having the
     *                     specified pathInfo.
     * @param policy       is an opaque construct that represents a JSR 109 Policy handled
     *                     by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                     Policies which can contain SOAP handlers, etc.
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo, Definition definition, QName portType, QName wsdlPort, QName serviceQName,
      Object policy) throws ProviderException {
        addService(pathInfo, definition, portType, wsdlPort, serviceQName, policy, "soap1.1");
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * supplied. wsdlPort and wsdlService denotes a specific port and service in
     * the WSDL and that the endpoint represents. The JSR 109 PolicySubject
     * policy can be associated with this dynamic endpoint and is an opaque
     * construct that is used by integral Oracle components, such as SOA
     * composites and BPEL processes, to represent services.
     * <p/>
     *
     * @param pathInfo     is used in conjunction with the context root to register the
     *                     endpoint. If the servlet mapping is specified as
     *                     servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                     pathInfo can be deployToServer1, deployToServer2,
     *                     deployToServer1/deployToServer2.
     * @param definition   Describing the Service endpoint that will be implemented by the
     *                     provider having the specified pathInfo.
     * @param portType     QName for the Port type implemented by the desired Port. If
     *                     this parameter is non-null, the WSDL must contain a definition
     *                     for a port which implements the given port type.
     * @param wsdlPort     wsdl:port in the WSDL that represents the Service endpoint
     *                     that will be implemented by the provider having the
     *                     specified pathInfo. This can be null and can represent any
     *                     Service endpoint in the WSDL.
     * @param serviceQName wsdl:service in the WSDL that represents the Service
     *                     endpoint that will be implemented by the provider having the
     *                     specified pathInfo.
     * @param policy       is an opaque construct that represents a JSR 109 Policy handled
     *                     by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                     Policies which can contain SOAP handlers, etc.
     * @param bindingType  Binding Identifier, either soap1.1 or soap1.2
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo, Definition definition, QName portType, QName wsdlPort, QName serviceQName,
      Object policy, String bindingType) throws ProviderException {
        addService(pathInfo, definition, portType, wsdlPort, serviceQName, policy, bindingType, null);
    }

    /**
     * This method allows a provider to add a new service endpoint based on the
     * supplied. wsdlPort and wsdlService denotes a specific port and service in
     * the WSDL and that the endpoint represents. The JSR 109 PolicySubject
     * policy can be associated with this dynamic endpoint and is an opaque
     * construct that is used by integral Oracle components, such as SOA
     * composites and BPEL processes, to represent services.
     * <p/>
     *
     * @param pathInfo       is used in conjunction with the context root to register the
     *                       endpoint. If the servlet mapping is specified as
     *                       servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                       pathInfo can be deployToServer1, deployToServer2,
     *                       deployToServer1/deployToServer2.
     * @param definition     Describing the Service endpoint that will be implemented by the
     *                       provider having the specified pathInfo.
     * @param portType       QName for the Port type implemented by the desired Port. If
     *                       this parameter is non-null, the WSDL must contain a definition
     *                       for a port which implements the given port type.
     * @param wsdlPort       wsdl:port in the WSDL that represents the Service endpoint
     *                       that will be implemented by the provider having the
     *                       specified pathInfo. This can be null and can represent any
     *                       Service endpoint in the WSDL.
     * @param serviceQName   wsdl:service in the WSDL that represents the Service
     *                       endpoint that will be implemented by the provider having the
     *                       specified pathInfo.
     * @param policy         is an opaque construct that represents a JSR 109 Policy handled
     *                       by the PolicyDataHandler. Conceptually it is a group of JSR 109
     *                       Policies which can contain SOAP handlers, etc.
     * @param bindingType    Binding Identifier, either soap1.1 or soap1.2
     * @param httpProperties Properties to use for an HTTP-bound service
     * @throws ProviderException in case of framework specific error.
     */
    public void addService(String pathInfo,
                           Definition definition,
                           QName portType,
                           QName wsdlPort,
                           QName serviceQName,
                           Object policy,
                           String bindingType,
                           WsdlBindingProperties httpProperties) throws ProviderException {

        logger.fine("addService " + pathInfo + " , " + policy);

        if (pathInfo == null) {
            throw new ProviderException("pathInfo can not be null");
        }
        SOAPVersion soapVersion = SOAPVersion.SOAP_11;
        if (bindingType != null && !bindingType.trim().equals("")) {
            if (bindingType.equals("soap1.2")) {
                soapVersion = SOAPVersion.SOAP_12;
            } else if (bindingType.equals("soap1.1")) {
                soapVersion = SOAPVersion.SOAP_11;
            } else {
                throw new ProviderException("binding type: " + bindingType + " not supported");
            }
        }

        if (definition instanceof DefinitionImpl) {
            ((DefinitionImpl)definition).setUseSchemaCaching(getSchemaCachingEnabled());
        }
        PortId portId = null;
        DynamicService service = null;
        URL defURL = null;
        try {
            defURL = new URL(definition.getDocumentBaseURI());
        } catch (MalformedURLException e) {
            // ignore, will be null
        }
        try {
            ServiceInvocationInfo sinfo = getServiceInvocationInfo();
            Properties sInfoProps = null;
            if (sinfo != null) {
                sInfoProps = sinfo.getConfigurationProperties(pathInfo);
            }
            String portName = wsdlPort != null ? wsdlPort.getLocalPart() : null;            
            if (WsdlComplete.incomplete(definition, serviceQName, portName, portType)) {
              File wsdlFile = getWSDLFile(definition.getDocumentBaseURI(), pathInfo);
              WsdlComplete.Info info = new WsdlComplete.Info(wsdlFile, portType, serviceQName, wsdlPort, false, false, soapVersion, httpProperties);
              definition = WsdlComplete.complete(definition, info);
            }
            
            ProviderPlatformAdapter platformAdapter = ProviderPlatformManager.getProviderPlatformAdapter();
            service = new DynamicService();
            service.setWSDL(definition);
            service.setWSDLURL(defURL);
            service.setWSDLService(getServiceName(definition, serviceQName, wsdlPort, portType));
            service.setWSDLPort(getPortName(definition, service.getWSDLService(), wsdlPort, portType));
            PolicyBinding pb = null;
            boolean policySubjectProvided = false;
            String topologyNodePath = null;
            if (policy != null) {
                if (policy instanceof PolicySubject) {
                    fixupPolicySubject(policy, service, platformAdapter);
                    topologyNodePath = ((PolicySubject)policy).getTopologyNodePath();
                    if (sInfoProps != null && topologyNodePath != null) {
                        sInfoProps.put("topology.node.path", topologyNodePath);   
                    }
                    policySubjectProvided = true;
                    // stash the policy
                    service.setWsBindingModelProvider((PolicySubject)policy, pathInfo);

                    try {
                        PolicyCacheImpl cache = PolicyCacheImpl.getInstance();
                        pb = cache.lookupPolicyBinding((PolicySubject)policy);
                        if (pb != null && !((PolicySubject)policy).equals(pb.getPolicySubject())) {
                            cache.deregisterPolicyBinding((PolicySubject)policy);
                            pb = null;
                        }
                        if (pb == null) {
                            pb = new DefaultPolicyBinding((PolicySubject)policy);
                            cache.registerPolicyBinding(pb, null);
                            logger.fine("policyCache registered: " + policy + " , " + pb + " , cache size = " +
                                            cache.size() );
                        }

                        // fetch the policy set so it is held in the cache
                        cache.getPolicySet((PolicySubject)policy, 0L, true);
                    } catch (ConfigurationException e) {
                        ServerMessages.severeException(e);
                    }

                    // do not pass policy set down
                    policy = null;
                } else {
                    service.setPolicy(policy);
                }
            }
            portId =
                new PortId(platformAdapter.getApplicationName(this), platformAdapter.getModuleName(this),
                    service.getWSDLService(), service.getWSDLPort().getLocalPart(), false, pathInfo);
            DynamicService previous = services.put(pathInfo.startsWith("/") ? pathInfo : ("/" + pathInfo), service);

            try {
                DynamicEndpointNameHelper helper = null;
                if (portId.getModuleName().equals("fabric") && portId.getApplicationName().equals("soa-infra")) {
                    helper = new CompositeEndpointNameHelper(pathInfo, portId.getPortName(), topologyNodePath);
                }
                ProviderInterceptorPipeline pipeline =
                    ProviderInterceptorPipelineManager.getInstance().createProviderInterceptorPipeline(portId, pathInfo,
                            defURL, definition, policy == null ? null : (Element)policy, helper);
                service.setProviderInterceptorPipeline(pipeline);
                service.setDynamicEndpointNameHelper(helper);
                setDynamicEndpointConfig(service, pathInfo);

                if (policySubjectProvided) {
                    PolicySubject ps = ((ProviderPort)pipeline.getProcessor().getEndpoint()).getWsBindingModel();
                    if (ps != null) {
                        try {
                            PolicyCacheImpl cache = PolicyCacheImpl.getInstance();
                            if (cache.lookupPolicyBinding(ps) != null) {
                                cache.deregisterPolicyBinding(ps);
                            }
                            DefaultPolicyBinding alias = new DefaultPolicyBinding(ps);
                            cache.mapPolicyBindings(alias, pb);
                            logger.fine("policyCache mapPolicyBindings " + alias + " , " + pb +
                                            " , cache size = " + cache.size() );
                        } catch (ConfigurationException e) {
                            ServerMessages.severeException(e);
                        }
                    }
                }
            } catch (Throwable e) {
                // undo the registration; a duplicate endpoint is reported as a warning below
                if (previous != null)
                    services.put(pathInfo.startsWith("/") ? pathInfo : ("/" + pathInfo), previous);
                else
                    services.remove(pathInfo.startsWith("/") ? pathInfo : ("/" + pathInfo));
                if (e instanceof javax.management.InstanceAlreadyExistsException)
                    throw (javax.management.InstanceAlreadyExistsException)e;
                else
                    throw e;
            }

            if (getProperty("oracle.webservices.provider.propagateDynamicEndpoints").equalsIgnoreCase("true")) {
                try {
                    platformAdapter.addServiceToCluster(service.getProviderInterceptorPipeline().getProcessor(), getProviderName(),
                                                        pathInfo, defURL, wsdlPort, serviceQName, policy);
                } catch (Exception e) {
                    ServerMessages.warningUnableToConfigureEndpointInCluster(e);
                }
            }

            registerLocalService(pathInfo);
        } catch (WSDLException e) {
            throw new ProviderException(e);
        } catch (IOException e) {
            throw new ProviderException(e);
        } catch (javax.management.InstanceAlreadyExistsException e) {
          ServerMessages.warningDuplicateProviderPort(portId.getServiceName(), portId.getPortName());
        } catch (Throwable e) {
            throw new ProviderException(e);
        }
    }
    
    private boolean getSchemaCachingEnabled() {
      if (processor == null) {
        return true;
      }
      if (processor.getSchemaFileMappings() == null) {
        return true;
      }  
      
      return false;
    }

    private void fixupPolicySubject(Object policy, DynamicService service, ProviderPlatformAdapter platform) {
        if ((policy != null) && (policy instanceof DefaultPolicySubject)) {
            DefaultPolicySubject dps = (DefaultPolicySubject)policy;
            if (dps.getPolicySubjectType() == null) {
                dps.setPolicySubjectType(PolicySubject.TYPE.SERVICE_BINDING);
            }
            if (dps.getTopologyNodePath() == null) {
                DynamicEndpointNameHelper helper =
                    new WebServiceEndpointNameHelper(platform.getApplicationName(this), false,
                                                     platform.getModuleName(this), service.getWSDLService(),
                                                     service.getWSDLPort().getLocalPart());
                ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
                String topopath = managementAdapter.createNounName(helper);
                dps.setTopologyNodePath(topopath);
            }
        }
    }

    private void registerLocalService(String pathInfo) {
        if (processor != null) {
            String serviceKey = getServiceKey(pathInfo);

            ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();
            WebServiceInvoker proxy =
                providerAdapter.makeCollocationProxy(oracle.j2ee.ws.common.WebServiceInvoker.class, processor);
            if (serviceKey != null && proxy != null) {

                LocalServiceRegistry.getInstance().registerService(serviceKey, proxy);
            }
        }
    }

    private void deregisterLocalService(String pathInfo) {
        if (processor != null && pathInfo != null) {

            LocalServiceRegistry.getInstance().deRegisterService(getServiceKey(pathInfo));
        }
    }

    private String getServiceKey(String pathInfo) {
        ProviderPlatformAdapter platformAdapter = ProviderPlatformManager.getProviderPlatformAdapter();
        String serviceKey = platformAdapter.getApplicationName(this);
        if (serviceKey != null && serviceKey.length() > 0) {
            serviceKey += pathInfo.startsWith("/") ? pathInfo : ("/" + pathInfo);
        } else {
            serviceKey = pathInfo.startsWith("/") ? pathInfo.substring(1) : pathInfo;
        }
        return serviceKey;
    }

    @SuppressWarnings("unused")
    private void setDynamicEndpointConfig(DynamicService service, String pathInfo) {

        ProviderConfigImpl config =
            (ProviderConfigImpl)(service.getProviderInterceptorPipeline().getProcessor().getProviderConfig());

        config.setWSDLService(service.getWSDLService());
        config.setWSDLPort(service.getWSDLPort());
        config.setServiceInvocationInfo(getServiceInvocationInfo());
        try {
            DynamicEndpointNameHelper helper = service.getDynamicEndpointNameHelper();
            if (helper != null && helper instanceof CompositeEndpointNameHelper) {
                ProviderPort pport = config.getProviderPort();
                if (pport != null) {
                    if (pport.getWsBindingModel().getCompositeName() == null) {
                        pport.getWsBindingModel().setCompositeName(((CompositeEndpointNameHelper)helper).getCompositeName());
                    }
                    if ("default".equals(pport.getWsBindingModel().getApplicationName())) {
                        pport.getWsBindingModel().setApplicationName("soa-infra");
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private File getWSDLFile(String wsdlURL, String pathInfo) {
        ServletContext servletContext = (ServletContext)containerContext;
        DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
        File wsdlDir = deploymentAdapter.getDeploymentFile(servletContext, "WEB-INF/testpage");
        if (wsdlDir == null || !wsdlDir.exists()) {
            boolean status = (wsdlDir == null ? false : wsdlDir.mkdir());
            if (!status) {
                wsdlDir = deploymentAdapter.getDeploymentFile(servletContext, "WEB-INF");
            }
        }

        File endpointDir =
            new File(wsdlDir, pathInfo.startsWith("/") ? pathInfo.substring(1).replace('*', '_') : pathInfo.replace('*',
                    '_'));
        if (!endpointDir.exists()) {
            if (!endpointDir.mkdirs()) {
                logger.warning("Unable to create path specific WSDL dir:" + endpointDir.getAbsolutePath());
            } else {
                wsdlDir = endpointDir;
            }
        } else {
            wsdlDir = endpointDir;
        }
        String fileName = wsdlURL.substring(wsdlURL.lastIndexOf("/")).replace('?', '_');
        return new File(wsdlDir, fileName);

    }

    private QName getPortName(Definition definition, QName serviceQName, QName portQName, QName portTypeQName) {
        QName portName = null;
        if (portQName != null) {
            portName = portQName;
        } else {
            if (serviceQName == null)
                throw new ProviderException("No service name specified. Unable " +
                                            "to determine a corresponding port name.");

            Service service = definition.getService(serviceQName);
            if (service == null)
                throw new ProviderException("No service exists in the provided WSDL that " +
                                            "contains a service with the given name " + serviceQName.toString() + ". " +
                                            " Unable to determine a corresponding port name.");

            if (service.getPorts().size() <= 0) {
                throw new ProviderException("Service " + serviceQName + " contains no ports. " +
                                            " Unable to register a service endpoint for given service");
            }
            if (portTypeQName != null) {
                // Find the first port that implements the given port type
                Collection<?> ports = service.getPorts().values();
                for (Iterator i = ports.iterator(); i.hasNext();) {
                    Port port = (Port)i.next();
                    if (port.getBinding().getPortType().getQName().equals(portTypeQName)) {
                        portName = new QName(portTypeQName.getNamespaceURI(), port.getName());
                        break;
                    }
                }
            } else {
                portName =
                    new QName(serviceQName.getNamespaceURI(),
                              ((Port)(service.getPorts().values().iterator().next())).getName());
            }
        }
        return portName;
    }

    private QName getServiceName(Definition definition, QName serviceQName, QName portQName, QName portType) {
        QName serviceName = null;
        if (serviceQName != null) {
            if (definition.getService(serviceQName) == null) {
                throw new ProviderException("No service " + serviceQName + " defined in the WSDL");
            } else {
                serviceName = serviceQName;
            }
        } else {
            Service service = null;
            String portName = (portQName != null ? portQName.getLocalPart() : null);
            Collection services = definition.getAllServices().values();
            // if port is specified then we can just get the service that
            // contains the port with given name
            if (portName != null) {
                for (Iterator itor = services.iterator(); itor.hasNext() && serviceName == null;) {
                    service = (Service)itor.next();
                    if (service.getPort(portName) != null) {
                        serviceName = service.getQName();
                    }
                }
                if (serviceName == null) {
                    throw new ProviderException("No service exist in the supplied WSDL that " +
                                                "defines a port with the given port name " + (portQName != null ? portQName.toString() : null));
                }
            } else if (portType != null) {
                for (Iterator itor = services.iterator(); itor.hasNext() && serviceName == null;) {
                    service = (Service)itor.next();
                    Iterator ports = service.getPorts().values().iterator();
                    while (ports.hasNext()) {
                        Port port = (Port)ports.next();
                        if (port.getBinding().getPortType().getQName().equals(portType))
                            serviceName = service.getQName();
                    }
                }
                if (serviceName == null) {
                    throw new ProviderException("No service exist in the supplied WSDL that " +
                                                "defines a port with the given port type " + (portType != null ? portType.toString() : null));
                }
            } else {
                // Just take the first one
                serviceName = ((Service)services.iterator().next()).getQName();
            }
        }
        if (serviceName == null && portQName != null) {
            serviceName = new QName(portQName.getNamespaceURI(), portQName.getLocalPart() + "Service");
        }
        return serviceName;
    }

    public void addService(String pathInfo, DynamicService service) {
        if (pathInfo != null) {
            services.put(pathInfo, service);
        } else {
            throw new ProviderException("pathInfo can not be null");
        }
    }

    /**
     * remove service description from the provider.
     * <p/>
     *
     * @param pathInfo is used in conjunction with the context root to register the
     *                 endpoint. If the servlet mapping is specified as
     *                 servlet-class/pathInfo1/pathInfo2, then the dynamic endpoints
     *                 pathInfo can be deployToServer1, deployToServer2,
     *                 deployToServer1/deployToServer2.
     * @throws ProviderException in case of framework specific error.
     */
    public void removeService(String pathInfo) {
        DynamicService service = null;
        logger.fine("removeService " + pathInfo);

        String serviceKey = pathInfo.startsWith("/") ? pathInfo : ("/" + pathInfo);
        service = services.remove(serviceKey);
        removeService(service, serviceKey);
        if (service != null) {
            PolicySubject ps = service.getWsBindingModel();
            ProviderInterceptorPipeline pipeline = service.getProviderInterceptorPipeline();
            PolicySubject alias = ((ProviderPort)pipeline.getProcessor().getEndpoint()).getWsBindingModel();
            try {
                // deregister policy binding once unmapped
                PolicyCacheImpl cache = PolicyCacheImpl.getInstance();
                cache.unmapPolicyBindings(new DefaultPolicyBinding(alias));
                logger.fine("policyCache unmapped: " + alias );
                cache.deregisterPolicyBinding(ps);
                logger.fine("policyCache deregistered: " + ps + " , cache size = " + cache.size());
            } catch (ConfigurationException e) {
                ServerMessages.severeException(e);
            }
        }
    }

    private void removeService(DynamicService service, String pathInfo) {
        if (service != null) {
            try {
                service.getProviderInterceptorPipeline().unregisterProcessMBeans();
            } catch (Exception e) {
                throw new ProviderException(e);
            }
            if (getProperty("oracle.webservices.provider.propagateDynamicEndpoints").equalsIgnoreCase("true")) {
                try {
                    ProviderPlatformManager.getProviderPlatformAdapter().removeServiceFromCluster(service.getProviderInterceptorPipeline().getProcessor(),
                                                                                                  getProviderName(), pathInfo);
                } catch (Exception e) {
                    ServerMessages.warningUnableToConfigureEndpointInCluster(e);
                }
            }
            deregisterLocalService(pathInfo);
        }
    }

    /**
     * obtain the registered path infos
     *
     * @return returns an unmodifiable view of the registered path infos (String)
     */
    Set getRegisteredPathInfos() {
        return Collections.unmodifiableSet(services.keySet());
    }


    public Iterator getProviderEndpointPaths() {
        return getRegisteredPathInfos().iterator();
    }


    protected DynamicService getService(String pathInfo) {
        DynamicService service = null;
        if (pathInfo != null) {
            Object obj = services.get(pathInfo);
            if (obj != null) {
                service = (DynamicService)obj;
            }
        }
        return service;
    }

    protected Collection<DynamicService> listServices() {
        return services.values();
    }

    /**
     * Returns a value indicating whether the specified property is contained in
     * this property list.
     * <p/>
     *
     * @param name the property name
     * @return true if the property name is found; false otherwise.
     */
    public boolean containsProperty(String name) {
        return properties.getProperty(name) == null ? false : true;
    }

    /**
     * obtains a property identified by the key that was added to this context,
     * and returns the property value.
     * <p/>
     *
     * @param name the property name
     * @return the property value
     */
    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    /**
     * obtains a collection of keys that correspond to the properties added to
     * this context
     * <p/>
     *
     * @return the collection of keys
     */
    public Iterator getPropertyNames() {
        return properties.keySet().iterator();
    }

    /**
     * removes a property from the context, if a property exists.
     * <p/>
     *
     * @param name the property name key.
     */
    public void removeProperty(String name) {
        properties.remove(name);
    }

    /**
     * sets a property within this context with the specified name and value of
     * the property.
     * <p/>
     *
     * @param name  the property name
     * @param value the property value
     */
    public void setProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    /**
     * sets the provider name.
     * <p/>
     *
     * @param provName The provName to set.
     */
    void setProviderName(String provName) {
        this.provName = provName;
    }

    /**
     * sets the wsdl location associated with the Service endpoint implemented
     * by the provider. This attribute will be used to represente the relative
     * path to the WSDL associated with the Service endpoint. The setter method
     * of this attribute is returned back to the provider in the ProviderConfig
     * interface of the Provider.
     * <p/>
     *
     * @param wsdlLocation The wsdlLocation to set.
     */
    void setWSDLLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public void setWSDLURL(URL wsdlURL) {

        this.wsdlURL = wsdlURL;
    }

    /**
     * sets the WSDL service qualified name that is associated with the Service
     * endpoint implemented by the provider. This QName will be used to
     * represente the wsdl:service element iun the WSDL describing the Service
     * endpoint. The setter method of this attribute is returned back to the
     * provider in the ProviderConfig interface of the Provider.
     * <p/>
     *
     * @param wsdlService The wsdlService to set.
     */
    void setWSDLService(QName wsdlService) {
        this.wsdlService = wsdlService;
    }

    /**
     * sets the WSDL port that is associated with the Service endpoint
     * implemented by the provider. This QName will be used to represente the
     * wsdl:port element of the WSDL describing the Service endpoint. The setter
     * method of this attribute is returned back to the provider in the
     * ProviderConfig interface of the Provider.
     * <p/>
     *
     * @param wsdlPort The wsdlPort to set.
     */
    void setWSDLPort(QName wsdlPort) {
        this.wsdlPort = wsdlPort;
    }

    /**
     * Pass along to platform specific context.
     *
     * @param context
     */
    public void setContainerContext(Object context) {
        containerContext = context;
    }

    /**
     * Gets the streamRequestAttachments property.
     * <p/>
     *
     * @return Returns the streamRequestAttachments.
     */
    public boolean isStreamRequestAttachments() {
        return streamRequestAttachments;
    }

    /**
     * Sets the streamRequestAttachments property. This propety indicated
     * whether request attachment be presented using stream.
     * <p/>
     *
     * @param streamRequestAttachments Whether or not to stream request attachment.
     */
    public void setStreamRequestAttachments(boolean streamRequestAttachments) {
        this.streamRequestAttachments = streamRequestAttachments;
    }


    public boolean isStreamRequestAttachments(String pathInfo) {
        DynamicService dynamicService = getService(pathInfo);
        if (dynamicService != null) {
            return dynamicService.isStreamRequestAttachments();
        }
        return streamRequestAttachments;
    }


    public void setStreamRequestAttachments(String pathInfo, boolean streamRequestAttachments) {
        DynamicService dynamicService = getService(pathInfo);
        if (dynamicService != null) {
            dynamicService.setStreamRequestAttachments(streamRequestAttachments);
        }
    }

    /**
     * Gets the streamResponseAttachments property.
     * <p/>
     *
     * @return Returns the streamResponseAttachments.
     */
    public boolean isStreamResponseAttachments() {
        return streamResponseAttachments;
    }

    /**
     * Sets the streamResponseAttachments property. This propety indicated
     * whether response Source can be returned over the wire before being
     * completely read
     * <p/>
     *
     * @param streamResponseAttachments Whether or not to stream response attachments.
     */
    public void setStreamResponseAttachments(boolean streamResponseAttachments) {
        this.streamResponseAttachments = streamResponseAttachments;
    }


    public boolean isStreamResponseAttachments(String pathInfo) {
        DynamicService dynamicService = getService(pathInfo);
        if (dynamicService != null) {
            return dynamicService.isStreamResponseAttachments();
        }
        return streamResponseAttachments;
    }


    public void setStreamResponseAttachments(String pathInfo, boolean streamResponseAttachments) {
        DynamicService dynamicService = getService(pathInfo);
        if (dynamicService != null) {
            dynamicService.setStreamResponseAttachments(streamResponseAttachments);
        }
    }
    

    public boolean isMtomSupport() {
        return mtomSupport;
    }
    
    
    /**
     * Sets the default MTOM support mode for this service.
     * @param mtom default MTOM support mode
     */
    public void setMtomSupport(boolean mtom) {
        this.mtomSupport = mtom;
    }
    
    
    /**
     * Gets the flag indicating whether for the endpoint pointed by the given
     * path info mtom support should be turned on by default or not.
     * @return mtom support flag, true if MTOM support is on, false otherwise.
     */
    public boolean isMtomSupport(String pathInfo) {
        DynamicService dynamicService = getService(pathInfo);
        if (dynamicService != null) {
            return dynamicService.isMtomSupport();
        }
        return mtomSupport;
    }
    

    /**
     * Indicates whether MTOM should be supported by default for the given
     * endpoint pointer by the pathInfo.
     * @param mtom default MTOM support mode for the endpoint pointed to
     * by pathInfo
     */
    public void setMtomSupport(String pathInfo, boolean mtom) {
        DynamicService dynamicService = getService(pathInfo);
        if (dynamicService != null) {
            dynamicService.setMtomSupport(mtom);
        }
    }


    public QName getWSDLPort(String pathInfo) {
        DynamicService service = getDynamicServiceEndpoint(pathInfo);
        QName wsdlPortQName = null;
        if (service != null) {
            wsdlPortQName = service.getWSDLPort();
        } else {
            wsdlPortQName = getWSDLPort();
        }
        return wsdlPortQName;
    }


    public QName getWSDLService(String pathInfo) {
        DynamicService service = getDynamicServiceEndpoint(pathInfo);
        QName wsdlServiceQName = null;
        if (service != null) {
            wsdlServiceQName = service.getWSDLService();
        } else {
            wsdlServiceQName = getWSDLService();
        }
        return wsdlServiceQName;
    }


    public DynamicService getDynamicServiceEndpoint(String pathInfo) {
        DynamicService service = null;
        if (pathInfo != null) {
            service = services.get(pathInfo);
        }
        return service;
    }


    public URL getWSDLURL(String pathInfo) {
        URL wsdlURL = null;
        DynamicService service = getDynamicServiceEndpoint(pathInfo);
        if (service != null) {
            wsdlURL = service.getWSDLURL();
        } else {
            wsdlURL = this.wsdlURL;
        }
        return wsdlURL;
    }


    public Model getModel(String pathInfo) throws IOException, MddsException, WSDLException {
        return getModel(pathInfo, null);
    }

    public Model getModel(HttpServletRequest request, MddsErrorHandler errHandler, WebService webservice)
      throws IOException, MddsException, WSDLException {
        List<SchemaFileMapping> schemaFileMappings = null;
        if (webservice != null) {
            schemaFileMappings = webservice.getSchemaFileMappings();
        }
        if (schemaFileMappings == null) {
            return getModel(request.getPathInfo(), errHandler, request);
        } else {
            Definition def = getWSDL(request.getPathInfo());
            File deploymentDirectory = null;
            try {
                deploymentDirectory = PlatformAdapterManager.getInstance().getDeploymentAdapter().getDeploymentDirectory((ServletContext)containerContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (createMddsModel(errHandler, def, new MDSWsdlLocator(def.getDocumentBaseURI(), schemaFileMappings,
                                                                        new File(deploymentDirectory, "WEB-INF/wsdl"))));

        }

    }

    public Model getModel(String pathInfo, MddsErrorHandler errHandler)
      throws IOException, MddsException, WSDLException {
        return getModel(pathInfo, errHandler, null);
    }


    public Model getModel(String pathInfo, MddsErrorHandler errHandler, HttpServletRequest request)
      throws IOException, MddsException, WSDLException {
        Model model = null;
        DynamicService service = getDynamicServiceEndpoint(pathInfo);
        if (service != null) {
            ServiceInvocationInfo sInfo = getServiceInvocationInfo();
            boolean retainModel = false;
            if (sInfo != null && request != null) {
                if (sInfo.isRestSupported(pathInfo) && sInfo.isRestGetRequest(request)) {
                    retainModel = true;
                }
            }
            model = service.getModel(retainModel);
            errHandler = service.getMddsErrorHandler();
            if (errHandler instanceof TestPageErrorHandler &&
                ((TestPageErrorHandler)errHandler).hasErrors()) {
                throw new MddsException(((TestPageErrorHandler)errHandler).getAllErrorsHtml());
            }
        } else {
            Definition def = getWSDL(pathInfo);
            // schema caching is turned off for this WSDL
            ((DefinitionImpl)def).setUseSchemaCaching(false);
            model = createMddsModel(errHandler, def, null);
        }
        return model;
    }

    public Model createMddsModel(MddsErrorHandler errHandler, Definition def, WSDLLocator wsdlLocator) throws WSDLException, MddsException,
                                                                             IOException {
        MddsModelFactory modelFactory = new MddsModelFactoryImpl();
        if (errHandler != null) {
            modelFactory.setErrorHandler(errHandler);
        }
        Model model = modelFactory.createModelFromWSDL(def, getConnectionConfig(), wsdlLocator);
        return model;
    }

    public Definition getWSDL(String pathInfo) {
        return getWSDL(pathInfo, null);
    }

    public Definition getWSDL(String pathInfo, WSDLLocator wsdlLocator) {
        DynamicService service = getDynamicServiceEndpoint(pathInfo);
        if (service != null) {
            return service.getWSDL();
        }
        URL calculatedURL = getWSDLURL(pathInfo);
        String calculatedURLString;
        if (calculatedURL != null) {
            calculatedURLString = calculatedURL.toExternalForm();
        } else {
            calculatedURLString = NULL_WSDL_URL_KEY;
        }
        if (definitions != null && definitions.containsKey(calculatedURLString)) {
            return definitions.get(calculatedURLString);
        } else {
            if (definitions == null) {
                definitions = new HashMap<String, Definition>();
            }
            Definition wsdl = doGetWSDL(calculatedURL, wsdlLocator);
            if (wsdl != null)
                definitions.put(calculatedURLString, wsdl);

            return wsdl;
        }
    }

    private Definition doGetWSDL(URL calculatedURL, WSDLLocator wsdlLocator) {
        Definition wsdl = null;
        try {
            wsdl = WSDLUtils.getWSDLDefinition(calculatedURL, false, getConnectionConfig(), wsdlLocator);
        } catch (IOException e) {
            if (providerPort != null) {
                wsdl = providerPort.getGeneratedWSDL();
            }
            if (wsdl == null) {
                throw new ProviderException(e);
            }
        } catch (WSDLException e) {
            throw new ProviderException(e);
        }
        if (wsdl == null && providerPort != null) {
            wsdl = providerPort.getGeneratedWSDL();
        }
        if (wsdl != null && wsdl instanceof DefinitionImpl) {
            ((DefinitionImpl)wsdl).setUseSchemaCaching(getSchemaCachingEnabled());
        }
        return wsdl;
    }

    public void setProviderInterceptorPipeline(ProviderInterceptorPipeline providerInterceptorPipeline) {
        m_providerInterceptorPipeline = providerInterceptorPipeline;
    }

    public ProviderInterceptorPipeline getProviderInterceptorPipeline(String pathInfo) {
        ProviderInterceptorPipeline pipeline = null;
        DynamicService service = getDynamicServiceEndpoint(pathInfo);
        if (service != null) {
            pipeline = service.getProviderInterceptorPipeline();
        } else {
            pipeline = m_providerInterceptorPipeline;
        }
        return pipeline;
    }

    public DatabindingStatisticsCollector getStatsCollector() {
        return new DatabindingStatsticsCollectorImpl(processor);
    }

    public DynamicEndpointNameHelper getDynamicEndpointNameHelper(String pathInfo, String portName) {
        DynamicEndpointNameHelper helper = null;
        DynamicService service = getDynamicServiceEndpoint(pathInfo);
        if (service != null) {
            helper = service.getDynamicEndpointNameHelper();
        } else {
            ProviderPlatformAdapter platformAdapter = ProviderPlatformManager.getProviderPlatformAdapter();
            // check for soa-infra
            if (platformAdapter.getModuleName(this).equals("fabric") &&
                platformAdapter.getApplicationName(this).equals("soa-infra")) {
                helper = new CompositeEndpointNameHelper(pathInfo, portName);
            }
        }
        return helper;
    }

    public ProviderPort getProviderPort() {
        return providerPort;
    }

    public void setProviderPort(ProviderPort providerPort) {
        this.providerPort = providerPort;
        setProviderName(providerPort.getProviderName());
        setWSDLLocation(providerPort.getProviderDescription().getWsdlFileLocation());
    }

    protected void setProviderPort(ProviderPort providerPort, QName serviceQName, QName portQName) {
        setProviderPort(providerPort);
        setWSDLService(serviceQName);
        setWSDLPort(portQName);
    }
    
    public ServiceInvocationInfo getServiceInvocationInfo() {
        return svcInvocationInfo;
    }
    
    public void setServiceInvocationInfo(ServiceInvocationInfo svcInvocationInfo) {
        this.svcInvocationInfo = svcInvocationInfo;
    }


    public ConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    public void setConnectionConfig(ConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }


    public class DynamicService {
        private Object policy;
        private PolicySubject policySubject;
        private QName wsdlPort;
        private QName wsdlService;
        private URL wsdlURL;
        private ProviderInterceptorPipeline providerInterceptorPipeline;
        private DynamicEndpointNameHelper nameHelper;

        private Definition m_wsdl;


        /**
         * indicated whether request attachment be presented using stream
         */
        private boolean streamRequestAttachments = false;

        /**
         * indicated whether response Source can be returned over the wire before
         * being completely read
         */
        private boolean streamResponseAttachments = false;

        private String pathInfo;

        /**
         * indicates whether MTOM support is turned on by default.
         */
        private boolean mtomSupport = false;
        
        private Model model;
        
        private MddsErrorHandler errorHandler;


        public DynamicService() {
        }

        public void setWSDLService(QName service) {
            this.wsdlService = service;
        }

        public void setWSDLPort(QName wsdlPort) {
            this.wsdlPort = wsdlPort;
        }

        public void setWSDLURL(URL wsdlURL) {
            this.wsdlURL = wsdlURL;
        }

        public void setPolicy(Object policy) {
            this.policy = policy;
        }

        public QName getWSDLService() {
            return wsdlService;
        }

        public QName getWSDLPort() {
            return wsdlPort;
        }

        public URL getWSDLURL() {
            return wsdlURL;
        }

        public void setWsBindingModelProvider(PolicySubject policySubject, String pathInfo) {
            this.policySubject = policySubject;
            this.pathInfo = pathInfo;
        }

        public PolicySubject getWsBindingModel() {
            return policySubject;
        }

        public Object getPolicy() {
            return policy;
        }

        public void setProviderInterceptorPipeline(ProviderInterceptorPipeline providerInterceptorPipeline) {
            this.providerInterceptorPipeline = providerInterceptorPipeline;
        }

        public ProviderInterceptorPipeline getProviderInterceptorPipeline() {
            return providerInterceptorPipeline;
        }

        public void setDynamicEndpointNameHelper(DynamicEndpointNameHelper helper) {
            this.nameHelper = helper;
        }

        public DynamicEndpointNameHelper getDynamicEndpointNameHelper() {
            return nameHelper;
        }


        public void setWSDL(Definition wsdl) throws IOException, MddsException, WSDLException {
            m_wsdl = wsdl;
        }


        public Model getModel() {
            try {
                return getModel(false);
            } catch (Exception e) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException)e;
                } else {
                    throw new RuntimeException(e);
                }
            }
        }
        
        Model getModel(boolean retainModel) throws IOException, MddsException, WSDLException {
            if (model != null) {
                return model;
            }
            Model localModel = null;
            if (m_wsdl != null) {
                MddsModelFactory modelFactory = new MddsModelFactoryImpl();
                errorHandler = new TestPageErrorHandler();
                modelFactory.setErrorHandler(errorHandler);
                localModel = modelFactory.createModelFromWSDL(m_wsdl, getConnectionConfig());
            }
            if (retainModel) {
                model = localModel;
            }
            return localModel;
        }
        
        public MddsErrorHandler getMddsErrorHandler() {
            return errorHandler;
        }

        public Definition getWSDL() {
            return m_wsdl;
        }


        public boolean isStreamRequestAttachments() {
            return streamRequestAttachments;
        }


        public void setStreamRequestAttachments(boolean streamRequestAttachments) {
            this.streamRequestAttachments = streamRequestAttachments;
        }


        /**
         * Sets the default MTOM support mode for this service.
         * @param mtom default MTOM support mode
         */
        public void setMtomSupport(boolean mtom) {
            this.mtomSupport = mtom;
        }
        
        
        /**
         * Gets the flag indicating whether MTOM support should be turned on by default.
         * @return mtom support flag, true if MTOM support is on, false otherwise.
         */
        public boolean isMtomSupport() {
            return mtomSupport;
        }


        public boolean isStreamResponseAttachments() {
            return streamResponseAttachments;
        }


        public void setStreamResponseAttachments(boolean streamResponseAttachments) {
            this.streamResponseAttachments = streamResponseAttachments;
        }
    }


    public void cleanUp() {
        properties.clear();
        for (Iterator iter = services.keySet().iterator(); iter.hasNext();) {
            String pathInfo = (String)iter.next();
            DynamicService service = services.get(pathInfo);
            iter.remove();
            removeService(service, pathInfo);
        }
        services.clear();
        // the port's own pipeline: its port and operation MBeans go with the port
        try {
            m_providerInterceptorPipeline.unregisterProcessMBeans();
        } catch (Exception e) {
            ServerMessages.severeException(e);
        }
    }
}
