package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads schema documents into {@link SchemaSchemaElement}s.
 */
public class SchemaWalker {

  /**
   * Only static methods; never instantiated.
   */
  private SchemaWalker() {
  }

  /** The schema of an xsd:schema DOM element. */
  public static SchemaSchemaElement walkSchema(Element schemaElement) {
    return new SchemaSchemaElement(schemaElement);
  }

  /** The schema of the document read from the stream. */
  public static SchemaSchemaElement readSchema(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
    // The document element is taken as the schema without checking its name.
    return walkSchema(newBuilder().parse(in).getDocumentElement());
  }

  /** The schema of the document at the URI. */
  public static SchemaSchemaElement readSchemaFile(String uri)
    throws IOException, SAXException, ParserConfigurationException {
    return walkSchema(newBuilder().parse(uri).getDocumentElement());
  }

  private static DocumentBuilder newBuilder() throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness is required. Without it, local names and namespaces are null, so no
    // child would match its parent or get a subclass.
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder();
  }
}
