package oracle.j2ee.ws.common.util;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

/**
 * Sample body XML for document/literal operations: the part's element with
 * the type's elements; a global element is in the schema's namespace.
 */
public class DocLiteralUtil {
  private DocLiteralUtil() {
  }

  public static String generateSampleXmlParameterValue(SchemaCollection schemas, String elementName,
                                                       String namespace, TypeSchemaElement type,
                                                       boolean globalElement) {
    StringBuilder content = new StringBuilder();
    new SampleXmlGenerator(schemas, false, null).writeContent(type, content, "  ");
    // A default namespace is declared only for a global element with a non-empty namespace. For
    // example, "getQuote" in "urn:q" gives <getQuote xmlns="urn:q">.
    String declaration = globalElement && namespace != null && namespace.length() > 0
                         ? " xmlns=\"" + namespace + "\"" : "";
    return "<" + elementName + declaration + ">\n" + content + "</" + elementName + ">";
  }
}
