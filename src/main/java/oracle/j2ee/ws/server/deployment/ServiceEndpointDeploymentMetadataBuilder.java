/*
 * Builds the deployment metadata for one web service endpoint from its configured classes, their
 * annotations and an optional webservices.xml descriptor. buildModel first checks the contract
 * class for @WebServiceProvider. That choice selects which modeler builds the endpoint mapping.
 * buildModel then fills in the port component name, the WSDL location and, for EJB endpoints only,
 * an address sub-context URI; where the descriptor has a value it wins, otherwise annotations and
 * then class or service names are used. getEndpointModeler returns the modeler that buildModel
 * chose, so it is null until buildModel has run.
 */
package oracle.j2ee.ws.server.deployment;

import com.evermind.server.deployment.AnnotationManager;

import java.util.List;
import java.util.logging.Level;

import javax.xml.namespace.QName;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;

import oracle.j2ee.ws.common.jaxws.EndpointModeler;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointConfig;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.jaxws.WebServiceAttributes;
import oracle.j2ee.ws.common.jaxws.wsdl.WSDLGenerationModeler;
import oracle.j2ee.ws.common.mapping.ServiceEndpointDeploymentMetadata;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.annotations.Deployment;

/**
 * Each instance describes one endpoint, so buildModel is expected to run once per builder; a
 * second call replaces the stored modeler.
 */
public class ServiceEndpointDeploymentMetadataBuilder{
    

    /**
     * Supplies the contract, endpoint interface and bean class names that every annotation lookup
     * here starts from.
     */
    private ServiceEndpointConfig seConfig;

    private ClassLoader classLoader;

    /**
     * Assigned only by buildModel; determineWsdlLocation reads it for its fallback, so it must be
     * set before that method runs.
     */
    private EndpointModeler endpointModeler;

    /**
     * A null value marks the endpoint as EJB-based (see isEjb) and skips the servlet-link lookup
     * for the port component name.
     */
    private String servletLinkName;

    /**
     * May be null, in which case every descriptor lookup is skipped and only annotation or
     * name-based defaults apply.
     */
    private WebServicesXML webservicesXML;
 
    public ServiceEndpointDeploymentMetadataBuilder(ServiceEndpointConfig seInfo, ClassLoader classLoader, String servletLinkName, WebServicesXML webservicesXML) {
        this.seConfig = seInfo;
        this.classLoader = classLoader;
        this.servletLinkName = servletLinkName;
        this.webservicesXML = webservicesXML;
    }

    /*
     *  Create model and populate serviceEndpointDeploymentMetaData and an intermediate EndpointModeler
     */
    public ServiceEndpointDeploymentMetadata buildModel(AnnotationManager mgr) throws ValidationException{
        ServiceEndpointDeploymentMetadata deploymentMetadata = new ServiceEndpointDeploymentMetadata();
        boolean providerType = false;
        // Only the contract class is checked here, so a @WebServiceProvider on the bean class
        // alone does not make the endpoint provider-typed.
        WebServiceProvider wsProvider =
            (WebServiceProvider)AnnotationHelper.getAnnotation(
                AnnotationHelper.createClassInfo(
                                                 seConfig.getContractClass(), mgr,
                                                 classLoader), 
                WebServiceProvider.class, classLoader);
        providerType = (wsProvider != null);
        ClassInfo seiClassInfo = 
            AnnotationHelper.createClassInfo(seConfig.getEndpointInterfaceClass(), mgr, classLoader);
        ClassInfo implClassInfo = 
            AnnotationHelper.createClassInfo(seConfig.getEndpointBeanClass(),mgr, classLoader);
        ClassInfo contractClassInfo = 
            AnnotationHelper.createClassInfo(seConfig.getContractClass(),mgr, classLoader);
        // Provider endpoints are modeled from the implementation class alone; SEI-based ones need
        // the interface, the implementation and the contract together.
        if (providerType)
            this.endpointModeler = new EndpointModeler(implClassInfo, classLoader);
        else 
            this.endpointModeler = new WSDLGenerationModeler(seiClassInfo, implClassInfo, contractClassInfo, classLoader);
        // The service name, port and port type read by the later steps come from this mapping, so
        // it has to be stored before those steps run.
        deploymentMetadata.setEndpointMapping(this.endpointModeler.buildModel());
        deploymentMetadata.setProviderTypeImplementation(providerType);
        deploymentMetadata.setServletLinkName(servletLinkName);  
        String pcn = determinePortComponentName(deploymentMetadata, mgr);
        deploymentMetadata.setPortComponentName(pcn);
             
        // Runs after the modeler is assigned above, because the fallback WSDL location is taken
        // from it.
        deploymentMetadata.getEndpointMapping().setWsdlLocation(determineWsdlLocation(deploymentMetadata));
        deploymentMetadata.setEndpointAddressSubContextUri(determineEndpointAddressSubContextUri(deploymentMetadata, providerType, mgr));
        return deploymentMetadata;
    }
    
    /**
     * The descriptor's WSDL file URI is preferred; if there is no descriptor or no matching entry,
     * the modeler's location is used, which may itself be null.
     */
    private String determineWsdlLocation(ServiceEndpointDeploymentMetadata deploymentMetadata) {
        String wsdlLocation = null;
        if (webservicesXML != null) {
            QName wsdlServiceName = deploymentMetadata.getWsdlServiceName();
            QName wsdlPortName = deploymentMetadata.getPort().getName();
            WebService matchedWebService = findWebService(wsdlServiceName, wsdlPortName);
            if (matchedWebService != null)
                wsdlLocation = matchedWebService.getWSDLFileURI();
        }
        if (wsdlLocation == null)
            wsdlLocation = endpointModeler.getWsdlLocation();
        return wsdlLocation;
    }
    
    /**
     * Returns null when there is no descriptor or no entry matches; with several matches the first
     * is used and warning OWS-50136 names the port, the service and the chosen entry.
     */
    public WebService findWebService(QName wsdlServiceName, QName wsdlPortName) {
        WebService matchedWebService = null;
        if (webservicesXML == null)
            return null;
        List<WebService> webServices = webservicesXML.findWebServices(wsdlServiceName, wsdlPortName);
        if (webServices.size() < 1) {
            return null;
        }
        matchedWebService = webServices.get(0);
        if (webServices.size() > 1)
            JAXWSMessages.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50136", new Object[] { wsdlPortName, wsdlServiceName, matchedWebService.getName() } ));
        return matchedWebService;
    }
    
    /**
     * An endpoint without a servlet link is treated as an EJB endpoint.
     */
    private boolean isEjb(){
        return servletLinkName == null;
    }
    
    private String determineEndpointAddressSubContextUri(ServiceEndpointDeploymentMetadata deploymentMetadata, boolean providerType, AnnotationManager mgr){
        if(!isEjb()){
            return null;
        }
        ClassInfo classInfo = 
            AnnotationHelper.createClassInfo(seConfig.getEndpointBeanClass(), mgr, 
                                             classLoader);
        String uri = null;
        Deployment deployment = 
            (Deployment)AnnotationHelper.getAnnotation(classInfo, 
                                                       Deployment.class, 
                                                       classLoader);
        // The contract class is consulted only when the bean class has no @Deployment; a
        // bean-level annotation with an empty uriPath does not trigger this second lookup.
        if(deployment == null){
            classInfo = 
                    AnnotationHelper.createClassInfo(seConfig.getContractClass(), 
                                                     mgr, classLoader);
            deployment = 
                    (Deployment)AnnotationHelper.getAnnotation(classInfo, 
                                                               Deployment.class, 
                                                               classLoader);

        }
        if(deployment != null){
            uri = deployment.uriPath();
        }
        if(uri == null || uri.length() ==0){
            uri = getSimplePortTypeName(deploymentMetadata, mgr);
            if(uri == null){
                QName wsdlServiceName = deploymentMetadata.getWsdlServiceName();  
                if(wsdlServiceName != null){
                    uri = wsdlServiceName.getLocalPart();
                }
            }
        }
        return uri;
    }
    
    /**
     * Resolution order: the descriptor's port component for this servlet link, then the name from
     * the bean class's web service attributes, then the contract class's simple name. For example,
     * a contract class a.b.HelloImpl with no name gives "HelloImpl".
     */
    private String determinePortComponentName(ServiceEndpointDeploymentMetadata deploymentMetadata, AnnotationManager mgr){
        String servletLinkName = deploymentMetadata.getServletLinkName();
        if (webservicesXML != null && servletLinkName != null) {
            String portComponentNameByServletLink = webservicesXML.getPortComponentNameByServletLink(servletLinkName);
            if (portComponentNameByServletLink != null) {
                return portComponentNameByServletLink;
            }
        }
        QNameUtils.codeThatMustBeRevisitedPortComponentName();
        String pcn = getSimplePortCompName(mgr);
        if(pcn == null){
            pcn = AnnotationHelper.getSimpleClassName(seConfig.getContractClass());
        }
        return pcn;
    }
    
    private WebServiceAttributes getWebServiceAttributes(AnnotationManager mgr, String effectiveWSClass){
        ClassInfo classInfo = 
            AnnotationHelper.createClassInfo(effectiveWSClass, mgr, 
                                             classLoader);
        javax.jws.WebService ws = 
            (javax.jws.WebService)AnnotationHelper.getAnnotation(classInfo, 
                                                       javax.jws.WebService.class, 
                                                       classLoader);
        WebServiceProvider provider = 
            (WebServiceProvider)AnnotationHelper.getAnnotation(classInfo, 
                                                               WebServiceProvider.class, 
                                                               classLoader);
        ServiceMode serviceMode = 
            (ServiceMode)AnnotationHelper.getAnnotation(classInfo, 
                                                        ServiceMode.class, 
                                                        classLoader);
        return new WebServiceAttributes(ws, provider, serviceMode);
    }
    
    
    /**
     * Reads the port type name from the contract class's annotations, passing null as the
     * argument. If that gives null, the local part of the mapping's WSDL port type is used. The
     * result is null when neither source has a value.
     */
    private String getSimplePortTypeName(ServiceEndpointDeploymentMetadata deploymentMetadata, AnnotationManager mgr){
        WebServiceAttributes wsa = getWebServiceAttributes(mgr, seConfig.getContractClass());
        String pcn = wsa.getPortTypeName(null);
        if(pcn == null){
            QName wsdlPortType = deploymentMetadata.getEndpointMapping().getWsdlPortType();
            if (wsdlPortType != null) {
                pcn = wsdlPortType.getLocalPart();
            } 
        }
        return pcn;
    }
    
    /**
     * Uses the bean class, unlike getSimplePortTypeName, which reads the contract class.
     */
    private String getSimplePortCompName(AnnotationManager mgr){
        WebServiceAttributes wsa = getWebServiceAttributes(mgr, seConfig.getEndpointBeanClass());
        return wsa.getName();
    } 
    
    /**
     * Builds a separate modeler from the endpoint configuration and returns it. The mapping that
     * modeler builds has its service name, binding, WSDL location, port type, port and async flag
     * copied from the given metadata. The stored endpointModeler field is left unchanged.
     */
    public WSDLGenerationModeler getWsdlModeler(ServiceEndpointDeploymentMetadata deploymentMetaData)
        throws ValidationException{
        WSDLGenerationModeler wsdlGenerationModeler = new WSDLGenerationModeler(new ServiceEndpointInfo(seConfig,classLoader), classLoader);
        ServiceEndpointInterfaceMapping serviceEndpointInterfaceMapping = wsdlGenerationModeler.buildModel();
        serviceEndpointInterfaceMapping.setWsdlServiceName(deploymentMetaData.getWsdlServiceName());
        serviceEndpointInterfaceMapping.setWsdlBinding(deploymentMetaData.getWsdlBinding());
        serviceEndpointInterfaceMapping.setWsdlLocation(deploymentMetaData.getWsdlLocation());
        serviceEndpointInterfaceMapping.setWsdlPortType(deploymentMetaData.getWsdlPortType());
        serviceEndpointInterfaceMapping.setPort(deploymentMetaData.getPort());
        serviceEndpointInterfaceMapping.setAsyncService(deploymentMetaData.getAsyncService());
        return wsdlGenerationModeler;
    }
    
    /**
     * Null until buildModel has assigned it.
     */
    public EndpointModeler getEndpointModeler(){
        return this.endpointModeler;
    }

}
