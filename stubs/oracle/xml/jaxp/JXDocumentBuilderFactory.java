/* Stand-in for Oracle XDK's oracle.xml.jaxp.JXDocumentBuilderFactory: the JAXP document builder factory of Oracle's parser. */
package oracle.xml.jaxp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The JAXP document builder factory of Oracle's parser, on the JDK's: its
 * builders hand out documents that are {@link oracle.xml.parser.v2.XMLDocument}s,
 * as the parser stand-in's DOMParser does. JAXP does not hand it out by
 * itself; the product creates it where it reads with Oracle's parser.
 */
public class JXDocumentBuilderFactory extends DocumentBuilderFactory {
  private final DocumentBuilderFactory jdk = DocumentBuilderFactory.newDefaultInstance();

  public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
    jdk.setNamespaceAware(isNamespaceAware());
    jdk.setValidating(isValidating());
    jdk.setIgnoringComments(isIgnoringComments());
    jdk.setIgnoringElementContentWhitespace(isIgnoringElementContentWhitespace());
    jdk.setExpandEntityReferences(isExpandEntityReferences());
    jdk.setCoalescing(isCoalescing());
    return new JXDocumentBuilder(jdk.newDocumentBuilder());
  }

  public void setAttribute(String name, Object value) {
    jdk.setAttribute(name, value);
  }

  public Object getAttribute(String name) {
    return jdk.getAttribute(name);
  }

  public void setFeature(String name, boolean value) throws ParserConfigurationException {
    jdk.setFeature(name, value);
  }

  public boolean getFeature(String name) throws ParserConfigurationException {
    return jdk.getFeature(name);
  }
}
