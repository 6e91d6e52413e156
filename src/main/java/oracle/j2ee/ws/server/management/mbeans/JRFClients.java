package oracle.j2ee.ws.server.management.mbeans;

/**
 * The management interface of the web service clients of a module, as
 * configured in its oracle-webservices-client.xml; its implementation is
 * loaded by name and bound to the configuration by the JMX framework.
 */
public interface JRFClients {

  /** The names of the configured clients (service-ref-mapping). */
  String[] getServiceRefNames();
}
