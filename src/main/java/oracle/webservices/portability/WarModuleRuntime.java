package oracle.webservices.portability;

import javax.naming.Context;

/**
 * A web module while it is being deployed: its web.xml, where its files
 * are read from and written to, and the web services descriptor found in it.
 */
public interface WarModuleRuntime extends WarModule {

  /** Adds a servlet declaration to the module. */
  void addServlet(Servlet servlet);

  /**
   * Where the module's files are read from.
   */
  Context getSourceContext();

  /**
   * Where files made during deployment are written.
   */
  Context getDeploymentContext();

  ContainerWebServicesDescriptor getWebServicesDescriptor();

  void setWebServicesDescriptor(ContainerWebServicesDescriptor descriptor);
}
