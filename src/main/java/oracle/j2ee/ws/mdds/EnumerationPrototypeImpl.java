package oracle.j2ee.ws.mdds;

import java.util.List;

import oracle.webservices.mdds.EnumerationPrototype;

/**
 * A simple value of a schema type restricted to a list of values.
 */
public class EnumerationPrototypeImpl extends AtomicPrototypeImpl implements EnumerationPrototype {
  private final List<String> values;

  /**
   * The type is the base built-in's local name; values keep facet order, duplicates included, and
   * the list is held, not copied.
   */
  public EnumerationPrototypeImpl(String type, List<String> values) {
    super(type);
    this.values = values;
  }

  public int getNumValues() {
    return values.size();
  }

  public String getValue(int index) {
    return values.get(index);
  }
}
