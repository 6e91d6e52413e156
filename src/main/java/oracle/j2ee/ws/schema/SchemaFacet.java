/*
 * A facet given as a name and a string value.
 */
package oracle.j2ee.ws.schema;

public interface SchemaFacet {
  String getName();
  String getValue();
}
