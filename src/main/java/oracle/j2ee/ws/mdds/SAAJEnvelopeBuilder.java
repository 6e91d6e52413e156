/*
 * Builds a SAAJ SOAP message by keeping a stack of open elements. startEnvelope creates the
 * message and pushes its body. Each startElement adds a child to the element on top and pushes it,
 * endElement pops it, and text, xml and nil act on the element on top. Calls must follow that
 * order: startEnvelope first, one endElement per startElement, and endEnvelope last, which empties
 * the stack and saves the message. A SOAPException or a parse failure is rethrown as an
 * MddsException that carries only its message.
 */
package oracle.j2ee.ws.mdds;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.webservices.mdds.MddsException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Builds the envelope as a SAAJ message of the product's message factory.
 */
public class SAAJEnvelopeBuilder implements EnvelopeBuilder {
  private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  /**
   * Replaced by each startEnvelope, so reusing the builder for a second envelope drops this
   * reference to the first message.
   */
  private SOAPMessage message;
  /**
   * The top of the stack is the current parent, and the body stays at the bottom until endEnvelope
   * clears the stack.
   */
  private final Deque<SOAPElement> elements = new ArrayDeque<SOAPElement>();

  /** The message built; null before the envelope is started. */
  public SOAPMessage getMessage() {
    return message;
  }

  public void startEnvelope(int soapVersion) throws MddsException {
    try {
      // A version of 2 selects SOAP 1.2, and any other number, including 1, gives SOAP 1.1.
      message = new MessageFactoryImpl().createVersionedMessage(soapVersion == 2 ? "1.2" : "1.1");
      elements.push(message.getSOAPBody());
    } catch (SOAPException e) {
      throw new MddsException("The SOAP message cannot be made: " + e.getMessage());
    }
  }

  public void endEnvelope() throws MddsException {
    try {
      elements.clear();
      message.saveChanges();
    } catch (SOAPException e) {
      throw new MddsException("The SOAP message cannot be saved: " + e.getMessage());
    }
  }

  public void startElement(String namespaceURI, String localName) throws MddsException {
    try {
      SOAPElement parent = elements.peek();
      // an unqualified element stays in no namespace (not the parent's default one)
      SOAPElement element = namespaceURI.length() == 0 ? parent.addChildElement(new QName(localName))
                            : parent.addChildElement(localName, "", namespaceURI);
      // Pushed so that later children, text and nil go into this element until the matching
      // endElement.
      elements.push(element);
    } catch (SOAPException e) {
      throw new MddsException("The element " + localName + " cannot be added: " + e.getMessage());
    }
  }

  public void endElement() {
    elements.pop();
  }

  public void text(String text) throws MddsException {
    try {
      elements.peek().addTextNode(text);
    } catch (SOAPException e) {
      throw new MddsException("The text cannot be added: " + e.getMessage());
    }
  }

  /** Adds the elements of the XML text (parsed in a wrapper, so that it may hold several). */
  public void xml(String xml) throws MddsException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      // Only the wrapper's children are copied below, so the wrapper name never reaches the
      // message; an empty string parses to a wrapper with no children and adds nothing.
      Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader("<any>" + xml + "</any>")));
      SOAPElement parent = elements.peek();
      for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
        // importNode with deep set to true copies the node and its subtree into the message's
        // document, because a node owned by the parsed document cannot be appended to another
        // document directly.
        parent.appendChild(parent.getOwnerDocument().importNode(node, true));
      }
    } catch (Exception e) {
      throw new MddsException("The XML content cannot be added: " + e.getMessage());
    }
  }

  public void nil() throws MddsException {
    try {
      // The xsi prefix is declared on the element itself, so the nil attribute stays bound
      // wherever the element is placed.
      elements.peek().addNamespaceDeclaration("xsi", XSI);
      elements.peek().setAttributeNS(XSI, "xsi:nil", "true");
    } catch (SOAPException e) {
      throw new MddsException("The element cannot be made nil: " + e.getMessage());
    }
  }
}
