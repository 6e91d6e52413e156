package oracle.j2ee.ws.common.jaxws;

import javax.jws.WebService;
import javax.xml.ws.WebServiceProvider;

import oracle.j2ee.ws.common.metadata.WSDLEndpointAttributes;

/**
 * Gives the WSDL names of an annotated endpoint.
 */
public class WSDLEndpointAttributesFactory {

  private WSDLEndpointAttributesFactory() {
  }

  /** The WSDL names of the endpoint; null when its bean has neither @WebService nor @WebServiceProvider. */
  public static WSDLEndpointAttributes createEndpointAttributes(ServiceEndpointInfo info) {
    Class<?> bean = info.getEndpointBeanClass();
    // A null bean class gives no attributes, the same as a bean without either annotation.
    if (bean == null || (!bean.isAnnotationPresent(WebService.class) && !bean.isAnnotationPresent(WebServiceProvider.class))) {
      return null;
    }
    return new WSDLEndpointAttributes(info);
  }
}
