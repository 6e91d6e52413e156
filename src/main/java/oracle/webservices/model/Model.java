package oracle.webservices.model;

import javax.xml.namespace.QName;

/**
 * A description of web services built from their WSDL: the services, their
 * ports and operations, each able to carry extensions (such as the message
 * prototypes the test pages build forms and requests from).
 */
public interface Model {

  /**
   * All services of the model; look one up by name with getService.
   */
  Service[] getServices();

  /** The service of that name, or null. */
  Service getService(QName name);
}
