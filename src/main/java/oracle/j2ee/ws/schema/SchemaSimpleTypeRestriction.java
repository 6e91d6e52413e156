/*
 * Marks simple types defined by restriction; it adds no members.
 */
package oracle.j2ee.ws.schema;

public interface SchemaSimpleTypeRestriction extends SchemaSimpleType {
}
