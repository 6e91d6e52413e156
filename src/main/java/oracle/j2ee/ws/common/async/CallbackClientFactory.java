package oracle.j2ee.ws.common.async;

import java.net.URL;

import oracle.j2ee.ws.common.jaxb.ServiceRefMapping;
import oracle.j2ee.ws.common.jaxws.ServiceDelegateImpl;

import org.w3c.dom.Element;

/**
 * Creates the client an asynchronous service sends its responses with, from
 * the service-ref of its callback.
 */
public class CallbackClientFactory {

  /**
   * Holds only static helpers; there is nothing to instantiate.
   */
  private CallbackClientFactory() {
  }

  /** The service of the callback client, read from the WSDL if one is given; null without a service-ref. */
  public static ServiceDelegateImpl createService(URL wsdlLocation, ServiceRefMapping serviceRefMapping) {
    // A mapping that names no service QName also yields null, as there is no service to build.
    if (serviceRefMapping == null || serviceRefMapping.getServiceQname() == null) {
      return null;
    }
    return new ServiceDelegateImpl(wsdlLocation, serviceRefMapping.getServiceQname());
  }

  /**
   * The policy references of the callback client's port; null, as the
   * service-ref mapping of oracle-webservices-client.xml read here holds
   * no port configuration.
   */
  public static Element getPolicyReferencesElement(ServiceRefMapping serviceRefMapping) {
    // The mapping is not read, so every argument, null included, gives null.
    return null;
  }
}
