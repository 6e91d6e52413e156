package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import org.w3c.dom.Element;

/**
 * An xsd:complexType or xsd:simpleType: named when global, anonymous when it
 * stands inside an element.
 */
public class TypeSchemaElement extends SchemaElement {

  /**
   * Has no behaviour of its own; it lets callers tell types apart with instanceof.
   */
  TypeSchemaElement(Element domElement, SchemaElement parent) {
    super(domElement, parent);
  }
}
