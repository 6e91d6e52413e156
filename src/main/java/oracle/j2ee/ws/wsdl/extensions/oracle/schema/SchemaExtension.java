package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.io.PrintWriter;

import javax.wsdl.Definition;
import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import com.ibm.wsdl.util.xml.DOM2Writer;

import oracle.j2ee.ws.wsdl.extensions.schema.Constants;

import org.w3c.dom.Element;

/**
 * The product's schema extension of WSDL: the schemas of a types section are
 * read as {@link SchemaSchemaElement}s (over their DOM elements) and written
 * back from them.
 */
public class SchemaExtension implements ExtensionSerializer, ExtensionDeserializer {
  /**
   * All three schema namespaces are listed, so a types section using any of them is read as a
   * schema.
   */
  private static final QName[] SCHEMA_QNAMES = {
    Constants.QNAME_SCHEMA_1999, Constants.QNAME_SCHEMA_2000, Constants.QNAME_SCHEMA_2001
  };

  /** Registers the reading and writing of the schemas of a types section (in each schema namespace). */
  public static void registerSerializersAndTypes(ExtensionRegistry registry) {
    SchemaExtension extension = new SchemaExtension();
    // One instance reads and writes in every namespace. Mapping the extension type tells the
    // registry that SchemaSchemaElement is the class for that name.
    for (QName schema : SCHEMA_QNAMES) {
      registry.registerSerializer(Types.class, schema, extension);
      registry.registerDeserializer(Types.class, schema, extension);
      registry.mapExtensionTypes(Types.class, schema, SchemaSchemaElement.class);
    }
  }

  /**
   * The full schema tree is built on reading; the element type is set to the name the schema was
   * registered under.
   */
  public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element element,
                                         Definition definition, ExtensionRegistry registry) {
    SchemaSchemaElement schema = new SchemaSchemaElement(element);
    schema.setElementType(elementType);
    return schema;
  }

  /**
   * Writes the DOM element as it now stands, so DOM changes appear in the output. The definition's
   * namespaces are passed along with it.
   */
  public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter writer,
                       Definition definition, ExtensionRegistry registry) {
    DOM2Writer.serializeAsXML(((SchemaSchemaElement) extension).getDOMElement(), definition.getNamespaces(), writer);
    writer.println();
  }
}
