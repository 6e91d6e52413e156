package oracle.j2ee.ws.wsdl.util;

import java.io.IOException;
import java.io.Writer;

import com.ibm.wsdl.util.xml.DOM2Writer;

import org.w3c.dom.Element;

/**
 * Writes DOM elements of WSDL and schema documents as XML text to a writer.
 */
public class XMLWriter {
  private final Writer writer;

  public XMLWriter(Writer writer) {
    this.writer = writer;
  }

  /** Writes the element and its content, with the namespace declarations it needs. */
  public void domElement(Element element) {
    // Does not flush; call flush once writing is done.
    DOM2Writer.serializeAsXML(element, writer);
  }

  public void flush() throws IOException {
    writer.flush();
  }
}
