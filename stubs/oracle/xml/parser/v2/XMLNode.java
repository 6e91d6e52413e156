/* Stand-in for Oracle XDK's oracle.xml.parser.v2.XMLNode: a node of a document built by the DOMParser stand-in. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * A node of a document that the {@link DOMParser} built. The nodes are the
 * JDK's DOM nodes seen through this type (see {@link DOMProxy}), so all of
 * the DOM works on them; this type adds printing.
 */
public interface XMLNode extends Node {

  /** Prints this node as XML text (UTF-8) to the given stream. */
  default void print(OutputStream out) throws IOException {
    DOMProxy.print(this, new StreamResult(out));
  }

  /** Prints this node as XML text to the given writer. */
  default void print(Writer out) throws IOException {
    DOMProxy.print(this, new StreamResult(out));
  }
}
