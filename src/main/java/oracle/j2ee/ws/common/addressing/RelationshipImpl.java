/*
 * Holds one wsa:RelatesTo value: a message id together with its element's attributes. read builds
 * it from a DOM element, and writeTo adds it back as a child of a SOAP header. The attributes go
 * out in the same order they were read or added.
 */
package oracle.j2ee.ws.common.addressing;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.common.addressing.api.Relationship;

import org.w3c.dom.Element;

/**
 * A wsa:RelatesTo header: the message id this message relates to, with the
 * attributes of the element (e.g. RelationshipType).
 */
public class RelationshipImpl implements Relationship {
  private final String namespaceURI;
  private final URI id;
  /**
   * Insertion-ordered, so written attributes keep their read order. An addAttribute call with an
   * existing name replaces that value.
   */
  private final Map<QName, String> attributes = new LinkedHashMap<QName, String>();

  public RelationshipImpl(String namespaceURI, URI id) {
    this.namespaceURI = namespaceURI;
    this.id = id;
  }

  static RelationshipImpl read(Element element, String namespaceURI) {
    // The element text is trimmed first. URI.create throws IllegalArgumentException when the text
    // is not a valid URI.
    RelationshipImpl relationship =
      new RelationshipImpl(namespaceURI, URI.create(element.getTextContent().trim()));
    relationship.attributes.putAll(AddressingUtils.readAttributes(element));
    return relationship;
  }

  public void addAttribute(QName name, String value) {
    attributes.put(name, value);
  }

  void writeTo(SOAPElement header) throws SOAPException {
    SOAPElement element = header.addChildElement(new QName(namespaceURI, "RelatesTo", AddressingUtils.PREFIX));
    AddressingUtils.writeAttributes(element, attributes);
    element.addTextNode(id.toString());
  }

  @Override
  public String toString() {
    return id.toString();
  }
}
