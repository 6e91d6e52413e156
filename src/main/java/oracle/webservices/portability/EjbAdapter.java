package oracle.webservices.portability;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

/**
 * The container's hold on an EJB module whose beans are web services: keeps
 * the web services descriptor built from the beans' annotations.
 */
public interface EjbAdapter {

  WebServicesDescriptor getWebserviceDescriptor();

  /**
   * Holds the descriptor built from the beans' annotations for later getWebserviceDescriptor
   * calls.
   */
  void setWebserviceDescriptor(WebServicesDescriptor descriptor);
}
