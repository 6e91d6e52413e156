package oracle.j2ee.ws.saaj.util;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes DOM elements (such as a SOAP envelope) as XML text to a writer,
 * indented or as they stand.
 */
public class XMLWriter {
  private final Writer writer;
  private final boolean indent;

  public XMLWriter(Writer writer, boolean indent) {
    this.writer = writer;
    this.indent = indent;
  }

  /** Writes the element and its content, without an XML declaration. */
  public void writeElement(Element element) throws IOException {
    Node node = element;
    if (indent) {
      // Blank text is removed from a deep copy, so the caller's element keeps its white space.
      node = element.cloneNode(true);
      // Old blank text would otherwise be written next to the line breaks indenting adds.
      removeBlankText(node);
    }
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      if (indent) {
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // A namespaced key, so a transformer that does not know it ignores it instead of failing.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      }
      transformer.transform(new DOMSource(node), new StreamResult(writer));
    } catch (TransformerException e) {
      // A transformer failure comes out as an IOException with it as the cause.
      throw new IOException(e);
    }
    // Flushed but not closed; the writer stays the caller's.
    writer.flush();
  }

  /** Removes the white space between elements, which indenting replaces. */
  private static void removeBlankText(Node node) {
    Node child = node.getFirstChild();
    while (child != null) {
      // Taken before removal, since a removed node has no next sibling any more.
      Node next = child.getNextSibling();
      // Only text made up entirely of white space goes; CDATA, comments and text with other
      // characters stay.
      if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) {
        node.removeChild(child);
      } else {
        removeBlankText(child);
      }
      child = next;
    }
  }
}
