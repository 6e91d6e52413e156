package oracle.webservices.mdds;

/**
 * A simple value of a schema type.
 */
public interface AtomicPrototype extends Prototype {

  /** The schema type, such as "xsd:string". */
  String getType();
}
