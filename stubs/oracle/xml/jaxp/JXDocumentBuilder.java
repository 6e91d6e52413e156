/* Stand-in for Oracle XDK's oracle.xml.jaxp.JXDocumentBuilder: the JAXP document builder of Oracle's parser. */
package oracle.xml.jaxp;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import oracle.xml.parser.v2.DOMProxy;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses with the JDK's builder and hands out its documents seen as
 * {@link oracle.xml.parser.v2.XMLDocument}s (elements as XMLElements).
 */
public class JXDocumentBuilder extends DocumentBuilder {
  private final DocumentBuilder jdk;

  JXDocumentBuilder(DocumentBuilder jdk) {
    this.jdk = jdk;
  }

  public Document parse(InputSource source) throws SAXException, IOException {
    return (Document) DOMProxy.wrap(jdk.parse(source));
  }

  public Document newDocument() {
    return (Document) DOMProxy.wrap(jdk.newDocument());
  }

  public boolean isNamespaceAware() {
    return jdk.isNamespaceAware();
  }

  public boolean isValidating() {
    return jdk.isValidating();
  }

  public void setEntityResolver(EntityResolver resolver) {
    jdk.setEntityResolver(resolver);
  }

  public void setErrorHandler(ErrorHandler handler) {
    jdk.setErrorHandler(handler);
  }

  public DOMImplementation getDOMImplementation() {
    return jdk.getDOMImplementation();
  }
}
