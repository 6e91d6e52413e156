package oracle.webservices.mdds;

/**
 * A simple value restricted to a list of values.
 */
public interface EnumerationPrototype extends AtomicPrototype {

  int getNumValues();

  /**
   * index selects one of the getNumValues() allowed values.
   */
  String getValue(int index);
}
