package oracle.j2ee.ws.common.async;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.common.jaxb.OracleJrfWebservicesClient;
import oracle.j2ee.ws.common.jaxb.ServiceRefMapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The clients of a module's callbacks, from its oracle-webservices-client.xml.
 */
public class CallbackClients {

  private CallbackClients() {
  }

  /**
   * Reads the descriptor. Its elements are matched by local name, whatever
   * the namespace of the descriptor's version; with validate, the parser
   * validates against the DTD or schema the document declares.
   */
  public static OracleJrfWebservicesClient readPDD(InputStream in, boolean validate) throws JAXBException, SAXException {
    Document document;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace awareness gives every node the local name that withoutNamespaces copies elements
      // and attributes by.
      factory.setNamespaceAware(true);
      factory.setValidating(validate);
      document = factory.newDocumentBuilder().parse(in);
    } catch (ParserConfigurationException e) {
      // Parser setup and read failures are reported as SAXException, the only parse exception the
      // method declares.
      throw new SAXException(e);
    } catch (IOException e) {
      throw new SAXException(e);
    }
    // With namespaces stripped, one set of JAXB classes reads every descriptor version. The copy
    // is built in the same document but not attached to it.
    Element root = withoutNamespaces(document, document.getDocumentElement());
    // A new JAXBContext is created on every call.
    return JAXBContext.newInstance(OracleJrfWebservicesClient.class).createUnmarshaller()
      .unmarshal(root, OracleJrfWebservicesClient.class).getValue();
  }

  /** The client of the service-ref of that name, or null. */
  public static ServiceRefMapping getServiceRefMapping(OracleJrfWebservicesClient client, String serviceRefName) {
    // A null client or name gives null rather than an exception.
    if (client == null || serviceRefName == null) {
      return null;
    }
    for (ServiceRefMapping mapping : client.getServiceRefMappings()) {
      // The first mapping with the name wins. Mappings with a null name never match.
      if (serviceRefName.equals(mapping.getName())) {
        return mapping;
      }
    }
    return null;
  }

  /** A copy of the element whose elements and attributes have no namespace (namespace declarations dropped). */
  private static Element withoutNamespaces(Document document, Element element) {
    Element copy = document.createElementNS(null, element.getLocalName());
    for (int i = 0; i < element.getAttributes().getLength(); i++) {
      Node a = element.getAttributes().item(i);
      // Namespace declarations are dropped. Other attributes lose their namespace, so two
      // attributes with the same local name in different namespaces collapse into the later one.
      if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
        copy.setAttributeNS(null, a.getLocalName(), a.getNodeValue());
      }
    }
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        copy.appendChild(withoutNamespaces(document, (Element) n));
      } else {
        // Text, comments and other non-element nodes are deep-copied unchanged.
        copy.appendChild(n.cloneNode(true));
      }
    }
    return copy;
  }
}
