package oracle.j2ee.ws.common.schema;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Finds the XML schemas of a WSDL document.
 */
public class SchemaHelper {
  public static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

  private SchemaHelper() {
  }

  /**
   * Puts each xsd:schema in the wsdl:types of a WSDL document element into
   * the map, under its target namespace ("" if none). The systemId, if
   * given, is set as the base URI of the schemas that lack one.
   */
  public static void populateSchemasFromWsdl(Map<String, Element> schemas, Element definitions, String systemId) {
    // Needs a namespace-aware DOM; elements parsed without namespaces match no types element.
    NodeList types = definitions.getElementsByTagNameNS(WSDL_NS, "types");
    for (int t = 0; t < types.getLength(); t++) {
      NodeList children = types.item(t).getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        Node node = children.item(i);
        if (node.getNodeType() == Node.ELEMENT_NODE && XSD_NS.equals(node.getNamespaceURI())
            && "schema".equals(node.getLocalName())) {
          Element schema = (Element) node;
          // The owner document is shared by every schema of the WSDL, so only the first schema
          // sets its URI.
          if (systemId != null && schema.getOwnerDocument().getDocumentURI() == null) {
            schema.getOwnerDocument().setDocumentURI(systemId);
          }
          // getAttribute gives "" for an absent attribute. A later schema with the same namespace
          // replaces an earlier one.
          schemas.put(schema.getAttribute("targetNamespace"), schema);
        }
      }
    }
  }
}
