package oracle.j2ee.ws.schema;

/**
 * Member of a content model: either a nested content group or an element.
 */
public interface SchemaItem extends SchemaNode {


  boolean isContent(); // content or element?
}
