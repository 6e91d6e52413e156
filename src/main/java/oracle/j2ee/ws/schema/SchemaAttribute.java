/*
 * Gives an attribute declaration's name and its type.
 */
package oracle.j2ee.ws.schema;

public interface SchemaAttribute extends SchemaNode {
  String getName();
  SchemaType getType();
}
