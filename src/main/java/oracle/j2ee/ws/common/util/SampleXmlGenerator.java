package oracle.j2ee.ws.common.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ElementSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

/**
 * Writes sample XML for a schema type, for the test pages' input areas:
 * each element of the type's content once, simple values as samples of
 * their type, named types looked up in the schema collection.
 */
class SampleXmlGenerator {
  private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  private final SchemaCollection schemas;
  private final boolean typed;
  private final String namespace;
  /**
   * Named types whose content is being written, which cuts off endless recursion through types
   * that refer to themselves.
   */
  private final Set<QName> typesInProgress = new HashSet<QName>();
  /**
   * The element nesting level. 0 is outermost, the only level that declares the default namespace.
   */
  private int depth;

  /**
   * With typed true, each element carries its xsi:type (SOAP encoding); with
   * a namespace, the outermost elements written declare it as default namespace.
   */
  SampleXmlGenerator(SchemaCollection schemas, boolean typed, String namespace) {
    this.schemas = schemas;
    this.typed = typed;
    // An empty namespace counts as none, so xmlns="" is never written.
    this.namespace = namespace == null || namespace.length() == 0 ? null : namespace;
  }

  /** The declarations of the xsi and xsd prefixes that typed samples use; ns1 is the type's namespace. */
  static String typeDeclarations() {
    return " xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"" + TestPageUtils.XSD_NAMESPACE + "\"";
  }

  /** The sample content of a type: its elements, each on a line. */
  void writeContent(TypeSchemaElement type, StringBuilder out, String indent) {
    QName name = typeQName(type);
    // A type already being written yields no content, so the recursive element comes out as
    // <e>?</e>. Anonymous types are not tracked.
    if (name != null && !typesInProgress.add(name)) {
      return; // recursive type: stop
    }
    for (Iterator it = children(type); it.hasNext(); ) {
      writeNode(it.next(), out, indent);
    }
    if (name != null) {
      // Removed after the children, so a type used by several sibling elements is written in full
      // each time. Only nesting is cut off.
      typesInProgress.remove(name);
    }
  }

  private void writeNode(Object node, StringBuilder out, String indent) {
    if (node instanceof ElementSchemaElement) {
      writeElement((ElementSchemaElement)node, out, indent);
    } else if (node instanceof TypeSchemaElement) {
      writeContent((TypeSchemaElement)node, out, indent);
    } else {
      // groups such as sequence, all, choice, complexContent and extension
      for (Iterator it = children(node); it.hasNext(); ) {
        writeNode(it.next(), out, indent);
      }
    }
  }

  private void writeElement(ElementSchemaElement element, StringBuilder out, String indent) {
    String name = element.getName();
    QName typeName = element.getTypeAsQName();
    out.append(indent).append('<').append(name);
    if (depth == 0 && namespace != null) {
      out.append(" xmlns=\"").append(namespace).append('"');
    }
    if (typed && typeName != null) {
      boolean xsd = TestPageUtils.XSD_NAMESPACE.equals(typeName.getNamespaceURI());
      // Types outside XSD use ns1, which the caller must bind.
      out.append(" xsi:type=\"").append(xsd ? "xsd:" : "ns1:").append(typeName.getLocalPart()).append('"');
    }
    // Built-in simple types are leaves whose sample is written inline, e.g. <count>0</count> for
    // xsd:int.
    if (typeName != null && TestPageUtils.XSD_NAMESPACE.equals(typeName.getNamespaceURI())) {
      out.append('>').append(sampleValue(typeName.getLocalPart())).append("</").append(name).append(">\n");
      return;
    }
    TypeSchemaElement type = typeName == null ? null : schemas.findType(typeName);
    if (type == null) {
      // With no named type found, the last anonymous type among the element's children is used.
      for (Iterator it = element.getChildElements(); it.hasNext(); ) {
        Object child = it.next();
        if (child instanceof TypeSchemaElement) {
          type = (TypeSchemaElement)child;
        }
      }
    }
    // With neither a named nor an anonymous type, the element is written empty.
    if (type == null) {
      out.append("/>\n");
      return;
    }
    StringBuilder content = new StringBuilder();
    // Depth rises only around nested content, so only top-level elements get the xmlns
    // declaration.
    depth++;
    writeContent(type, content, indent + "  ");
    depth--;
    // No content, from an empty type or cut-off recursion, is written as a ? placeholder.
    if (content.length() == 0) {
      out.append(">?</").append(name).append(">\n");
    } else {
      out.append(">\n").append(content).append(indent).append("</").append(name).append(">\n");
    }
  }

  /** A sample value of an XML Schema simple type. */
  static String sampleValue(String type) {
    if ("boolean".equals(type)) {
      return "false";
    }
    if ("float".equals(type) || "double".equals(type) || "decimal".equals(type)) {
      return "0.0";
    }
    // The suffixes cover derived integer types such as nonNegativeInteger and unsignedLong.
    if (type.endsWith("nteger") || type.endsWith("Int") || type.endsWith("Long") || type.endsWith("Short")
        || type.endsWith("Byte") || "int".equals(type) || "long".equals(type) || "short".equals(type)
        || "byte".equals(type)) {
      // positiveInteger gives 1 and negativeInteger gives -1, since 0 is outside their ranges.
      // nonPositiveInteger and nonNegativeInteger start with "non", so they get 0.
      return type.startsWith("positive") ? "1" : type.startsWith("negative") ? "-1" : "0";
    }
    if ("dateTime".equals(type)) {
      return "2000-01-01T00:00:00";
    }
    if ("date".equals(type)) {
      return "2000-01-01";
    }
    if ("time".equals(type)) {
      return "00:00:00";
    }
    if ("duration".equals(type)) {
      return "P0D";
    }
    if ("anyURI".equals(type)) {
      return "http://example.com";
    }
    if ("base64Binary".equals(type) || "hexBinary".equals(type)) {
      // Empty content is a valid value of both binary types.
      return "";
    }
    // Every other type, string included, gets ?.
    return "?";
  }

  private static QName typeQName(TypeSchemaElement type) {
    String name = type.getName();
    // Without a name or an owning schema there is no QName, so such a type is not tracked for
    // recursion.
    if (name == null || type.getSchemaElement() == null) {
      return null;
    }
    return new QName(type.getSchemaElement().getTargetNamespaceURI(), name);
  }

  /** The child nodes of any schema node. */
  private static Iterator children(Object node) {
    if (node instanceof SchemaElement) {
      return ((SchemaElement)node).getChildElements();
    }
    // Nodes that are not schema elements have no children, so the walk stops there.
    return Collections.emptyList().iterator();
  }
}
