package oracle.j2ee.ws.server;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.jws.WebMethod;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.wsdl.WSDLException;

import com.evermind.server.deployment.AnnotationManager;

import oracle.j2ee.ws.common.jaxws.ServiceEndpointConfig;
import oracle.j2ee.ws.common.mapping.ServiceEndpointDeploymentMetadata;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.jaxws.EJBWebServiceAnnotationParser;
import oracle.j2ee.ws.server.jaxws.WebServiceAnnotationParser;
import oracle.oc4j.deployment.AnnotationInfo;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.portability.EjbAdapter;

/**
 * Base of the parsers that make web services descriptors from EJBs annotated
 * as web services. Reads what every such bean tells: its EJB name
 * (@Stateless, the class's simple name by default) and its @WebService or
 * {@code @WebServiceProvider} annotation (see {@link WebServiceAnnotationParser}).
 * Subclasses then build the descriptor (JAX-RPC or JAX-WS); this class
 * generates the endpoint interface of a bean that names none.
 */
public abstract class BaseEJBAnnotationParser extends WebServiceAnnotationParser
  implements EJBWebServiceAnnotationParser {
  /** Suffix of the name of an endpoint interface generated for a bean. */
  private static final String GENERATED_SEI_SUFFIX = "_SEI";

  /** The EJB name of the bean; null when the class is no stateless session bean. */
  protected String ejbName;

  /** Forgets the bean parsed last. */
  @Override
  protected void reset() {
    super.reset();
    // Cleared with the rest of the parse state so that one bean's EJB name does not carry over to
    // the next bean parsed.
    ejbName = null;
  }

  /**
   * Reads the bean's EJB and web service annotations into the fields.
   * Subclasses build and return the descriptor; this returns null.
   */
  public WebServicesDescriptor parseAnnotatedBean(String earName, ClassInfo aClass,
                                                  ClassLoader tempClassLoader,
                                                  ClassLoader moduleClassLoader, EjbAdapter config,
                                                  Context jarContext, AnnotationManager annotationManager)
    throws ValidationException, WSDLException, IOException, InstantiationException, NamingException {
    // Only stateless session beans are handled. Any other class gives null here, and the inherited
    // annotation fields are not read.
    AnnotationInfo stateless = aClass.getAnnotation(Stateless.class.getName());
    if (stateless == null) {
      return null;
    }
    ejbName = stateless.getStringProperty("name");
    // An absent or empty name attribute falls back to the simple class name: a.b.PayBean gives
    // PayBean. A class in the default package has no dot, so lastIndexOf gives -1 and the whole
    // name is kept.
    if (!validString(ejbName)) {
      String className = aClass.getName();
      ejbName = className.substring(className.lastIndexOf('.') + 1);
    }
    parseAnnotatedClass(aClass);
    return null;
  }

  /**
   * Marks the endpoint interface of a bean that names none (and is no
   * provider) as one to generate, and gives it its name.
   */
  protected void processSEIGeneration(ServiceEndpointDeploymentMetadata mapping,
                                      ServiceEndpointConfig seConfig) {
    // Only an EJB servant that names no endpoint interface gets a generated one. A provider
    // implementation has no endpoint interface to generate.
    if (seConfig.isEjbServant() && seConfig.getEndpointInterfaceClass() == null
        && !mapping.isProviderTypeImplementation()) {
      // For bean class a.b.PayBean, the interface is named a.b.PayBean_SEI.
      mapping.setServiceEndpointInterface(getGeneratedSEIName(seConfig.getEndpointBeanClass()));
      mapping.setSeiNeedsGeneration(true);
    }
  }

  /**
   * Makes the given interface the web service endpoint interface of the
   * endpoints that the named EJB implements in the adapter's descriptor.
   * Without an adapter (beans of a web module) there is nothing to update.
   */
  protected void updateEJBEndpointInterface(EjbAdapter config, String endpointInterface,
                                            String ejbName) {
    if (config == null) {
      return;
    }
    WebServicesDescriptor wsd = config.getWebserviceDescriptor();
    for (WebServiceEndpoint wse : wsd.findWebService(ejbName).getEndpoints()) {
      // Only the endpoints that this EJB implements get the interface. Other endpoints of the same
      // service keep theirs.
      if (wse.implementedByEjbComponent(ejbName)) {
        wse.setServiceEndpointInterface(endpointInterface);
      }
    }
  }

  /**
   * Generates the bytecode of the endpoint interface of a bean that names
   * none: the bean's public instance methods that no
   * {@code @WebMethod(exclude=true)} excludes. The bytes are kept on the endpoint, and the
   * interface becomes the EJB's endpoint interface.
   */
  protected void generateServiceEndpointInterface(ClassInfo aClass, EjbAdapter config,
                                                  ServiceEndpointDeploymentMetadata mapping,
                                                  WebServiceEndpoint wse, ClassLoader classLoader)
    throws ValidationException {
    Class<?> beanClass;
    try {
      // Loaded without initialization (false), so the bean's static initializers do not run at
      // deployment.
      beanClass = Class.forName(aClass.getName(), false, classLoader);
    } catch (ClassNotFoundException e) {
      throw new ValidationException("Could not load the bean class " + aClass.getName(), e);
    }
    List<Method> methods = new ArrayList<Method>();
    // getMethods gives the public methods, inherited ones included. Static methods and those
    // marked @WebMethod(exclude=true) are left out.
    for (Method method : beanClass.getMethods()) {
      WebMethod webMethod = method.getAnnotation(WebMethod.class);
      if (!Modifier.isStatic(method.getModifiers()) && (webMethod == null || !webMethod.exclude())) {
        methods.add(method);
      }
    }
    String seiName = mapping.getServiceEndpointInterface();
    // A name already set on the mapping, as by processSEIGeneration, is kept. Otherwise the name
    // is derived from the bean class.
    if (!validString(seiName)) {
      seiName = getGeneratedSEIName(aClass.getName());
      mapping.setServiceEndpointInterface(seiName);
    }
    byte[] seiBytes = new SEIBytecodeGenerator().generateSEI(seiName, methods.toArray(new Method[0]), null);
    // the endpoint may be named after the port rather than the port type
    if (wse != null) {
      wse.setServiceEndpointInterface(seiName);
      wse.setSEIClassBytes(seiBytes);
    }
    // Uses the ejbName of the bean parsed last. The interface is set on the adapter's descriptor
    // as well as on wse.
    updateEJBEndpointInterface(config, seiName, ejbName);
  }

  /** The name of the endpoint interface generated for a bean class. */
  private static String getGeneratedSEIName(String beanClass) {
    // a.b.PayBean gives a.b.PayBean_SEI.
    return beanClass + GENERATED_SEI_SUFFIX;
  }
}
