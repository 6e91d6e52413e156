/*
 * Exposes as an MBean the names of the service references in a module's client configuration,
 * which the constructor casts from the object it is given.
 */
package oracle.j2ee.ws.mgmt.server.mbean;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.j2ee.ws.common.jaxb.OracleJrfWebservicesClient;
import oracle.j2ee.ws.common.jaxb.ServiceRefMapping;
import oracle.j2ee.ws.server.management.mbeans.JRFClients;

/**
 * The configuration MBean of a module's web service clients, as its
 * oracle-webservices-client.xml configures them.
 */
public class JRFClientsImpl implements JRFClients {
  private final OracleJrfWebservicesClient config;

  public JRFClientsImpl(Object config, Properties properties) {
    this.config = (OracleJrfWebservicesClient) config;
  }

  public String[] getServiceRefNames() {
    List<String> names = new ArrayList<String>();
    // A null configuration gives an empty array rather than an exception.
    if (config != null) {
      for (ServiceRefMapping mapping : config.getServiceRefMappings()) {
        names.add(mapping.getName());
      }
    }
    return names.toArray(new String[0]);
  }
}
