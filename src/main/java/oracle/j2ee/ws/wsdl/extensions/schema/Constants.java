package oracle.j2ee.ws.wsdl.extensions.schema;

import javax.xml.namespace.QName;

/**
 * The names of the XML Schema element in the three schema namespaces a WSDL
 * types section may use (the 1999 and 2000 drafts and the 2001 recommendation).
 */
public class Constants {
  /**
   * Each namespace uses the same local name "schema"; SchemaExtension registers all three.
   */
  public static final QName QNAME_SCHEMA_1999 = new QName("http://www.w3.org/1999/XMLSchema", "schema");
  public static final QName QNAME_SCHEMA_2000 = new QName("http://www.w3.org/2000/10/XMLSchema", "schema");
  public static final QName QNAME_SCHEMA_2001 = new QName("http://www.w3.org/2001/XMLSchema", "schema");

  private Constants() {
  }
}
