package oracle.j2ee.ws.common.transaction;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The WS-AtomicTransaction settings of a port, from the &lt;wsat-config&gt;
 * element of oracle-webservices.xml: the protocol version and the flow type
 * (whether a transaction context is taken from requests).
 */
public class WSATConfig {
  public static final String ELEMENT = "wsat-config";

  /**
   * These defaults stay when the element has no version or flow-type child.
   */
  private String version = "DEFAULT";
  private String flowType = "SUPPORTS";

  public static WSATConfig getWSATConfigFromElement(Element element) {
    WSATConfig config = new WSATConfig();
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      // Only element children count; text and comments between them are skipped.
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        // Trimmed, so whitespace around the value in the file does not reach it.
        String value = child.getTextContent().trim();
        // The node name includes any prefix, so a prefixed child is not matched. If a child is
        // repeated, the last one wins.
        if ("version".equals(child.getNodeName())) {
          config.version = value;
        } else if ("flow-type".equals(child.getNodeName())) {
          config.flowType = value;
        }
      }
    }
    return config;
  }

  /** The settings as a wsat-config element, each line starting with the indentation. */
  public String getWSATConfigElement(String indentation) {
    // Four lines, the last one ending with a newline too.
    return indentation + "<" + ELEMENT + ">\n"
           + indentation + "  <version>" + version + "</version>\n"
           + indentation + "  <flow-type>" + flowType + "</flow-type>\n"
           + indentation + "</" + ELEMENT + ">\n";
  }
}
