package oracle.j2ee.ws.testpage;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers of the servlets that serve test pages: HTML escaping, the
 * rejection of script in request strings, and telling a test page's
 * operation GET and form post.
 */
public class TestPageUtils {

  /**
   * Only static helpers; no instances.
   */
  private TestPageUtils() {
  }

  /** The text with the characters that have a meaning in HTML (&amp; &lt; &gt; " ') escaped; null stays null. */
  public static String htmlEncode(String text) {
    if (text == null) {
      return null;
    }
    // The capacity is a first guess; every escape makes the text longer.
    StringBuilder encoded = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&':
          encoded.append("&amp;");
          break;
        case '<':
          encoded.append("&lt;");
          break;
        case '>':
          encoded.append("&gt;");
          break;
        case '"':
          encoded.append("&quot;");
          break;
        case '\'':
          encoded.append("&#39;");
          break;
        default:
          encoded.append(c);
      }
    }
    return encoded.toString();
  }

  /**
   * Whether a query string or path holds markup or script that a page could
   * echo (angle brackets, quotes, a javascript: URL), plain or URL-encoded.
   */
  public static boolean rejectScripting(String text) {
    if (text == null) {
      return false;
    }
    // Lower-casing lets one check catch "%3C" and "JavaScript:" as well as "%3c" and
    // "javascript:".
    String lower = text.toLowerCase();
    // Single quotes count too, since an attribute may be quoted with them. "a=%27x" is rejected.
    return lower.indexOf('<') >= 0 || lower.indexOf('>') >= 0 || lower.indexOf('"') >= 0 || lower.indexOf('\'') >= 0
           || lower.contains("%3c") || lower.contains("%3e") || lower.contains("%22") || lower.contains("%27")
           || lower.contains("javascript:");
  }

  /** Whether a GET's query string asks for the test page of one operation ("?operation=name&..."). */
  public static boolean isTestPageGet(String queryString) {
    // Only matches when "operation=" opens the query string; "x=1&operation=a" does not match.
    return queryString != null && queryString.startsWith(MddsJsTestPage.QUERY_TEST_OPERATION + "=");
  }

  /** Whether the request is the form post of a test page's operation (to "?preview=operation"). */
  public static boolean isTestPagePost(HttpServletRequest request) {
    String queryString = request.getQueryString();
    // Looks only at the query string, not at the posted body.
    return queryString != null && queryString.startsWith(MddsJsTestPage.QUERY_TEST_PREVIEW + "=");
  }
}
