package oracle.j2ee.ws.common.management.dms;

import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Builds the monitoring (DMS) noun path of a web service port:
 * /AppName/ModuleType/ModuleName/ComponentName/service/port, from the
 * entries of an info map and the service and port names.
 */
public class DmsNounUtils {
  /**
   * The order of the path segments; a key missing from the info is left out, not written as an
   * empty segment.
   */
  static final String[] PATH_KEYS = { "AppName", "ModuleType", "ModuleName", "ComponentName" };

  private DmsNounUtils() {
  }

  /**
   * The noun path. With "ResourcePatternOnly" "true" in the info, the
   * service and port are given by their local names only.
   */
  public static String createDmsNouns(Map info, QName serviceName, QName portName) {
    boolean patternOnly = "true".equals(info.get("ResourcePatternOnly"));
    StringBuilder path = new StringBuilder();
    for (String key : PATH_KEYS) {
      Object value = info.get(key);
      if (value != null) {
        path.append('/').append(value);
      }
    }
    for (QName name : new QName[] { serviceName, portName }) {
      if (name != null) {
        // A null service or port is skipped; otherwise the full name is QName.toString, so
        // {urn:x}Svc gives "/{urn:x}Svc", and only "/Svc" with the pattern flag.
        path.append('/').append(patternOnly ? name.getLocalPart() : name.toString());
      }
    }
    return path.toString();
  }
}
