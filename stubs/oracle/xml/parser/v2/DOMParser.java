/* Stand-in for Oracle XDK's oracle.xml.parser.v2.DOMParser: parses XML text into a DOM document, on the JDK's parser. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML text into a namespace-aware DOM document with the JDK's parser.
 * The document it hands back is the JDK's document seen as an
 * {@link XMLDocument}, whose elements are {@link XMLElement}s.
 */
public class DOMParser {
  /** Attribute that, when false, keeps the parser from loading external entities and DTDs. */
  private static final String RESOLVE_ENTITY_DEFAULT = "oracle.xdkjava.security.resolveEntityDefault";

  private final Map<String, Object> attributes = new HashMap<String, Object>();
  private EntityResolver entityResolver;
  private XMLDocument document;

  /** Sets a parser attribute. */
  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  /** Sets the resolver of external entities. */
  public void setEntityResolver(EntityResolver entityResolver) {
    this.entityResolver = entityResolver;
  }

  public void parse(InputStream in) throws SAXException, IOException {
    parse(new InputSource(in));
  }

  public void parse(Reader in) throws SAXException, IOException {
    parse(new InputSource(in));
  }

  /** Returns the document of the last parse. */
  public XMLDocument getDocument() {
    return document;
  }

  private void parse(InputSource source) throws SAXException, IOException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      if (Boolean.FALSE.equals(attributes.get(RESOLVE_ENTITY_DEFAULT))) {
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      DocumentBuilder builder = factory.newDocumentBuilder();
      if (entityResolver != null) {
        builder.setEntityResolver(entityResolver);
      }
      document = (XMLDocument) DOMProxy.wrap(builder.parse(source));
    } catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
  }
}
