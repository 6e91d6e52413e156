package oracle.j2ee.ws.server.management.mbeans;

/**
 * The management interface of the web services configuration of a module: the
 * services and ports that its oracle-webservices.xml configures, where its
 * WSDL and standard descriptor are, and the version of its descriptor.
 */
public interface WebServicesConfigMXBean {

  /** The URL of the module's WSDL, or null. */
  String getWsdlUrl();

  /** The location of the module's standard descriptor (standard-webservices.xml). */
  String getSddPath();

  /** The schema version of oracle-webservices.xml, as "major.minor". */
  String getPddVersion();

  /** The names of the configured web services (webservice-description). */
  String[] getWebServiceNames();

  /** The configured ports, as "service/port". */
  String[] getPortNames();
}
