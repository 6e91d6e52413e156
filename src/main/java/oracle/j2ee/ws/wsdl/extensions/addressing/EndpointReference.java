package oracle.j2ee.ws.wsdl.extensions.addressing;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The wsa:EndpointReference of a wsdl:port, kept as its element; its
 * wsa:Address can be replaced by the address the port is published at.
 */
public class EndpointReference implements ExtensibilityElement {
  private QName elementType = AddressingWsdlConstants.QNAME_ENDPOINT_REFERENCE;
  /**
   * Null means the required flag was never stated.
   */
  private Boolean required;
  private final Element element;

  /** @param element the wsa:EndpointReference element */
  public EndpointReference(Element element) {
    this.element = element;
  }

  public Element getElement() {
    return element;
  }

  /** Sets the text of the reference's wsa:Address, which is added if missing. */
  public void setAddress(String address) {
    Element addressElement = null;
    // The loop does not stop at the first match, so if several Address children exist the last one
    // is changed.
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      // Matches by namespace and local name, so any prefix the document uses is accepted.
      if (node instanceof Element && AddressingWsdlConstants.NS_WSA.equals(node.getNamespaceURI())
          && "Address".equals(node.getLocalName())) {
        addressElement = (Element) node;
      }
    }
    if (addressElement == null) {
      // The new element reuses the reference's own prefix. With no prefix the name is unprefixed
      // but still in the wsa namespace.
      String prefix = element.getPrefix();
      addressElement = element.getOwnerDocument().createElementNS(
        AddressingWsdlConstants.NS_WSA, prefix == null ? "Address" : prefix + ":Address");
      // Placed first, since Address leads an endpoint reference.
      element.insertBefore(addressElement, element.getFirstChild());
    }
    // Replaces all of the element's children with this text.
    addressElement.setTextContent(address);
  }

  public void setElementType(QName elementType) {
    this.elementType = elementType;
  }

  public QName getElementType() {
    return elementType;
  }

  public void setRequired(Boolean required) {
    this.required = required;
  }

  public Boolean getRequired() {
    return required;
  }
}
