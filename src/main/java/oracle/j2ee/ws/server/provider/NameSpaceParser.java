/*
 * Turns a node's text of the form prefix:local into a QName. For an XMLNode, the prefix is
 * resolved through XMLElement. Otherwise it is resolved only through xmlns attributes declared on
 * that same node.
 */
package oracle.j2ee.ws.server.provider;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.fabric.util.XMLUtil;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NameSpaceParser {
    private Map xmlNamespace;
    private QName qname;

    public NameSpaceParser(Node node) {
        String ns;
        String value = XMLUtil.getStringValue(node);

        String localPart = value;
        
        // The text is split at the first colon: "tns:Foo" gives prefix "tns" and local part "Foo",
        // and "Foo" gives prefix "" and local part "Foo".
        if (value.indexOf(":") != -1) {
            ns = value.substring(0, value.indexOf(":"));
            localPart = value.substring(value.indexOf(":") + 1);
        } else {
            ns = "";
        }

        if (node instanceof XMLNode) {
            qname = new QName(((XMLElement) node).resolveNamespacePrefix(ns), localPart);
        } else {
            parseNodeAttributes(node);
            // With no xmlns attributes this yields "". With some attributes but an undeclared
            // prefix it yields null, which QName also treats as no namespace.
            qname = new QName(getXmlNamespace(ns), localPart);
        }
    }

    /**
     * Maps an xml prefix to a namespace. xmlns="urn:blah" becomes getXmlNamespace("") => "urn:blah".
     */
    private void setXmlNamespace(String ns, String xmlns) {
        if (xmlNamespace == null) {
            xmlNamespace = new HashMap();
        }
        xmlNamespace.put(ns, xmlns);
    }

    private String getXmlNamespace(String ns) {
        if (xmlNamespace == null) {
            return "";
        }
        return (String) xmlNamespace.get(ns);
    }

    private void parseNodeAttributes(Node prefixNode) {
        NamedNodeMap map = prefixNode.getAttributes();
        if (map != null) {
            int count = map.getLength();
            for (int i = 0; i < count; i++) {
                Node node = map.item(i);
                String nodeName = node.getNodeName();
                String nodeValue = node.getNodeValue();

                // "xmlns:tns" maps prefix "tns", and a bare "xmlns" maps the default prefix "". A
                // later attribute for the same prefix replaces an earlier one.
                if (nodeName.startsWith("xmlns:")) {
                    nodeName = nodeName.substring(nodeName.indexOf(":") + 1);
                    setXmlNamespace(nodeName, nodeValue);
                } else if (nodeName.startsWith("xmlns")) {
                    nodeName = "";
                    setXmlNamespace(nodeName, nodeValue);
                }
            }
        }
    }

    public QName getQName() {
        return qname;
    }
}
