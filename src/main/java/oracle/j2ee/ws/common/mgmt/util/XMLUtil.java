package oracle.j2ee.ws.common.mgmt.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reading helpers for the elements of interceptor configurations.
 */
public class XMLUtil {

  private XMLUtil() {
  }

  /** The first child element of the parent, or null. */
  public static Element getFirstChildElement(Element parent) {
    // Text, comment and other non-element nodes are skipped; a null parent gives null.
    return parent == null ? null : nextElement(parent.getFirstChild());
  }

  /** The next sibling element of the element, or null. */
  public static Element getNextSiblingElement(Element element) {
    return element == null ? null : nextElement(element.getNextSibling());
  }

  private static Element nextElement(Node node) {
    while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
      node = node.getNextSibling();
    }
    return (Element) node;
  }

  /** The integer value of the element's attribute, or the default if it is missing or no integer. */
  public static int getIntegerValue(Element element, String attribute, int defaultValue) {
    // A missing attribute gives an empty string in DOM, which also leads to the default.
    String value = element.getAttribute(attribute);
    if (value == null || value.trim().length() == 0) {
      return defaultValue;
    }
    try {
      // Surrounding blanks are ignored, so " 42 " gives 42; "4.2" or a value outside the int range
      // gives the default.
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
