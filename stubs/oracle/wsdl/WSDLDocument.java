/*
 * Stand-in for Oracle's WSDL reader oracle.wsdl.WSDLDocument: it parses a WSDL
 * document with the JDK's DOM parser and reads it with wsdl4j.
 */
package oracle.wsdl;

import java.io.Reader;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A WSDL document read from a character stream.
 */
public class WSDLDocument {
  public static final String NS_WSDL = "http://schemas.xmlsoap.org/wsdl/";

  private final Definitions definitions;

  public WSDLDocument(Reader reader) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document document = dbf.newDocumentBuilder().parse(new InputSource(reader));
    definitions = new Definitions(document.getDocumentElement());
  }

  public Definitions getDefinitions() {
    return definitions;
  }

  /** The definitions element of the WSDL. */
  public static class Definitions {
    private final Element element;
    private Definition definition;

    Definitions(Element element) {
      this.element = element;
    }

    public Element getElement() {
      return element;
    }

    /** The wsdl4j model of these definitions. */
    public Definition getDefinition() throws WSDLException {
      if (definition == null) {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        reader.setFeature("javax.wsdl.importDocuments", false);
        definition = reader.readWSDL((String) null, element);
      }
      return definition;
    }

    public Types getTypes() {
      for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n.getNodeType() == Node.ELEMENT_NODE && NS_WSDL.equals(n.getNamespaceURI())
            && "types".equals(n.getLocalName())) {
          return new Types((Element) n);
        }
      }
      return null;
    }
  }

  /** The types element of the WSDL. */
  public static class Types {
    private final Element element;

    Types(Element element) {
      this.element = element;
    }

    public Element getTypesElement() {
      return element;
    }
  }
}
