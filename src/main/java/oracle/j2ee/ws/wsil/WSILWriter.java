/*
 * Serializes an Inspection in one pass by string concatenation: all services, each with its
 * abstracts, names and descriptions, then all links with their abstracts. A null attribute value
 * drops that attribute.
 */
package oracle.j2ee.ws.wsil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Writes a WS-Inspection 1.0 document in UTF-8. Texts (abstracts, names) are
 * escaped; locations are written as given, which callers escape (a URL with
 * "&amp;amp;" between its parameters).
 */
public class WSILWriter {
  public static final String NS_URI = "http://schemas.xmlsoap.org/ws/2001/10/inspection/";

  public void writeInspection(OutputStream out, Inspection inspection) throws IOException {
    // The writer is flushed at the end but never closed, so the caller keeps ownership of the
    // stream.
    Writer writer = new OutputStreamWriter(out, "UTF-8");
    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    writer.write("<inspection xmlns=\"" + NS_URI + "\">\n");
    for (Service service : inspection.getServices()) {
      writer.write("  <service>\n");
      writeAbstracts(writer, service.getAbstracts());
      for (Name name : service.getNames()) {
        writer.write("    <name>" + escape(name.getValue()) + "</name>\n");
      }
      for (Description description : service.getDescriptions()) {
        // The referenced namespace is escaped here but the location is not, so a location must
        // arrive already escaped.
        writer.write("    <description" + attribute("referencedNamespace", escape(description.getReferencedNamespace()))
                     + attribute("location", description.getLocation()) + "/>\n");
      }
      writer.write("  </service>\n");
    }
    for (Link link : inspection.getLinks()) {
      writer.write("  <link" + attribute("referencedNamespace", escape(link.getReferencedNamespace()))
                   + attribute("location", link.getLocation()) + ">\n");
      writeAbstracts(writer, link.getAbstracts());
      writer.write("  </link>\n");
    }
    writer.write("</inspection>\n");
    writer.flush();
  }

  private static void writeAbstracts(Writer writer, List<Abstract> abstracts) throws IOException {
    for (Abstract text : abstracts) {
      writer.write("    <abstract>" + escape(text.getText()) + "</abstract>\n");
    }
  }

  private static String attribute(String name, String value) {
    // Example: attribute("location", "a.wsdl") gives ' location="a.wsdl"', whose leading space
    // separates it from what precedes it.
    return value == null ? "" : " " + name + "=\"" + value + "\"";
  }

  private static String escape(String text) {
    if (text == null) {
      return null;
    }
    // Ampersands are replaced first so the ampersands of later entities are not escaped again;
    // "a<b" becomes "a&lt;b".
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
