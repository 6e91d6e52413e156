package oracle.j2ee.ws.common.jaxws;

import javax.ejb.Stateless;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingType;

import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.metadata.WSDLEndpointAttributes;
import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.oc4j.deployment.ClassInfo;

/**
 * Models the WSDL mapping of an annotated endpoint for its deployment: its
 * service and port, the WSDL it names and its protocol binding. This is the
 * whole model of a Provider endpoint, whose WSDL the user supplies. The port
 * of a stateless session bean is an {@link EjbPort} naming the bean.
 */
public class EndpointModeler {
  protected final ClassLoader classLoader;
  protected ServiceEndpointInfo endpointInfo;
  private String wsdlLocation;

  public EndpointModeler(ClassInfo implClassInfo, ClassLoader classLoader) {
    this.classLoader = classLoader;
    // Without class info, endpointInfo stays null and buildModel cannot run.
    if (implClassInfo != null) {
      try {
        // Passing false loads the class without running its static initializers while modeling.
        this.endpointInfo = new ServiceEndpointInfo(Class.forName(implClassInfo.getName(), false, classLoader),
                                                    classLoader);
      } catch (ClassNotFoundException e) {
        // The failure is made unchecked, since constructors of this class declare no checked
        // exceptions.
        throw new javax.xml.ws.WebServiceException("Cannot load the class " + implClassInfo.getName(), e);
      }
    }
  }

  protected EndpointModeler(ServiceEndpointInfo endpointInfo, ClassLoader classLoader) {
    this.endpointInfo = endpointInfo;
    this.classLoader = classLoader;
  }

  /** The WSDL mapping of the endpoint: service, port, WSDL location, binding and classes. */
  public ServiceEndpointInterfaceMapping buildModel() throws ValidationException {
    ServiceEndpointInterfaceMapping mapping = new ServiceEndpointInterfaceMapping();
    WSDLEndpointAttributes attributes = new WSDLEndpointAttributes(endpointInfo);
    // This is kept for getWsdlLocation, which returns null until buildModel has run.
    wsdlLocation = attributes.getWsdlLocation();
    mapping.setWsdlServiceName(attributes.getServiceName());
    // a stateless session bean is reached through its EJB: the port links to the bean by its EJB name
    Stateless stateless = endpointInfo.getEndpointBeanClass().getAnnotation(Stateless.class);
    Port port;
    if (stateless != null) {
      String beanClass = endpointInfo.getEndpointBeanClass().getName();
      // With an empty @Stateless name, the simple class name is used. For example,
      // com.example.OrderBean gives "OrderBean", and @Stateless(name = "Orders") gives "Orders". A
      // class in the default package keeps its whole name, since lastIndexOf returns -1.
      String ejbName = stateless.name().length() > 0 ? stateless.name()
                       : beanClass.substring(beanClass.lastIndexOf('.') + 1);
      port = new EjbPort(null, ejbName, null, null);
    } else {
      port = new Port();
    }
    // The port takes the service's namespace. For example, service {urn:x}Svc and port name
    // "SvcPort" give {urn:x}SvcPort.
    port.setName(new QName(attributes.getServiceName().getNamespaceURI(), attributes.getPortName()));
    mapping.setPort(port);
    mapping.setWsdlLocation(wsdlLocation);
    BindingType bindingType = (BindingType) endpointInfo.getEndpointBeanClass().getAnnotation(BindingType.class);
    // A @BindingType with an empty value falls back to SOAP 1.1 over HTTP, the same as a missing
    // annotation.
    mapping.setProtocolBindingUri(bindingType != null && bindingType.value().length() > 0
                                  ? bindingType.value() : javax.xml.ws.soap.SOAPBinding.SOAP11HTTP_BINDING);
    mapping.setServiceImplBean(endpointInfo.getEndpointBeanClass().getName());
    // Left unset when the endpoint names no endpoint interface.
    if (endpointInfo.getEndpointInterfaceClass() != null) {
      mapping.setServiceEndpointInterface(endpointInfo.getEndpointInterfaceClass().getName());
    }
    return mapping;
  }

  /** The WSDL the endpoint names (@wsdlLocation), once the model is built; null if none. */
  public String getWsdlLocation() {
    return wsdlLocation;
  }
}
