package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * An xsd:element: global when it stands right in the schema, local
 * otherwise. Its type is named by its type attribute or stands inside it.
 */
public class ElementSchemaElement extends SchemaElement {

  /**
   * Package-private, so only this package builds schema elements.
   */
  ElementSchemaElement(Element domElement, SchemaElement parent) {
    super(domElement, parent);
  }

  /** The type the element names, or null if its type stands inside it (or it is a reference). */
  public QName getTypeAsQName() {
    // Null also for a reference, which names its type through the global element it refers to.
    return qnameAttribute("type");
  }

  /** The global element this one refers to (ref attribute), or null. */
  public QName getRefAsQName() {
    // Set for a reference; the type is then that of the global element.
    return qnameAttribute("ref");
  }
}
