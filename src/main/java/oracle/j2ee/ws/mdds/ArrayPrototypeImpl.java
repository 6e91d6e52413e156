package oracle.j2ee.ws.mdds;

import oracle.webservices.mdds.ArrayPrototype;
import oracle.webservices.mdds.Prototype;

/**
 * A repeated element (maxOccurs above 1): a sequence of values of one prototype.
 */
public class ArrayPrototypeImpl implements ArrayPrototype {
  private final Prototype prototype;

  /**
   * The prototype of one item; the element repeats with this content, e.g. maxOccurs="unbounded".
   */
  public ArrayPrototypeImpl(Prototype prototype) {
    this.prototype = prototype;
  }

  public Prototype getPrototype() {
    return prototype;
  }
}
