package oracle.webservices.portability;

import javax.naming.Context;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

/**
 * The container's hold on a module's web services descriptor, kept with the
 * module while it is deployed.
 */
public interface ContainerWebServicesDescriptor {

  void setDeploymentContext(Context context);

  WebServicesDescriptor getInternal();

  /**
   * Pairs with getInternal: the descriptor the container holds while the module is deployed.
   */
  void setInternal(WebServicesDescriptor descriptor);
}
