/*
 * An element declaration giving its qualified name, its type and the qualified name of that type.
 */
package oracle.j2ee.ws.schema;

public interface SchemaElement extends SchemaItem {
  SchemaName getName();

  SchemaType getType();

  SchemaName getTypeName();

}
