package oracle.j2ee.ws.server.mex;

import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Base of the WS-MetadataExchange objects (GetMetadata, Metadata, sections,
 * requests and responses): the DOM work they share.
 */
public abstract class MEXObject {

  /** The first child element of the parent with that name, or null. */
  protected Element getFirstChildWithName(Element parent, QName name) {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      // A child with no namespace matches a QName whose namespace is "". A child without a local
      // name, as made by a DOM that is not namespace aware, never matches.
      if (child.getNodeType() == Node.ELEMENT_NODE
          && name.getLocalPart().equals(child.getLocalName())
          && name.getNamespaceURI().equals(child.getNamespaceURI() == null ? "" : child.getNamespaceURI())) {
        return (Element) child;
      }
    }
    return null;
  }

  /** The first child element of the parent, or null. */
  protected Element getFirstChild(Element parent) {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        return (Element) child;
      }
    }
    return null;
  }

  /** The text content of the element, trimmed. */
  protected String getElementValue(Element element) {
    // The text of all descendants is joined, then trimmed.
    return element.getTextContent().trim();
  }

  /** Parses an XML text (namespace aware) into a new document. */
  protected Document parseDocument(String xml) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace awareness is needed because the lookups compare local names and namespace URIs,
      // which are null otherwise.
      factory.setNamespaceAware(true);
      return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    } catch (Exception e) {
      // Any parse or configuration failure becomes an IllegalArgumentException that quotes the
      // whole text.
      throw new IllegalArgumentException("Cannot parse " + xml, e);
    }
  }

  /** Appends the child to the parent, importing it first if it belongs to another document. */
  protected void adoptChildNode(Element child, Element parent) {
    Document owner = parent.getOwnerDocument();
    // A node from another document cannot be appended directly, so it is deep-copied into this
    // one. The original stays where it was.
    Node node = child.getOwnerDocument() == owner ? child : owner.importNode(child, true);
    parent.appendChild(node);
  }
}
