/* Stand-in for Oracle XDK's oracle.xml.parser.v2.XMLPrintDriver: prints nodes of a parsed document to a stream. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;

/** Prints elements of a parsed document as XML text to a stream. */
public class XMLPrintDriver {
  private final OutputStream out;

  public XMLPrintDriver(OutputStream out) {
    this.out = out;
  }

  /** Prints the element, with its attributes and content. */
  public void printElement(XMLElement element) throws IOException {
    element.print(out);
  }

  public void flush() throws IOException {
    out.flush();
  }

  public void close() throws IOException {
    out.close();
  }
}
