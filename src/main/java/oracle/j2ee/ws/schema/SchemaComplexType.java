/*
 * A complex type with attributes read by index and a single content model.
 */
package oracle.j2ee.ws.schema;

public interface SchemaComplexType
  extends SchemaType {

  int getNumAttributes();
  SchemaAttribute getAttribute(int ix);

  SchemaContent getContent();

}
