/*
 * Reads and replaces the payload of a SOAP context's message. The payload is the first element
 * child of the SOAP body, looked up on each call through context.getMessage(), so it follows any
 * message replaced on the context. An XML read returns a DOMSource over that element, and a JAXB
 * read unmarshals it. Writes go through SoapMessageConverter for a Source, or clear the body and
 * marshal for JAXB. Checked SOAP, JAXB and transformer errors are rethrown as WebServiceException.
 */
package oracle.j2ee.ws.common.jaxws;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.ws.LogicalMessage;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The payload (the first element of the SOAP body) of the message of a
 * context, read and replaced as XML or as a JAXB object.
 */
public class LogicalMessageImpl implements LogicalMessage {
  private final SOAPMessageContext context;

  public LogicalMessageImpl(SOAPMessageContext context) {
    this.context = context;
  }

  public Source getPayload() {
    Element payload = payloadElement();
    // A body with no element child yields null rather than an empty source.
    return payload == null ? null : new DOMSource(payload);
  }

  public void setPayload(Source payload) {
    try {
      SoapMessageConverter.sourcePayLoad(payload, context.getMessage());
    } catch (SOAPException e) {
      throw new WebServiceException(e);
    } catch (TransformerException e) {
      throw new WebServiceException(e);
    }
  }

  public Object getPayload(JAXBContext jaxbContext) {
    Element payload = payloadElement();
    try {
      return payload == null ? null : jaxbContext.createUnmarshaller().unmarshal(payload);
    } catch (JAXBException e) {
      throw new WebServiceException(e);
    }
  }

  public void setPayload(Object payload, JAXBContext jaxbContext) {
    try {
      SOAPBody body = context.getMessage().getSOAPBody();
      // Clearing first makes the new payload replace every body child instead of being appended
      // after them.
      body.removeContents();
      jaxbContext.createMarshaller().marshal(payload, body);
    } catch (SOAPException e) {
      throw new WebServiceException(e);
    } catch (JAXBException e) {
      throw new WebServiceException(e);
    }
  }

  private Element payloadElement() {
    try {
      // Text and other non-element nodes are skipped: a body holding a newline and then an
      // operation element returns that element.
      for (Node n = context.getMessage().getSOAPBody().getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element) {
          return (Element) n;
        }
      }
      return null;
    } catch (SOAPException e) {
      throw new WebServiceException(e);
    }
  }
}
