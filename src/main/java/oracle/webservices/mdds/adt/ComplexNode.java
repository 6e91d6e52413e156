package oracle.webservices.mdds.adt;

/**
 * A value of a {@link oracle.webservices.mdds.ComplexPrototype}: its parts by
 * name. A part is a String (atomic value), a ComplexNode or an ArrayNode.
 */
public interface ComplexNode {

  /** The part of that name, or null if it is not set. */
  Object getPart(String name);

  /**
   * In the default factory's nodes, setting a name again replaces its earlier value.
   */
  void setPart(String name, Object value);
}
