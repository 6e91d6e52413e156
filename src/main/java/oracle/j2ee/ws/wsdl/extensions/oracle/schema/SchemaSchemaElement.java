package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * An XML schema (xsd:schema), read from its DOM element: a schema document
 * or a schema in the types section of a WSDL document, where it stands as
 * an extensibility element.
 */
public class SchemaSchemaElement extends SchemaElement implements ExtensibilityElement {
  /**
   * Starts as the DOM element's own name; SchemaExtension overwrites it with the registered name.
   */
  private QName elementType;
  /**
   * Null until set.
   */
  private Boolean required;

  /** The schema of the xsd:schema DOM element, with all schema elements inside it. */
  public SchemaSchemaElement(Element domElement) {
    // A null parent makes this the root, which getSchemaElement finds.
    init(domElement, null);
    elementType = getElementQName();
  }

  /** The target namespace; "" if the schema has none. */
  public String getTargetNamespaceURI() {
    // DOM getAttribute gives "" when the attribute is absent.
    return getDOMElement().getAttribute("targetNamespace");
  }

  /** The schema's imports (ImportSchemaElement). */
  public Iterator getImports() {
    return childrenOf(ImportSchemaElement.class);
  }

  /** The schema's includes (IncludeSchemaElement). */
  public Iterator getIncludes() {
    return childrenOf(IncludeSchemaElement.class);
  }

  /**
   * Only direct children, in document order; a new list is built on each call.
   */
  private Iterator childrenOf(Class<? extends SchemaElement> kind) {
    List<SchemaElement> found = new ArrayList<SchemaElement>();
    for (Iterator it = getChildElements(); it.hasNext(); ) {
      Object child = it.next();
      if (kind.isInstance(child)) {
        found.add((SchemaElement) child);
      }
    }
    return found.iterator();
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
