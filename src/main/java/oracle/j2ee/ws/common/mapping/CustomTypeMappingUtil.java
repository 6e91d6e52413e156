/*
 * Converts between a type-mappings DOM element and CustomTypeMapping objects in both directions.
 * loadCustomTypeMappings reads each type-mapping child, treating a missing or empty attribute as
 * null, and resolves the prefixed xml-type against the namespaces in scope on that element. getXML
 * builds the same structure as text by hand, declaring a tm prefix wherever a type has a
 * namespace, and writeCustomTypeMapping prints that text. A namespaced type therefore reads back
 * under the same QName, though its original prefix is replaced by tm.
 */
package oracle.j2ee.ws.common.mapping;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the {@code <type-mappings>} element of
 * oracle-webservices.xml: one {@code <type-mapping>} per custom type, with
 * the attributes java-type, xml-type (a prefixed name), serializer,
 * deserializer and encoding-style.
 */
public class CustomTypeMappingUtil {
  /**
   * The reader and the writer share these element and attribute names, so changing one keeps both
   * sides in step.
   */
  private static final String TYPE_MAPPINGS = "type-mappings";
  private static final String TYPE_MAPPING = "type-mapping";
  private static final String JAVA_TYPE = "java-type";
  private static final String XML_TYPE = "xml-type";
  private static final String SERIALIZER = "serializer";
  private static final String DESERIALIZER = "deserializer";
  private static final String ENCODING_STYLE = "encoding-style";

  private CustomTypeMappingUtil() {
  }

  public static CustomTypeMapping[] loadCustomTypeMappings(Element typeMappings) {
    List<CustomTypeMapping> result = new ArrayList<CustomTypeMapping>();
    NodeList children = typeMappings.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      // Text, whitespace, comments and elements with any other name are skipped; only type-mapping
      // elements become mappings.
      if (node.getNodeType() != Node.ELEMENT_NODE || !TYPE_MAPPING.equals(localName(node))) {
        continue;
      }
      Element element = (Element) node;
      CustomTypeMapping mapping = new CustomTypeMapping();
      mapping.setJavaType(attribute(element, JAVA_TYPE));
      // An absent xml-type attribute gives a null type rather than an error.
      mapping.setXmlType(resolveQName(element, attribute(element, XML_TYPE)));
      mapping.setSerializer(attribute(element, SERIALIZER));
      mapping.setDeserializer(attribute(element, DESERIALIZER));
      mapping.setEncodingStyle(attribute(element, ENCODING_STYLE));
      result.add(mapping);
    }
    // The result is empty, never null, when there are no type-mapping children.
    return result.toArray(new CustomTypeMapping[result.size()]);
  }

  public static String getXML(CustomTypeMapping[] mappings) {
    StringBuilder buf = new StringBuilder();
    // The text has no XML declaration and no namespace on the root element, so it is a fragment to
    // be placed inside another document.
    buf.append('<').append(TYPE_MAPPINGS).append(">\n");
    for (CustomTypeMapping mapping : mappings) {
      buf.append("  <").append(TYPE_MAPPING);
      appendAttribute(buf, JAVA_TYPE, mapping.getJavaType());
      QName xmlType = mapping.getXmlType();
      if (xmlType != null) {
        // A type with a namespace declares xmlns:tm on its own element: {urn:x}Foo is written as
        // xmlns:tm="urn:x" xml-type="tm:Foo". A type without one is written bare, and resolveQName
        // reads a bare name against the default namespace in scope.
        if (xmlType.getNamespaceURI().length() > 0) {
          buf.append(" xmlns:tm=\"").append(escape(xmlType.getNamespaceURI())).append('"');
          appendAttribute(buf, XML_TYPE, "tm:" + xmlType.getLocalPart());
        } else {
          appendAttribute(buf, XML_TYPE, xmlType.getLocalPart());
        }
      }
      appendAttribute(buf, SERIALIZER, mapping.getSerializer());
      appendAttribute(buf, DESERIALIZER, mapping.getDeserializer());
      appendAttribute(buf, ENCODING_STYLE, mapping.getEncodingStyle());
      buf.append("/>\n");
    }
    buf.append("</").append(TYPE_MAPPINGS).append(">\n");
    return buf.toString();
  }

  public static void writeCustomTypeMapping(CustomTypeMapping[] mappings, PrintWriter out) {
    out.print(getXML(mappings));
  }

  private static String localName(Node node) {
    // getLocalName is null for nodes built without namespace awareness, so the node name is used
    // instead.
    return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
  }

  private static String attribute(Element element, String name) {
    String value = element.getAttribute(name);
    // DOM getAttribute returns "" for a missing attribute, so both missing and empty values become
    // null. appendAttribute then leaves those attributes out when the mappings are written back.
    return value.length() == 0 ? null : value;
  }

  private static QName resolveQName(Element context, String prefixed) {
    if (prefixed == null) {
      return null;
    }
    int colon = prefixed.indexOf(':');
    // Examples: "tm:Foo" gives prefix tm and local part Foo. "Foo" has colon -1, so the prefix is
    // null, which looks up the default namespace, and substring(0) keeps the whole name.
    String prefix = colon < 0 ? null : prefixed.substring(0, colon);
    String namespace = context.lookupNamespaceURI(prefix);
    // A prefix that no declaration binds yields the empty namespace URI, not an exception.
    return new QName(namespace == null ? XMLConstants.NULL_NS_URI : namespace, prefixed.substring(colon + 1));
  }

  private static void appendAttribute(StringBuilder buf, String name, String value) {
    if (value != null) {
      buf.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    }
  }

  private static String escape(String value) {
    // The ampersand is replaced first so that the entities added afterwards are not escaped again.
    // These three replacements suit values placed inside double-quoted attributes.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
