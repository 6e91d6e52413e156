package oracle.j2ee.ws.common.jaxws;

import javax.jws.WebService;
import javax.xml.ws.http.HTTPBinding;
import javax.xml.ws.soap.SOAPBinding;

import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;

/**
 * The loaded classes of an endpoint (implementation bean, endpoint
 * interface, contract class) and the settings its deployment gives it.
 */
public class ServiceEndpointInfo {
  private Class<?> endpointBeanClass;
  private Class<?> endpointInterfaceClass;
  private Class<?> contractClass;
  private boolean ejbServant;
  private boolean actionDispatch;
  private MessageEnvelopingStyle envelopingStyle;

  public ServiceEndpointInfo() {
  }

  /** The endpoint of an implementation bean; its interface is the one @WebService(endpointInterface) names. */
  public ServiceEndpointInfo(Class<?> endpointBeanClass, ClassLoader loader) {
    this.endpointBeanClass = endpointBeanClass;
    // The loader is used only to load the interface this annotation names. A bean without
    // @WebService, or with an empty endpointInterface, has no interface.
    WebService ws = endpointBeanClass.getAnnotation(WebService.class);
    if (ws != null && ws.endpointInterface().length() > 0) {
      endpointInterfaceClass = load(ws.endpointInterface(), loader);
    }
    // The contract is the interface when there is one, else the bean itself.
    contractClass = endpointInterfaceClass != null ? endpointInterfaceClass : endpointBeanClass;
  }

  /** The endpoint of classes named by a configuration, loaded with the loader. */
  public ServiceEndpointInfo(ServiceEndpointConfig config, ClassLoader loader) {
    endpointBeanClass = load(config.getEndpointBeanClass(), loader);
    endpointInterfaceClass = load(config.getEndpointInterfaceClass(), loader);
    // A contract named by the configuration wins over the derived one below.
    contractClass = load(config.getContractClass(), loader);
    if (contractClass == null) {
      contractClass = endpointInterfaceClass != null ? endpointInterfaceClass : endpointBeanClass;
    }
    ejbServant = config.isEjbServant();
  }

  private static Class<?> load(String name, ClassLoader loader) {
    // An absent name is no class, so the optional interface and contract may be left unnamed.
    if (name == null || name.length() == 0) {
      return null;
    }
    try {
      // initialize=false loads the class without running its static initializers; deployment only
      // inspects it here.
      return Class.forName(name, false, loader);
    } catch (ClassNotFoundException e) {
      // A named class that cannot be found fails deployment of the endpoint instead of being
      // treated as absent.
      throw new javax.xml.ws.WebServiceException("Cannot load the class " + name, e);
    }
  }

  public Class<?> getEndpointBeanClass() {
    return endpointBeanClass;
  }

  public void setEndpointBeanClass(Class<?> endpointBeanClass) {
    this.endpointBeanClass = endpointBeanClass;
  }

  public Class<?> getEndpointInterfaceClass() {
    return endpointInterfaceClass;
  }

  public void setEndpointInterfaceClass(Class<?> endpointInterfaceClass) {
    this.endpointInterfaceClass = endpointInterfaceClass;
  }

  public Class<?> getContractClass() {
    return contractClass;
  }

  public void setContractClass(Class<?> contractClass) {
    this.contractClass = contractClass;
  }

  public void setEjbServant(boolean ejbServant) {
    this.ejbServant = ejbServant;
  }

  public boolean isActionDispatch() {
    return actionDispatch;
  }

  public void setActionDispatch(boolean actionDispatch) {
    this.actionDispatch = actionDispatch;
  }

  public MessageEnvelopingStyle getEnvelopingStyle() {
    return envelopingStyle;
  }

  public void setEnvelopingStyle(MessageEnvelopingStyle envelopingStyle) {
    this.envelopingStyle = envelopingStyle;
  }

  /** The binding id of the enveloping style the deployment gives; null when it gives none. */
  public String getProtocolBinding() {
    // With no style set there is no binding id, so the caller keeps the binding from the
    // annotations or the WSDL.
    if (envelopingStyle == null) {
      return null;
    }
    switch (envelopingStyle) {
      case SOAP11:
        return SOAPBinding.SOAP11HTTP_BINDING;
      case SOAP12:
        return SOAPBinding.SOAP12HTTP_BINDING;
      case REST:
        return HTTPBinding.HTTP_BINDING;
      // Any other style, such as an unspecified one, has no binding id either.
      default:
        return null;
    }
  }

  /** Whether the deployment enables MTOM; null, as it leaves MTOM to the endpoint's annotations. */
  public Boolean getMtomEnabled() {
    return null;
  }
}
