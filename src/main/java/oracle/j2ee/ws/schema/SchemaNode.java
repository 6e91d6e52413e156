/*
 * Root of the schema model, answering attribute lookups by namespace and attribute name.
 */
package oracle.j2ee.ws.schema;

public interface SchemaNode {
  String getDomElementAttribute(String namespaceURI,String attName);
}
