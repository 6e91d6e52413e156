/*
 * Re-indents a DOM document in place. The public method starts at the root with a bare newline as
 * line start. The private recursion puts two more spaces before each child element's line and then
 * descends into it.
 */
package oracle.j2ee.ws.common.util.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Indents a DOM document in place: elements that hold only elements get
 * each child on its own line, indented by two spaces a level.
 */
public class XmlFormatter {
  private static final String INDENT = "  ";

  public void format(Document document) {
    Element root = document.getDocumentElement();
    if (root != null) {
      format(root, "\n");
    }
  }

  private void format(Element element, String lineStart) {
    List<Node> children = new ArrayList<Node>();
    boolean elementsOnly = true;
    boolean hasElements = false;
    // Children are copied into a list first, because the loop below removes and inserts siblings,
    // and walking getNextSibling meanwhile would break.
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      children.add(child);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        hasElements = true;
      } else if (child.getNodeType() == Node.TEXT_NODE) {
        if (child.getNodeValue().trim().length() > 0) {
          elementsOnly = false;
        }
      } else if (child.getNodeType() != Node.COMMENT_NODE) {
        elementsOnly = false;
      }
    }
    // An element with no child elements, or with non-blank text, CDATA or other nodes, is left as
    // it is, so mixed content keeps its text.
    if (!hasElements || !elementsOnly) {
      return;
    }
    Document document = element.getOwnerDocument();
    String childLineStart = lineStart + INDENT;
    for (Node child : children) {
      if (child.getNodeType() == Node.TEXT_NODE) {
        element.removeChild(child);
      } else {
        element.insertBefore(document.createTextNode(childLineStart), child);
        if (child.getNodeType() == Node.ELEMENT_NODE) {
          format((Element)child, childLineStart);
        }
      }
    }
    // Puts the end tag on a line at the parent's indentation: the root's children start with "\n
    // " and its end tag with "\n".
    element.appendChild(document.createTextNode(lineStart));
  }
}
