package oracle.j2ee.ws.saaj.soap;

import javax.xml.soap.SOAPConstants;

import com.sun.xml.messaging.saaj.soap.SOAPDocumentImpl;
import com.sun.xml.messaging.saaj.soap.SOAPPartImpl;
import com.sun.xml.messaging.saaj.soap.name.NameImpl;

import oracle.j2ee.ws.saaj.soap.soap11.Body11;
import oracle.j2ee.ws.saaj.soap.soap12.Body12;

import org.w3c.dom.Element;

/**
 * The document of the SOAP part of a message that {@link MessageFactoryImpl}
 * makes: the SAAJ implementation's, except that the SOAP Body elements it
 * creates are the product's {@link BodyImpl}.
 */
public class DocumentImpl extends SOAPDocumentImpl {

  public DocumentImpl(SOAPPartImpl soapPart) {
    super(soapPart);
  }

  public Element createElementNS(String namespaceURI, String qualifiedName) {
    // Matches on local name and envelope namespace, whatever the prefix. Any other element is made
    // by the SAAJ implementation.
    if ("Body".equals(NameImpl.getLocalNameFromTagName(qualifiedName))) {
      String prefix = NameImpl.getPrefixFromTagName(qualifiedName);
      if (SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE.equals(namespaceURI)) {
        // The given prefix is kept, so the serialized tag keeps it.
        return new Body11(this, prefix);
      }
      if (SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE.equals(namespaceURI)) {
        return new Body12(this, prefix);
      }
    }
    return super.createElementNS(namespaceURI, qualifiedName);
  }
}
