/*
 * Wraps the content that SampleXmlGenerator writes for a schema type in a parameter element. That
 * element declares a soapenc prefix, an ns1 prefix for the type's target namespace and an xsi:type
 * naming the type.
 */
package oracle.j2ee.ws.common.util;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

/**
 * Sample parameter XML for rpc/encoded operations: every element carries
 * its xsi:type, and the parameter names the SOAP encoding of its version.
 */
public class RpcEncodedUtil {
  private RpcEncodedUtil() {
  }

  public static String generateSampleXmlParameterValue(SchemaCollection schemas, String paramName,
                                                       TypeSchemaElement type, SOAPVersion soapVersion) {
    // Any version other than SOAP_12, null included, gets the SOAP 1.1 encoding namespace.
    String encoding = SOAPVersion.SOAP_12.equals(soapVersion) ? "http://www.w3.org/2003/05/soap-encoding"
                      : "http://schemas.xmlsoap.org/soap/encoding/";
    StringBuilder content = new StringBuilder();
    new SampleXmlGenerator(schemas, true, null).writeContent(type, content, "  ");
    // A type with no schema element gets an empty ns1 namespace.
    String ns = type.getSchemaElement() == null ? "" : type.getSchemaElement().getTargetNamespaceURI();
    return "<" + paramName + SampleXmlGenerator.typeDeclarations() + " xmlns:soapenc=\"" + encoding
           + "\" xmlns:ns1=\"" + ns + "\" xsi:type=\"ns1:" + type.getName() + "\">\n" + content
           + "</" + paramName + ">";
  }
}
