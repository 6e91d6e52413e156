package oracle.j2ee.ws.common.jaxws;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

import oracle.j2ee.ws.client.jaxws.DispatchImpl;
import oracle.j2ee.ws.client.jaxws.OracleDispatchImpl;

/**
 * A client-side service: its ports, read from its WSDL when it has one, and
 * the dispatch clients of its ports, which send SOAP messages as they are
 * (Service.Mode.MESSAGE).
 */
public class ServiceDelegateImpl {
  private final QName serviceName;
  private final List<QName> ports = new ArrayList<QName>();
  private final HashMap<QName, String> addresses = new HashMap<QName, String>();

  public ServiceDelegateImpl(URL wsdlLocation, QName serviceName) {
    this.serviceName = serviceName;
    // Without a WSDL there are no ports and no addresses.
    if (wsdlLocation != null) {
      try {
        // The WSDL is read at construction, so an unreadable WSDL fails here as a
        // WebServiceException.
        Definition wsdl = WSDLFactory.newInstance().newWSDLReader().readWSDL(wsdlLocation.toExternalForm());
        Service service = wsdl.getService(serviceName);
        // A WSDL that does not define the service gives no ports, without an error.
        if (service != null) {
          for (Object o : service.getPorts().values()) {
            Port port = (Port) o;
            // WSDL port names are local and take the service's namespace. For example, service
            // {urn:x}Svc and port "SvcPort" give {urn:x}SvcPort.
            QName name = new QName(serviceName.getNamespaceURI(), port.getName());
            ports.add(name);
            for (Object ext : port.getExtensibilityElements()) {
              // When a port has several address elements, the last one read is kept.
              if (ext instanceof SOAPAddress) {
                addresses.put(name, ((SOAPAddress) ext).getLocationURI());
              } else if (ext instanceof SOAP12Address) {
                addresses.put(name, ((SOAP12Address) ext).getLocationURI());
              }
            }
          }
        }
      } catch (WSDLException e) {
        throw new WebServiceException(e);
      }
    }
  }

  /** The ports of the service's WSDL; none when it has no WSDL. */
  public Iterator<QName> getPorts() {
    return ports.iterator();
  }

  /**
   * A dispatch client of the port (of any port if null), sending messages to
   * the port's address; the features are not applied by the client itself
   * (addressing headers are the caller's). Only Service.Mode.MESSAGE is served.
   */
  public Dispatch<Object> createDispatch(QName portName, JAXBContext context, javax.xml.ws.Service.Mode mode,
                                         WebServiceFeature... features) {
    if (mode != javax.xml.ws.Service.Mode.MESSAGE) {
      throw new WebServiceException("Only Service.Mode.MESSAGE dispatch clients are supported");
    }
    // A null port, or one without an address, gives the dispatch a null address.
    DispatchImpl dispatch = new DispatchImpl(new HashMap<String, Object>(), addresses.get(portName));
    // WSDL_PORT is set only when a port is named, while WSDL_SERVICE is always set.
    if (portName != null) {
      dispatch.getRequestContext().put(javax.xml.ws.handler.MessageContext.WSDL_PORT, portName);
    }
    dispatch.getRequestContext().put(javax.xml.ws.handler.MessageContext.WSDL_SERVICE, serviceName);
    // The wrapper is returned through a raw cast as Dispatch<Object>.
    return (Dispatch) new OracleDispatchImpl(dispatch);
  }
}
