package oracle.j2ee.ws.mdds;

import oracle.webservices.mdds.AtomicPrototype;

/**
 * A simple value of an XML schema built-in type (or of a simple type
 * derived from one), named by the built-in type's local name, such as
 * "string"; the test page script puts the "xsd:" prefix before it.
 */
public class AtomicPrototypeImpl implements AtomicPrototype {
  /**
   * A local name without prefix; a derived simple type carries its base built-in's name,
   * enumerations included.
   */
  private final String type;

  /** A value of the built-in type of the local name, such as "string". */
  public AtomicPrototypeImpl(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
