/*
 * A named type that tells whether it is complex and which type it derives from.
 */
package oracle.j2ee.ws.schema;

public interface SchemaType extends SchemaNode {

  boolean isComplex();

  SchemaName getName();
  SchemaType getBaseType();
}
