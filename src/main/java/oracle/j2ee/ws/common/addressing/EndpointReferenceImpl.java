package oracle.j2ee.ws.common.addressing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import oracle.j2ee.ws.common.addressing.api.AddressingException;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;
import oracle.j2ee.ws.common.addressing.api.ReferenceParameters;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A WS-Addressing endpoint reference: its address, its reference parameters
 * and the other children of its element (wsa:Metadata, identities and other
 * extensions), which are kept to be written again.
 */
public class EndpointReferenceImpl implements EndpointReference {
  private final String namespaceURI;
  private final AttributedURI address;
  /**
   * Null means the element had no wsa:ReferenceParameters. An empty list means an empty one, and
   * it is written back as empty.
   */
  private List<Object> referenceParameters;
  private final List<Element> extensions = new ArrayList<Element>();
  /** The document of the element the reference was read from, or null. */
  private Document document;

  public EndpointReferenceImpl(String namespaceURI, AttributedURI address) {
    this.namespaceURI = namespaceURI;
    this.address = address;
  }

  /** Reads the endpoint reference element (e.g. wsa:ReplyTo); its address may be missing. */
  static EndpointReferenceImpl read(Element element, String namespaceURI) {
    AttributedURI address = null;
    List<Object> parameters = null;
    List<Element> others = new ArrayList<Element>();
    // Only element children count; text and comments are dropped.
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        Element child = (Element) node;
        // Address and ReferenceParameters are recognized only in the reference's own namespace.
        // Elements of those names in other namespaces are kept as extensions.
        if (namespaceURI.equals(child.getNamespaceURI()) && "Address".equals(child.getLocalName())) {
          // If there are several wsa:Address elements, the last one wins.
          address = AttributedURIImpl.read(child, namespaceURI);
        } else if (namespaceURI.equals(child.getNamespaceURI())
                   && "ReferenceParameters".equals(child.getLocalName())) {
          // A second wsa:ReferenceParameters replaces the parameters of the first.
          parameters = new ArrayList<Object>();
          for (Node param = child.getFirstChild(); param != null; param = param.getNextSibling()) {
            if (param instanceof Element) {
              // The parameter nodes are kept in place in the source document. They are deep-copied
              // only when the reference is written.
              parameters.add(param);
            }
          }
        } else {
          others.add(child);
        }
      }
    }
    EndpointReferenceImpl epr = new EndpointReferenceImpl(namespaceURI, address);
    epr.referenceParameters = parameters;
    epr.extensions.addAll(others);
    // Remembered so that toSOAPElement builds its element in the same document.
    epr.document = element.getOwnerDocument();
    return epr;
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  public AttributedURI getAddress() {
    return address;
  }

  public ReferenceParameters getReferenceParameters() {
    // Each call returns a new wrapper over the same list, so changes to the elements are shared.
    return referenceParameters == null ? null : new Parameters(referenceParameters);
  }

  /**
   * The reference as an element of the given name. A reference read from a
   * message is built in that message's document, so that the elements of two
   * references read from one message can be moved between them.
   */
  public SOAPElement toSOAPElement(QName name) {
    try {
      SOAPElement element;
      if (document != null) {
        // A name without a prefix is written with "wsa".
        String prefix = name.getPrefix().length() > 0 ? name.getPrefix() : AddressingUtils.PREFIX;
        element = (SOAPElement) document.createElementNS(name.getNamespaceURI(), prefix + ":" + name.getLocalPart());
      } else {
        // With no document, the element belongs to no message.
        element = SOAPFactory.newInstance().createElement(name);
      }
      writeChildren(element);
      return element;
    } catch (SOAPException e) {
      throw new AddressingException("Cannot write the endpoint reference", e);
    }
  }

  /** Adds the reference as a child element (header block) of the given name. */
  static void writeTo(SOAPElement parent, QName name, EndpointReference epr) throws SOAPException {
    SOAPElement element = parent.addChildElement(name);
    // A reference of another implementation is written with its address only; its reference
    // parameters and extensions are not copied.
    if (epr instanceof EndpointReferenceImpl) {
      ((EndpointReferenceImpl) epr).writeChildren(element);
    } else {
      new EndpointReferenceImpl(epr.getNamespaceURI(), epr.getAddress()).writeChildren(element);
    }
  }

  private void writeChildren(SOAPElement element) throws SOAPException {
    // A reference without an address writes no wsa:Address element.
    if (address != null) {
      AddressingUtils.writeURI(element, new QName(namespaceURI, "Address", AddressingUtils.PREFIX), address);
    }
    // importNode copies deeply into the target document and leaves the read elements where they
    // are, so one reference can be written many times.
    Document owner = element.getOwnerDocument();
    if (referenceParameters != null) {
      SOAPElement parameters = element.addChildElement(
        new QName(namespaceURI, "ReferenceParameters", AddressingUtils.PREFIX));
      for (Object parameter : referenceParameters) {
        parameters.appendChild(owner.importNode((Node) parameter, true));
      }
    }
    for (Element extension : extensions) {
      element.appendChild(owner.importNode(extension, true));
    }
  }

  /** The reference parameters of a reference. */
  private static class Parameters implements ReferenceParameters {
    private final List<Object> elements;

    Parameters(List<Object> elements) {
      this.elements = elements;
    }

    public List<Object> getElements() {
      return elements;
    }
  }
}
