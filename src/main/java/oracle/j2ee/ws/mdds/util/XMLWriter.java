package oracle.j2ee.ws.mdds.util;

/**
 * Escaping of text written into XML (and HTML).
 */
public class XMLWriter {

  private XMLWriter() {
  }

  /** The text with &amp;, &lt;, &gt; and " escaped; null is "". */
  public static String escapeText(String text) {
    if (text == null) {
      return "";
    }
    // The ampersand is replaced first, so the entities added by the later replacements are not
    // escaped again.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
