package oracle.j2ee.ws.common.processor.model;

import javax.xml.namespace.QName;

/**
 * A block of a message: an element carried in the SOAP body or a header.
 */
public class Block extends ModelObject {
  /**
   * Fixed at construction. For a part with no element, it is the part name in no namespace.
   */
  private final QName name;

  public Block(QName name) {
    this.name = name;
  }

  public QName getName() {
    return name;
  }
}
