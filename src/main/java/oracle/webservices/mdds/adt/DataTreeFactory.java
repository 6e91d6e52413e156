/*
 * Hands out one shared factory whose default implementation makes map-backed complex and message
 * nodes and fixed-length array nodes, which callers then fill with a message's values.
 */
package oracle.webservices.mdds.adt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the nodes of a data tree: the values a message is built from, shaped
 * after the message's prototypes.
 */
public abstract class DataTreeFactory {

  /**
   * Built once when the class loads, so newInstance returns this same stateless object on every
   * call.
   */
  private static final DataTreeFactory INSTANCE = new DefaultDataTreeFactory();

  public static DataTreeFactory newInstance() {
    return INSTANCE;
  }

  public abstract MessageNode createMessageNode();

  public abstract ComplexNode createComplexNode();

  /** An array node of that many (unset) elements. */
  public abstract ArrayNode createArrayNode(int length);

  private static class DefaultDataTreeFactory extends DataTreeFactory {

    public MessageNode createMessageNode() {
      return new Message();
    }

    public ComplexNode createComplexNode() {
      return new Complex();
    }

    public ArrayNode createArrayNode(int length) {
      return new Array(length);
    }
  }

  private static class Complex implements ComplexNode {

    /**
     * A LinkedHashMap keeps parts in the order they were first set, and setting a name again
     * replaces its value without moving it; getPart gives null for a name never set.
     */
    private final Map<String, Object> parts = new LinkedHashMap<String, Object>();

    public Object getPart(String name) {
      return parts.get(name);
    }

    public void setPart(String name, Object value) {
      parts.put(name, value);
    }
  }

  /**
   * A message node is a complex node with nothing added, so its parts behave exactly the same.
   */
  private static class Message extends Complex implements MessageNode {
  }

  private static class Array implements ArrayNode {

    private Object[] values;

    /**
     * Every element starts as null, so createArrayNode(3) gives three null slots.
     */
    Array(int length) {
      values = new Object[length];
    }

    public Object[] getValues() {
      return values;
    }

    /**
     * Replaces the whole array, so the new length may differ from the one the node was created
     * with.
     */
    public void setValues(Object[] values) {
      this.values = values;
    }
  }
}
