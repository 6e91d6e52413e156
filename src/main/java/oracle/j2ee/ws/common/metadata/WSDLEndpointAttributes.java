/*
 * Works out, once in the constructor, the service QName, port name and WSDL location of an
 * endpoint bean. It reads @WebService first, then @WebServiceProvider, and falls back to the
 * JAX-WS defaults; the getters only read the stored results.
 */
package oracle.j2ee.ws.common.metadata;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceProvider;

import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;

/**
 * The WSDL names of an annotated endpoint: its service, its port and the WSDL
 * it names, from @WebService or @WebServiceProvider with the JAX-WS defaults.
 */
public class WSDLEndpointAttributes extends EndpointAttributes {
  private QName serviceName;
  private String portName;
  private String wsdlLocation;

  public WSDLEndpointAttributes(ServiceEndpointInfo info) {
    super(info);
    // The bean class must be set, since getSimpleName on null would throw.
    Class<?> bean = info.getEndpointBeanClass();
    String simpleName = bean.getSimpleName();
    String namespace = defaultNamespace(bean);
    String service = null;
    WebService ws = bean.getAnnotation(WebService.class);
    WebServiceProvider provider = bean.getAnnotation(WebServiceProvider.class);
    // @WebService wins when a bean carries both annotations, so the provider's values are then
    // ignored.
    if (ws != null) {
      namespace = empty(ws.targetNamespace()) ? namespace : ws.targetNamespace();
      service = ws.serviceName();
      portName = ws.portName();
      wsdlLocation = ws.wsdlLocation();
      if (empty(portName)) {
        // For example, bean com.acme.Echo with no portName gives "EchoPort", or "SvcPort" if name
        // is "Svc". The provider branch has no name element to fall back on.
        portName = (empty(ws.name()) ? simpleName : ws.name()) + "Port";
      }
    } else if (provider != null) {
      namespace = empty(provider.targetNamespace()) ? namespace : provider.targetNamespace();
      service = provider.serviceName();
      portName = empty(provider.portName()) ? simpleName + "Port" : provider.portName();
      wsdlLocation = provider.wsdlLocation();
    }
    // This also covers a bean with neither annotation; its port name then stays null.
    if (empty(service)) {
      service = simpleName + "Service";
    }
    serviceName = new QName(namespace, service);
    // An empty location becomes null, so callers need to test only for null.
    if (empty(wsdlLocation)) {
      wsdlLocation = null;
    }
  }

  public QName getServiceName() {
    return serviceName;
  }

  public String getPortName() {
    return portName;
  }

  /** The @wsdlLocation of the endpoint, or null. */
  public String getWsdlLocation() {
    return wsdlLocation;
  }
}
