package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of an XML schema (a sequence, an attribute, an import, ...),
 * over its DOM element, with the schema elements inside it. Elements and
 * types are the subclasses {@link ElementSchemaElement} and
 * {@link TypeSchemaElement}, imports and includes {@link ImportSchemaElement}
 * and {@link IncludeSchemaElement}; the schema itself is {@link SchemaSchemaElement}.
 */
public class SchemaElement {
  private Element domElement;
  private SchemaElement parent;
  /**
   * Holds only child elements in this element's own namespace; text, comments and content of other
   * namespaces (such as appinfo markup) are never added.
   */
  private final List<SchemaElement> children = new ArrayList<SchemaElement>();

  /** The schema element of the DOM element and, in turn, of the schema elements inside it. */
  SchemaElement(Element domElement, SchemaElement parent) {
    init(domElement, parent);
  }

  /**
   * Lets a subclass do its own setup before calling init itself, as SchemaSchemaElement does.
   */
  SchemaElement() {
  }

  /**
   * Builds the whole subtree at once: each child's constructor runs init in turn, so the tree is
   * complete when the outermost constructor returns.
   */
  final void init(Element domElement, SchemaElement parent) {
    this.domElement = domElement;
    this.parent = parent;
    for (Node node = domElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      // Elements of another namespace are skipped along with everything below them.
      if (node instanceof Element && sameNamespace(domElement, node)) {
        children.add(create((Element) node, this));
      }
    }
  }

  /**
   * Two null namespaces count as the same. A DOM parsed without namespace awareness gives null
   * everywhere, so every child element matches.
   */
  private static boolean sameNamespace(Element element, Node child) {
    String namespace = element.getNamespaceURI();
    return namespace == null ? child.getNamespaceURI() == null : namespace.equals(child.getNamespaceURI());
  }

  /**
   * Picks the subclass by local name only, since the namespace already matched the parent's; any
   * other name becomes a plain SchemaElement.
   */
  private static SchemaElement create(Element domElement, SchemaElement parent) {
    String localName = domElement.getLocalName();
    if ("element".equals(localName)) {
      return new ElementSchemaElement(domElement, parent);
    }
    if ("complexType".equals(localName) || "simpleType".equals(localName)) {
      return new TypeSchemaElement(domElement, parent);
    }
    if ("import".equals(localName)) {
      return new ImportSchemaElement(domElement, parent);
    }
    if ("include".equals(localName)) {
      return new IncludeSchemaElement(domElement, parent);
    }
    return new SchemaElement(domElement, parent);
  }

  /** The schema elements inside this one, in document order. */
  public Iterator getChildElements() {
    return children.iterator();
  }

  /** The schema element this one stands in; null for the schema. */
  public SchemaElement getParent() {
    return parent;
  }

  /** The local name of the element, such as "sequence" or "schema". */
  public String getElementLocalName() {
    return domElement.getLocalName();
  }

  /** The qualified name of the element, such as xsd:complexType. */
  public QName getElementQName() {
    return new QName(domElement.getNamespaceURI(), domElement.getLocalName());
  }

  /** The value of the name attribute, or null. */
  public String getName() {
    return attribute("name");
  }

  /** The schema this element stands in. */
  public SchemaSchemaElement getSchemaElement() {
    // Climbs to the root. The result is null when the root is not a SchemaSchemaElement.
    SchemaElement element = this;
    while (element.parent != null) {
      element = element.parent;
    }
    return element instanceof SchemaSchemaElement ? (SchemaSchemaElement) element : null;
  }

  public Element getDOMElement() {
    return domElement;
  }

  /** The value of an attribute, or null if the element has none. */
  String attribute(String name) {
    // The hasAttribute check is needed because DOM getAttribute returns "" for a missing
    // attribute, which would make absent and empty look alike.
    return domElement.hasAttribute(name) ? domElement.getAttribute(name) : null;
  }

  /** The value of a QName attribute, its prefix resolved in the element's scope; null if there is none. */
  QName qnameAttribute(String name) {
    String value = attribute(name);
    if (value == null) {
      return null;
    }
    // For " tns:Order " the prefix is "tns" and the local part "Order". With no colon, colon is
    // -1, the default namespace is looked up and the whole value is the local part. An unbound
    // prefix gives namespace "".
    value = value.trim();
    int colon = value.indexOf(':');
    String prefix = colon < 0 ? null : value.substring(0, colon);
    String namespace = domElement.lookupNamespaceURI(prefix);
    return new QName(namespace == null ? "" : namespace, value.substring(colon + 1));
  }
}
