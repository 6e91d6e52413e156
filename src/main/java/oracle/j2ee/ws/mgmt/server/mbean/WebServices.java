package oracle.j2ee.ws.mgmt.server.mbean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.j2ee.ws.mgmt.server.mbean.pdd.OracleWebservices;
import oracle.j2ee.ws.mgmt.server.mbean.pdd.WebserviceDescription;
import oracle.j2ee.ws.server.management.mbeans.WebServicesConfigMXBean;

/**
 * The configuration MBean of a module's web services: it answers from the
 * module's oracle-webservices.xml, read by the JMX framework with the JAXB
 * context path of the descriptor's schema version, and from the properties
 * the servlet gives (WsdlUrl, SddPath, PddVersion).
 */
public class WebServices implements WebServicesConfigMXBean {

  /** The JAXB context path of each schema version of oracle-webservices.xml that can be managed. */
  public static final Map<String, String> PDD_SCHEMA_VERSION_CONTEXTPATH;
  static {
    // Both schema versions are read by the same classes. A version absent from the map is not
    // managed.
    Map<String, String> m = new HashMap<String, String>();
    m.put("10.0", "oracle.j2ee.ws.mgmt.server.mbean.pdd");
    m.put("11.1", "oracle.j2ee.ws.mgmt.server.mbean.pdd");
    // Unmodifiable, so callers cannot add versions to the map.
    PDD_SCHEMA_VERSION_CONTEXTPATH = Collections.unmodifiableMap(m);
  }

  private final OracleWebservices config;
  private final Properties properties;

  public WebServices(Object config, Properties properties) {
    // A null configuration gives empty name arrays; an object of another type throws
    // ClassCastException.
    this.config = (OracleWebservices) config;
    // Null properties become empty ones, so the getters answer null instead of throwing.
    this.properties = properties != null ? properties : new Properties();
  }

  public String getWsdlUrl() {
    return properties.getProperty("WsdlUrl");
  }

  public String getSddPath() {
    return properties.getProperty("SddPath");
  }

  public String getPddVersion() {
    return properties.getProperty("PddVersion");
  }

  public String[] getWebServiceNames() {
    List<String> names = new ArrayList<String>();
    if (config != null) {
      for (WebserviceDescription service : config.getWebserviceDescriptions()) {
        names.add(service.getName());
      }
    }
    return names.toArray(new String[0]);
  }

  /**
   * Each name is "service/port", such as "Hello/HelloPort". With no configuration, the answer is
   * an empty array.
   */
  public String[] getPortNames() {
    List<String> names = new ArrayList<String>();
    if (config != null) {
      for (WebserviceDescription service : config.getWebserviceDescriptions()) {
        for (WebserviceDescription.PortComponent port : service.getPortComponents()) {
          names.add(service.getName() + "/" + port.getName());
        }
      }
    }
    return names.toArray(new String[0]);
  }
}
