/* Stand-in for the SOA fabric's oracle.fabric.util.XMLUtil: DOM helpers that parse, read and write XML with the JDK. */
package oracle.fabric.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Helpers for reading and writing XML: parsing, walking child elements by
 * name, reading element and attribute values, and printing. Elements are
 * matched by their local name. Element values are the trimmed text inside.
 */
public class XMLUtil {
  // ------------------------------------------------------------------
  // Parsing and creating documents

  /** Parses a namespace-aware document, resolving entities with the resolver. */
  public static XMLDocument parseDocument(InputStream in, EntityResolver resolver)
    throws SAXException, IOException {
    DOMParser parser = new DOMParser();
    parser.setEntityResolver(resolver);
    parser.parse(in);
    return parser.getDocument();
  }

  /** Parses a namespace-aware document, validating it against its DTD or not. */
  public static Document getDocument(InputSource source, EntityResolver resolver,
                                     ErrorHandler errorHandler, boolean validate)
    throws SAXException, IOException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setValidating(validate);
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(resolver);
      builder.setErrorHandler(errorHandler);
      return builder.parse(source);
    } catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
  }

  /** Returns a new empty document. */
  public static Document newDocument() throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().newDocument();
  }

  /** Returns a new document whose document element has the name. */
  public static Document newDocument(QName root) throws ParserConfigurationException {
    Document document = newDocument();
    String prefix = root.getPrefix();
    String name = prefix.length() > 0 ? prefix + ":" + root.getLocalPart() : root.getLocalPart();
    Element element = document.createElementNS(root.getNamespaceURI(), name);
    String xmlns = prefix.length() > 0 ? "xmlns:" + prefix : "xmlns";
    element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, xmlns, root.getNamespaceURI());
    document.appendChild(element);
    return document;
  }

  /** Parses XML text and returns its document element. */
  public static Element elementFromString(String xml)
    throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
      .getDocumentElement();
  }

  /** Reads a QName written as "{namespace}local" or "local". */
  public static QName parseQName(String text) {
    return QName.valueOf(text.trim());
  }

  // ------------------------------------------------------------------
  // Printing

  /** Prints the element as XML text. */
  public static String element2String(Element element) {
    StringWriter writer = new StringWriter();
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.transform(new DOMSource(element), new StreamResult(writer));
    } catch (TransformerException e) {
      throw new IllegalStateException(e);
    }
    return writer.toString();
  }

  /** Prints the element as XML text. */
  public static String stringFromElement(Element element) {
    return element2String(element);
  }

  /**
   * Returns an element as text: with the attributes whose values are not
   * null, and with the value as content, or empty when the value is null.
   */
  public static String getXMLElement(String name, String[][] attributes, String value) {
    StringBuilder buf = new StringBuilder("<").append(name);
    if (attributes != null) {
      for (String[] attribute : attributes) {
        if (attribute[1] != null) {
          buf.append(' ').append(attribute[0]).append("=\"").append(encode(attribute[1])).append('"');
        }
      }
    }
    if (value == null) {
      return buf.append("/>").toString();
    }
    return buf.append('>').append(encode(value)).append("</").append(name).append('>').toString();
  }

  /** Escapes the characters that XML text and attribute values may not hold. */
  public static String encode(String text) {
    StringBuilder buf = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '&': buf.append("&amp;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&apos;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  // ------------------------------------------------------------------
  // Walking child elements; a null parent has none

  public static Element getFirstChildElement(Element parent) {
    return parent == null ? null : nextElement(parent.getFirstChild(), null);
  }

  public static Element getNextSiblingElement(Element element) {
    return nextElement(element.getNextSibling(), null);
  }

  public static Element getFirstChildElementWithName(Element parent, String name) {
    return parent == null ? null : nextElement(parent.getFirstChild(), name);
  }

  public static Element getNextSiblingElementWithName(Element element, String name) {
    return nextElement(element.getNextSibling(), name);
  }

  /** Returns the first child element with the name. */
  public static Element getElementByName(Element parent, String name) {
    return getFirstChildElementWithName(parent, name);
  }

  /**
   * Moves the child elements with the names to the end, in the order of the
   * names; the other children keep their places in front of them.
   */
  public static void reorderChildren(Element parent, String[] names) {
    if (parent == null) {
      return;
    }
    for (String name : names) {
      List<Element> children = new ArrayList<Element>();
      for (Element child = getFirstChildElementWithName(parent, name); child != null;
           child = getNextSiblingElementWithName(child, name)) {
        children.add(child);
      }
      for (Element child : children) {
        parent.appendChild(child);
      }
    }
  }

  public static boolean isElementNode(Node node) {
    return node.getNodeType() == Node.ELEMENT_NODE;
  }

  /** Tells whether a node name is that of a comment, text or other non-element node. */
  public static boolean isCommentOrID(String nodeName) {
    return nodeName.startsWith("#");
  }

  // ------------------------------------------------------------------
  // Values

  /** Returns the trimmed text of the element. */
  public static String getElementValue(Element element) {
    return element.getTextContent().trim();
  }

  /** Returns the trimmed text of the child element with the name, or null if there is none. */
  public static String getElementValue(Element parent, String name) {
    Element child = getFirstChildElementWithName(parent, name);
    return child == null ? null : getElementValue(child);
  }

  /** Tells whether the child element with the name says true or yes. */
  public static boolean getElementBooleanValue(Element parent, String name) {
    Element child = getFirstChildElementWithName(parent, name);
    return child != null && isElementValueTrueOrYes(child);
  }

  public static boolean isElementValueTrueOrYes(Element element) {
    return isTrueOrYes(getElementValue(element));
  }

  public static boolean isElementValueFalseOrNo(Element element) {
    return isFalseOrNo(getElementValue(element));
  }

  /** Tells whether the attribute is there and says false or no. */
  public static boolean isAttributeValueFalseOrNo(Element element, String name) {
    return isFalseOrNo(element.getAttribute(name).trim());
  }

  /** Returns the trimmed text of the node. */
  public static String getStringValue(Node node) {
    return node.getTextContent().trim();
  }

  /** Returns the attribute of the element node, or null if it has none of that name. */
  public static String getNodeAttribute(Node node, String name) {
    Attr attribute = (Attr) node.getAttributes().getNamedItem(name);
    return attribute == null ? null : attribute.getValue();
  }

  /** Returns the attribute of the element, or the default if it has none of that name. */
  public static String getAttribute(Element element, String name, String defaultValue) {
    return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
  }

  private static boolean isTrueOrYes(String value) {
    return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
  }

  private static boolean isFalseOrNo(String value) {
    return "false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value);
  }

  /** Returns the node or the first element after it that has the name (any name if null). */
  private static Element nextElement(Node node, String name) {
    for (; node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(node)))) {
        return (Element) node;
      }
    }
    return null;
  }

  private static String localName(Node node) {
    return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
  }
}
