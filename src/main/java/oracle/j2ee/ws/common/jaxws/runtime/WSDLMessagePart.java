package oracle.j2ee.ws.common.jaxws.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Part;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ElementSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

/**
 * A part of an operation's input or output message, with where its binding
 * puts it (the body, a header, or a MIME part).
 */
public class WSDLMessagePart {

  /** Where a part travels. */
  public enum PartBinding {
    Body, Header, Attachment;

    public boolean isHeader() {
      return this == Header;
    }
  }

  private final Part part;
  private final PartBinding partBinding;
  private final SchemaCollection schemas;

  WSDLMessagePart(Part part, PartBinding partBinding, SchemaCollection schemas) {
    this.part = part;
    this.partBinding = partBinding;
    this.schemas = schemas;
  }

  public String getPartName() {
    return part.getName();
  }

  /** The element of a document part; null for a part that has a type. */
  public QName getElementName() {
    return part.getElementName();
  }

  public PartBinding getPartBinding() {
    return partBinding;
  }

  /**
   * The elements that the part's element wraps: the elements of the
   * sequence of its complex type; null when the element is not found.
   */
  public List<ElementSchemaElement> getWrappedElements() {
    // A part declared with a type has no element, so it wraps nothing.
    if (part.getElementName() == null) {
      return null;
    }
    ElementSchemaElement element = schemas.findElement(part.getElementName());
    if (element == null) {
      return null;
    }
    SchemaElement type = element;
    // A named type is looked up in the schemas; for an anonymous type, the element's own children
    // are walked.
    if (element.getTypeAsQName() != null) {
      type = schemas.findType(element.getTypeAsQName());
      if (type == null) {
        return null;
      }
    }
    List<ElementSchemaElement> wrapped = new ArrayList<ElementSchemaElement>();
    // A type without elements gives an empty list, unlike the null of a lookup that fails.
    collectElements(type, wrapped);
    return wrapped;
  }

  private static void collectElements(SchemaElement parent, List<ElementSchemaElement> found) {
    for (Iterator it = parent.getChildElements(); it.hasNext(); ) {
      SchemaElement child = (SchemaElement) it.next();
      if (child instanceof ElementSchemaElement) {
        // An element is listed but not descended into, so only the wrapper's direct elements
        // appear; attributes and other children are skipped.
        found.add((ElementSchemaElement) child);
      } else if (child instanceof TypeSchemaElement || "sequence".equals(child.getElementLocalName())
                 || "all".equals(child.getElementLocalName()) || "choice".equals(child.getElementLocalName())) {
        collectElements(child, found);
      }
    }
  }
}
