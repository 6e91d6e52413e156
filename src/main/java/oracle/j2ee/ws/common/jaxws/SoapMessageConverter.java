package oracle.j2ee.ws.common.jaxws;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Converts between XML payloads (javax.xml.transform.Source) and SAAJ messages.
 */
public class SoapMessageConverter {

  private SoapMessageConverter() {
  }

  /** Makes the payload the content of the message's body, replacing what the body held. */
  public static void sourcePayLoad(Source payload, SOAPMessage message) throws SOAPException, TransformerException {
    SOAPBody body = message.getSOAPBody();
    // Emptied first so that the payload replaces the old content rather than following it.
    body.removeContents();
    DOMResult result = new DOMResult();
    // An identity transform turns any kind of Source into a DOM tree.
    TransformerFactory.newInstance().newTransformer().transform(payload, result);
    Node node = result.getNode();
    // The result node is usually a Document; its root element is the part that goes into the body.
    Node root = node instanceof Document ? ((Document) node).getDocumentElement() : node;
    // A document without a root element leaves the body empty.
    if (root != null) {
      // The node belongs to the transformer's document, so it is deep-imported into the message's
      // document before it is appended.
      body.appendChild(body.getOwnerDocument().importNode(root, true));
    }
  }
}
