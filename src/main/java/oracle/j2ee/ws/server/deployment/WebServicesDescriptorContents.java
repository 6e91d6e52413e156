package oracle.j2ee.ws.server.deployment;

/**
 * The text of a module's web services descriptors: the standard one
 * (webservices.xml) and the proprietary one (oracle-webservices.xml).
 */
public interface WebServicesDescriptorContents {

  /** The proprietary descriptor as XML, with the deployment-time information if asked. */
  String getProprietaryDescriptorContents(boolean printDeploymentInfo);

  String getStandardDescriptorContents();
}
