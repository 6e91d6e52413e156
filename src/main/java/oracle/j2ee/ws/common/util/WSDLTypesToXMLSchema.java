package oracle.j2ee.ws.common.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Compiles the schemas in the types of a WSDL definition, and of the
 * definitions it imports, into one javax.xml.validation.Schema, to validate
 * request contents.
 */
public class WSDLTypesToXMLSchema {
  private WSDLTypesToXMLSchema() {
  }

  /**
   * The schema of all inline schemas. Each schema element is taken with the
   * namespace declarations of its WSDL ancestors, and relative schema
   * locations resolve against its definition's document. The mappings of
   * schema files are not needed for inline schemas and may be null.
   */
  public static Schema createSchemaFromWSDLTypes(Definition definition, List<?> schemaFileMappings)
    throws SAXException, ParserConfigurationException {
    List<Source> sources = new ArrayList<Source>();
    // The seen set stops cycles of definitions that import each other, and it adds a definition
    // imported twice only once.
    collect(definition, sources, new HashSet<Definition>());
    SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    // Compiling all sources into one Schema lets references between the inline schemas resolve
    // within the set.
    return factory.newSchema(sources.toArray(new Source[sources.size()]));
  }

  private static void collect(Definition definition, List<Source> sources, Set<Definition> seen)
    throws ParserConfigurationException {
    // Null covers an import whose document was not read.
    if (definition == null || !seen.add(definition)) {
      return;
    }
    Types types = definition.getTypes();
    if (types != null) {
      for (Iterator it = types.getExtensibilityElements().iterator(); it.hasNext(); ) {
        Element schema = schemaElement(it.next());
        if (schema != null) {
          // The document base URI becomes the system id, against which relative schemaLocation
          // values resolve.
          sources.add(new DOMSource(standalone(schema), definition.getDocumentBaseURI()));
        }
      }
    }
    // getImports maps each namespace to a list of imports.
    for (Iterator lists = definition.getImports().values().iterator(); lists.hasNext(); ) {
      for (Iterator it = ((List)lists.next()).iterator(); it.hasNext(); ) {
        collect(((Import)it.next()).getDefinition(), sources, seen);
      }
    }
  }

  /** The DOM element of a types extension (the product's SchemaSchemaElement, wsdl4j's Schema, UnknownExtensibilityElement, or any with getElement()). */
  private static Element schemaElement(Object extension) {
    if (extension instanceof SchemaSchemaElement) {
      return ((SchemaSchemaElement)extension).getDOMElement();
    }
    try {
      // Reflection avoids depending on any one extension class. Any failure, including no such
      // method, means the extension is not a schema and is skipped.
      Method getElement = extension.getClass().getMethod("getElement");
      Object element = getElement.invoke(extension);
      return element instanceof Element ? (Element)element : null;
    } catch (Exception e) {
      return null;
    }
  }

  /** A copy of the schema as the root of its own document, declaring the namespaces in scope. */
  private static Document standalone(Element schema) throws ParserConfigurationException {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document document = dbf.newDocumentBuilder().newDocument();
    // The schema is copied out of the WSDL tree so that it becomes a document root, as the
    // SchemaFactory needs.
    Element copy = (Element)document.importNode(schema, true);
    document.appendChild(copy);
    // Walking outward and adding only prefixes not yet declared keeps the innermost declaration of
    // each prefix, as in the WSDL's scoping.
    for (Node n = schema.getParentNode(); n instanceof Element; n = n.getParentNode()) {
      NamedNodeMap attributes = n.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++) {
        Attr attr = (Attr)attributes.item(i);
        if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI())
            && !copy.hasAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, attr.getLocalName())) {
          // Without these, QName values such as type="tns:x" would use prefixes declared only on
          // wsdl:definitions and fail to resolve.
          copy.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, attr.getName(), attr.getValue());
        }
      }
    }
    return document;
  }
}
