package oracle.j2ee.ws.common.wsdl;

/**
 * A schema or WSDL document that a deployed WSDL imports: the name it is
 * advertised under (its import location) and its path in the deployed WSDL
 * directory.
 */
public class SchemaFileMapping {
  private final String advertisedName;
  private final String path;

  /**
   * WSDLImportLocalizer passes the import location as written and the local file name, e.g.
   * "../xsd/types.xsd" and "types.xsd".
   */
  public SchemaFileMapping(String advertisedName, String path) {
    this.advertisedName = advertisedName;
    this.path = path;
  }

  public String getAdvertisedName() {
    return advertisedName;
  }

  public String getPath() {
    return path;
  }

  public String toString() {
    return advertisedName + " -> " + path;
  }
}
