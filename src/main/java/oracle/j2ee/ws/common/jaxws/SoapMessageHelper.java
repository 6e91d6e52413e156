package oracle.j2ee.ws.common.jaxws;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Finds elements in SAAJ messages.
 */
public class SoapMessageHelper {

  private SoapMessageHelper() {
  }

  /** The first child element of the parent with that name; null if there is none or no parent. */
  public static SOAPElement getFirstChildElement(SOAPElement parent, QName name) {
    if (parent == null) {
      return null;
    }
    // SAAJ iterators can return text nodes as well as elements, so only SOAPElements count.
    for (Iterator it = parent.getChildElements(name); it.hasNext(); ) {
      Object child = it.next();
      if (child instanceof SOAPElement) {
        return (SOAPElement) child;
      }
    }
    return null;
  }

  /** The first element of the message's body; null for an empty body. */
  public static SOAPElement getFirstBodyElement(SOAPMessage message) throws SOAPException {
    SOAPBody body = message.getSOAPBody();
    // A message without a body gives null, the same as an empty body.
    if (body == null) {
      return null;
    }
    // Whitespace or other text before the first element is skipped; only an element is returned.
    for (Iterator it = body.getChildElements(); it.hasNext(); ) {
      Object child = it.next();
      if (child instanceof SOAPElement) {
        return (SOAPElement) child;
      }
    }
    return null;
  }
}
