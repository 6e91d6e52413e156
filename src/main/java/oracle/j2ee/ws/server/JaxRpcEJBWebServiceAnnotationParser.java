/*
 * Builds or updates the JAX-RPC web services descriptor for an annotated EJB. After the base
 * parser identifies the bean and its endpoint interface, the bean's annotations are modeled into
 * an RmiModelInfo, optionally tied to a user WSDL, and turned into deployment mapping metadata.
 * Handlers from a handler chain file are merged into that mapping. A context root and the WSDL and
 * mapping file locations are chosen, and the descriptor held by the EjbAdapter is then created or
 * updated. The matching endpoint keeps the model info unless the user supplied both the WSDL and
 * the mapping file.
 */
package oracle.j2ee.ws.server;

import com.evermind.server.deployment.AnnotationManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.wsdl.WSDLException;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.mapping.ServiceEndpointDeploymentMetadata;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.metadata.BaseEndpointMetadataBuilder;
import oracle.j2ee.ws.common.metadata.annotation.EJBEndpointAnnotationProcessor;
import oracle.j2ee.ws.common.metadata.annotation.HandlerBuilder;
import oracle.j2ee.ws.common.processor.config.RmiModelInfo;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.Handler;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.SoapPort;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.deployment.DescriptorElement;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptorModeler;
import oracle.j2ee.ws.server.wsdl.ContextWSDLLocator;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.portability.EjbAdapter;

public class JaxRpcEJBWebServiceAnnotationParser
  extends BaseEJBAnnotationParser
{
  @Override
  public WebServicesDescriptor parseAnnotatedBean(String earName, final ClassInfo aClass, ClassLoader tempClassLoader, ClassLoader moduleClassLoader,   
                                                  EjbAdapter config, Context jarContext, AnnotationManager annotationManager)
   throws ValidationException, WSDLException, IOException, InstantiationException, NamingException
  {
    reset();
    // A null module loader falls back to the temporary loader. The annotation processor below is
    // created on this loader.
    moduleClassLoader = (moduleClassLoader != null) ? moduleClassLoader : tempClassLoader;
    // The base parse fills ejbName, endpointInterface and isAnnotationsOnClass, which decide below
    // whether this bean is an endpoint at all.
    super.parseAnnotatedBean(earName, aClass, tempClassLoader, moduleClassLoader, config, jarContext, annotationManager);
    // A null result means no descriptor is produced for this class.
    if (ejbName == null)
    {
      return null;
    }
    // Without an endpoint interface, the bean qualifies only when the annotations sit on the class
    // itself.
    if (endpointInterface == null && !isAnnotationsOnClass)
    {
      return null;
    }
    EJBEndpointAnnotationProcessor eap;
    try
    {
      // If classes the processor needs cannot be loaded, a warning is logged and the bean is
      // skipped instead of failing the parse.
      eap = new EJBEndpointAnnotationProcessor(null,null,moduleClassLoader);      
    } catch (NoClassDefFoundError e)
    {
      JAXWSMessages.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class,"OWS-50135"));
      return null;
    }
    
    // Model JAXWS annotations
    final RmiModelInfo rmiModelInfo = createRmiModelInfo(aClass.getName(), endpointInterface, ejbName);  
    // Generic type modeling must be switched on before process() builds the model.
    rmiModelInfo.setGenericTypeModelingEnabled(true);  
    eap.process(rmiModelInfo);
    
    // check for user-specified WSDL file
    String userWsdlLocation = eap.getUserSpecifiedWsdl();
    // A user WSDL marks the model as having a specified location and updates its port information
    // from that WSDL.
    if (validString(userWsdlLocation) ) {    
      updateWSDLInfo(jarContext, rmiModelInfo, userWsdlLocation);
    }

    // Create the deployment mapping metadata
    ServiceEndpointInterfaceMapping seiMapping =
      rmiModelInfo.getJavaWsdlMappingMetadata().getServiceEndpointInterfaceMapping(0);
    // Only mapping index 0 is read. createRmiModelInfo adds exactly one port type, so there is one
    // service endpoint interface mapping.
    ServiceEndpointDeploymentMetadata mapping = new ServiceEndpointDeploymentMetadata(seiMapping);
    
    // handle the HandlerChain annotation
    processHandlers(mapping, eap.getHandlerChainPath(), tempClassLoader, aClass);
    
    // handle the web services descriptor      
    String context = earName;
    // The adapter may already hold a descriptor from an earlier call. Its context root and
    // contents are reused.
    WebServicesDescriptor wd = config.getWebserviceDescriptor();
    String currentContext = null;
    if (wd != null){
     currentContext = wd.getContextRoot(); 
    }
    // a context root can be defined in the existing web services descriptor
    if (validString(currentContext))
    {
      // Context root precedence is: ear name, then the existing descriptor's root, then the
      // annotation's root. For example, ear "shop", descriptor "orders" and annotation "api" give
      // "api".
      context = currentContext;
    }   
    
    // a context root can be defined as an annotation
    if (validString(rmiModelInfo.getDefaultContextRoot()))
    {
      context = rmiModelInfo.getDefaultContextRoot();
    }
    
    // Determine internal WSDL location.
    String wsdlFileUri = userWsdlLocation;
    String serviceName = mapping.getWsdlServiceName().getLocalPart();
    if (!validString(wsdlFileUri))
    {
      // Defaults follow the WSDL service name. For service "Calc", the WSDL becomes
      // "META-INF/wsdl/Calc.wsdl" and the mapping file "META-INF/Calc-java-wsdl-mapping.xml".
      wsdlFileUri = "META-INF/wsdl/" + serviceName + ".wsdl";
    }
    // Determine internal Mapping file location.
    String mappingFileLocation = "META-INF/" +serviceName+"-" + "java-wsdl-mapping.xml"; 
    
    WebServicesDescriptorModeler wsm = new WebServicesDescriptorModeler(true);
     // if there was no existing web services descriptor...create a new one
    if (wd == null)
    {
      wd = wsm.buildDescriptor(standardDD, proprietaryDD, mapping,       
        DescriptorElement.J2EEMODE.J2EE14, wsdlFileUri, mappingFileLocation, context, jarContext);
      // Storing the new descriptor on the adapter makes a later call with the same adapter update
      // it instead of building another.
      config.setWebserviceDescriptor(wd);
    }
    // otherwise update the existing descriptor.
    else
    {
      // The existing descriptor is updated in place, so the return value is not needed.
      wsm.buildDescriptor(wd, mapping,
        DescriptorElement.J2EEMODE.J2EE14, wsdlFileUri, mappingFileLocation, context, jarContext);     
    }

    
    WebService ws = wd.findWebService(ejbName);
    if (ws == null)
    {
      // The descriptor must contain a web service named after the EJB. Without one, the deployment
      // is rejected.
      throw new ValidationException("Unable to find matching webservice for ejb name "+ejbName);
    }
    
    QNameUtils.codeThatMustBeRevisitedPortComponentName();
    // The endpoint is looked up with the port type's local name standing in as the port component
    // name.
    WebServiceEndpoint wse = ws.getEndpointAssumingPCNIsPortTypeName(mapping.getWsdlPortType().getLocalPart());
    // generate SEI from WSDL 
    if (mapping.isSeiNeedsGeneration()) // generate sei if need be
    {
      // A service endpoint interface is generated only when the mapping reports that none exists
      // yet.
      generateServiceEndpointInterface(aClass, config, mapping, wse, tempClassLoader);
    }
   
    // if user has specified both wsdl and mapping file, we're done
    if (ws.isUserSuppliedWsdl() && ws.isUserSuppliedMappingFile())
    {
      // When both the WSDL and the mapping file come from the user, the endpoint does not keep the
      // generated model info.
      return wd;
    }
    
    // save off the RmiModelInfo
    wse.setWebServiceModelingInfo(rmiModelInfo);

    return wd;
  }

  /**
   * Resolves the handler chain file and prepends its handlers to the port's configured handlers. A
   * relative path gets a leading "/" and is looked up under the endpoint class's package. If that
   * fails and the SEI already exists, it is looked up under the SEI's package instead, e.g. SEI
   * "com.acme.CalcIF" with "h.xml" gives "com/acme/h.xml". An absolute URI, or a path that is not
   * a valid URI, is looked up as given. A null or empty path does nothing.
   */
  private void processHandlers(ServiceEndpointDeploymentMetadata mapping, String handlerChainPath,
    ClassLoader cl, ClassInfo endpointClass) throws InstantiationException
  {
    // skip if no handler chain specified
    if (null == handlerChainPath || handlerChainPath.equals("")) return;
    
    InputStream is;
    String path = handlerChainPath;
    try
    {
        URI uri = new URI(path);
        if (!uri.isAbsolute()) 
        {
         
          if (!path.startsWith("/"))
          {
            path = "/" + path;
          }
          String lookupPath = getPackageName(endpointClass.getName()) + path;
          is = cl.getResourceAsStream(lookupPath);
          // The SEI fallback is skipped when the SEI still has to be generated, because no SEI
          // package exists yet.
          if (is == null && !mapping.isSeiNeedsGeneration()) // fall back to the SEI's package if the SEI already exists
          {
            String seiPath = mapping.getServiceEndpointInterface();
            // strip the class name
            int index = seiPath.lastIndexOf(".");
            if (index != -1)
            {
              seiPath = seiPath.substring(0, index);
            }
            lookupPath = seiPath.replace(".","/") + path;
            is = cl.getResourceAsStream(lookupPath);
          }
        } else {
          is = cl.getResourceAsStream(path);
        }
    } catch (URISyntaxException e1) {
        is = cl.getResourceAsStream(path);
    }
    
    // Every lookup route above ends here. A file that cannot be found is an
    // InstantiationException.
    if (is == null)
    {
      throw new InstantiationException("Unable to find the handler chain file.  If a relative path is given for the file attribute then the handler chain file must be located relative to the class " +
      "file in which the @HandlerChain annotation is declared");
    }
    
    List <Handler> handlers = new ArrayList<Handler>();
    try {
      // Any parse failure is rethrown as InstantiationException, with the original exception kept
      // as the cause.
      handlers = HandlerBuilder.loadJAXRPCHandlerChain(is);
    } catch (Exception e) {
      InstantiationException ie = new InstantiationException("Unable to load the handler chain file " + handlerChainPath);
      ie.initCause(e);
      throw ie;
    }
    Port port = mapping.getPort();
    Handler[] hArray = port.getHandlers();
    if (hArray != null) {
      List<Handler> configuredHandlers = Arrays.asList(hArray);
      handlers.addAll(configuredHandlers);
    }
    // The resulting order is handlers from the file first, then handlers already on the port.
    port.setHandlers(handlers.toArray(new Handler [0]));
  }

  /**
   * Marks the model as using a user WSDL. A relative location is resolved through a locator over
   * the jar's naming context, while an absolute URL goes with a null locator.
   */
  private void updateWSDLInfo(Context jarContext, RmiModelInfo rmiModelInfo, String userWsdlLocation) throws ValidationException
  {
    rmiModelInfo.setWsdlLocationSpecified(true);
    CommonMessages.finerWithWsdlSpecified(userWsdlLocation);             
    ContextWSDLLocator cpwl = null;
    if (!isAbsoluteUrl(userWsdlLocation))
    {
      cpwl = new ContextWSDLLocator(userWsdlLocation, jarContext);
    } 
    BaseEndpointMetadataBuilder.updatePortInfo(userWsdlLocation, rmiModelInfo, cpwl);
  }
  
  /**
   * Builds a model with one port type for the bean's class and interface. Its EJB port, version
   * "3.0", uses the EJB name as its default SOAP URI, and carries proprietary properties
   * "factoryType"="ejb30" and "ejbJndiName" set to the EJB name.
   */
  private RmiModelInfo createRmiModelInfo(String implClass, String intfName, String ejbName)
  {
    RmiModelInfo modelInfo = new RmiModelInfo();
    PortType pt = new PortType();
    pt.setImpl(implClass);
    pt.setSei(intfName);
    SoapPort sp = new SoapPort();
    Properties runtimeProperties = new Properties();
    runtimeProperties.setProperty("factoryType", "ejb30");
    runtimeProperties.setProperty("ejbJndiName", ejbName);
    sp.setProprietaryProperties(runtimeProperties);
    sp.setUri(ejbName);
    sp.setUriDefault(true);
    pt.setPort(new EjbPort(sp, ejbName, null, "3.0"));
    modelInfo.add(pt);
    return modelInfo;
  }

}
