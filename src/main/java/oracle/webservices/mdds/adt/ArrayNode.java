package oracle.webservices.mdds.adt;

/**
 * A value of an {@link oracle.webservices.mdds.ArrayPrototype}: its elements,
 * each a String or a ComplexNode.
 */
public interface ArrayNode {

  /**
   * The default factory's nodes return their array itself, not a copy.
   */
  Object[] getValues();

  void setValues(Object[] values);
}
