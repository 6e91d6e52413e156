package oracle.j2ee.ws.server.deployment;

/**
 * The text of a module's web services descriptors: the standard one
 * (webservices.xml) and the proprietary one (oracle-webservices.xml).
 */
public interface WebServicesDescriptorContents {

  /**
   * The text of the module's standard descriptor, webservices.xml.
   */
  String getStandardDescriptorContents();
}
