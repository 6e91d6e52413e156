package oracle.webservices.mdds;

import javax.xml.namespace.QName;

/**
 * A value made of named parts, in order.
 */
public interface ComplexPrototype extends Prototype {

  /** The name of the schema type. */
  QName getQName();

  int getNumParts();

  /**
   * index selects one of the getNumParts() parts; the same index addresses name, prototype and
   * flags.
   */
  String getPartName(int index);

  Prototype getPartPrototype(int index);

  boolean isPartRequired(int index);

  boolean isPartNillable(int index);
}
