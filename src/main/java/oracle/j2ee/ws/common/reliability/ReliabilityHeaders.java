package oracle.j2ee.ws.common.reliability;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;

/**
 * The WS-Reliability 1.1 headers of a message: the wsrm:Request of a
 * reliable message.
 */
public class ReliabilityHeaders {
  /** The WS-Reliability 1.1 namespace. */
  public static final String NAMESPACE = "http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1";
  /**
   * Every wsrm element is written with this prefix; Fault builds its QName text from it too.
   */
  static final String PREFIX = "wsrm";

  private Request request;

  public void setRequest(Request request) {
    this.request = request;
  }

  /** Adds the headers to the SOAP header of the envelope. */
  public void toSOAP(SOAPEnvelope envelope, SOAPHeader header) throws SOAPException {
    // Without a request nothing is added, and the header stays as it was.
    if (request != null) {
      request.toSOAP(addHeader(envelope, header, "Request"));
    }
  }

  /** Adds a mustUnderstand wsrm header block. */
  static SOAPHeaderElement addHeader(SOAPEnvelope envelope, SOAPHeader header, String localName)
    throws SOAPException {
    SOAPHeaderElement element = header.addHeaderElement(envelope.createName(localName, PREFIX, NAMESPACE));
    // A receiver that does not understand the wsrm block must fault rather than ignore it.
    element.setMustUnderstand(true);
    return element;
  }

  static SOAPElement addChild(SOAPElement parent, String localName) throws SOAPException {
    return parent.addChildElement(localName, PREFIX, NAMESPACE);
  }
}
