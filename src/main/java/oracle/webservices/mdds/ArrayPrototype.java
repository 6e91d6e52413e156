package oracle.webservices.mdds;

/**
 * A sequence of values of one prototype.
 */
public interface ArrayPrototype extends Prototype {

  /** The prototype of the elements. */
  Prototype getPrototype();
}
