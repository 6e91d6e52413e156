package oracle.j2ee.ws.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Helpers of the test pages: URL encoding of names in links, counting text
 * lines, and which schema types the input forms can offer.
 */
public class TestPageUtils {
  static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
  private static final Set<String> SUPPORTED_TYPES = new HashSet<String>(Arrays.asList(
    "string", "normalizedString", "token", "boolean", "int", "integer", "long", "short", "byte",
    "unsignedInt", "unsignedLong", "unsignedShort", "unsignedByte", "positiveInteger",
    "negativeInteger", "nonPositiveInteger", "nonNegativeInteger", "float", "double", "decimal",
    "dateTime", "date", "time", "duration", "anyURI", "QName", "base64Binary", "hexBinary"));
  private static final Set<String> INTERNAL_NAMESPACES = new HashSet<String>(Arrays.asList(
    "http://schemas.xmlsoap.org/soap/encoding/", "http://www.w3.org/2003/05/soap-encoding",
    "http://www.oracle.com/webservices/internal/literal", "http://www.oracle.com/webservices/internal"));

  private TestPageUtils() {
  }

  /**
   * URL-encodes a text in the given charset; a space becomes "+" only if
   * plusForSpace is true, else "%20".
   */
  public static String encode(String text, String charset, boolean plusForSpace)
    throws UnsupportedEncodingException {
    if (text == null) {
      return null;
    }
    String encoded = URLEncoder.encode(text, charset);
    // URLEncoder turns a space into + and a literal + into %2B, so the replacement touches only
    // spaces. For example, "a b+c" gives a%20b%2Bc.
    return plusForSpace ? encoded : encoded.replace("+", "%20");
  }

  /** Decodes a URL-encoded text in the given charset. */
  public static String decodeUnit(String text, String charset) throws UnsupportedEncodingException {
    // URLDecoder also turns + into a space, and it throws IllegalArgumentException on a malformed
    // % escape.
    return text == null ? null : URLDecoder.decode(text, charset);
  }

  /** The number of lines of a text; 0 for null. */
  public static int countLines(String text) {
    if (text == null) {
      return 0;
    }
    // The result is the count of newlines plus one, so "" gives 1 and "a\n" gives 2. A \r\n pair
    // counts once.
    int lines = 1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        lines++;
      }
    }
    return lines;
  }

  /** True for the XML Schema simple types that a test page form field can take. */
  public static boolean isTypeSupported(QName type) {
    // Only the XSD namespace qualifies. The same local name in any other namespace is unsupported.
    return type != null && XSD_NAMESPACE.equals(type.getNamespaceURI())
           && SUPPORTED_TYPES.contains(type.getLocalPart());
  }

  /** True for types of SOAP encoding and of the runtime's internal namespaces, which no form can fill. */
  public static boolean isInternalType(QName type) {
    return type != null && INTERNAL_NAMESPACES.contains(type.getNamespaceURI());
  }
}
