/* Stand-in for the SOA fabric's oracle.fabric.util.XMLWriter: writes DOM elements as XML text, as the product's own XML writer does. */
package oracle.fabric.util;

import java.io.Writer;

/**
 * Writes DOM elements as XML text to a writer, indented or as they stand.
 */
public class XMLWriter extends oracle.j2ee.ws.saaj.util.XMLWriter {

  public XMLWriter(Writer writer, boolean indent) {
    super(writer, indent);
  }
}
