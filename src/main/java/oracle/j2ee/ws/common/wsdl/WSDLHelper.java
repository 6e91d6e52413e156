/*
 * Parses a WSDL document from a URL into a namespace-aware DOM.
 */
package oracle.j2ee.ws.common.wsdl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads WSDL documents as DOM.
 */
public class WSDLHelper {

  private WSDLHelper() {
  }

  /** The WSDL document at a URL, parsed namespace aware. */
  public static Document getWSDLDocument(URL wsdl) throws ParserConfigurationException, IOException, SAXException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    InputStream in = wsdl.openStream();
    try {
      // The URL's external form is passed as system ID so relative references resolve against it,
      // and finally closes the stream even when parsing fails.
      return factory.newDocumentBuilder().parse(in, wsdl.toExternalForm());
    } finally {
      in.close();
    }
  }
}
