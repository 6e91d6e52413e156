package oracle.j2ee.ws.common.util;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

/**
 * Sample parameter XML for rpc/literal operations: the unqualified part
 * accessor holding the type's elements in the schema's namespace.
 */
public class RpcLiteralUtil {
  private RpcLiteralUtil() {
  }

  public static String generateSampleXmlParameterValue(SchemaCollection schemas, String paramName,
                                                       String targetNamespace, TypeSchemaElement type) {
    StringBuilder content = new StringBuilder();
    // Untyped. The outermost content elements declare targetNamespace as their default, while the
    // part accessor itself stays unqualified.
    new SampleXmlGenerator(schemas, false, targetNamespace).writeContent(type, content, "  ");
    return "<" + paramName + ">\n" + content + "</" + paramName + ">";
  }
}
