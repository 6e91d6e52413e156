/*
 * A qualified name made of a namespace URI and a local name; toString joins the two with a colon,
 * and a null part prints as null.
 */
package oracle.j2ee.ws.schema;

public class SchemaName {
  String name;
  String namespace;

  public SchemaName(String _namespace,String _name) {
    name=_name;
    namespace=_namespace;
  }

  public String getNamespace() {
    return namespace;
  }

  public String getLocalName() {
    return name;
  }

  public String toString() {
    return namespace+":"+name;
  }
}
