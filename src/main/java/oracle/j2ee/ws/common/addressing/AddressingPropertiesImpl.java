/*
 * Holds the WS-Addressing header values of a single namespace and moves them between these fields
 * and a SOAP header. readHeaders fills the fields from the header blocks of this namespace and,
 * when validate is set, reports cardinality, URI and missing-address problems. writeHeaders emits
 * the fields back as header blocks. initializeAsReply and initializeAsDestination fill To,
 * RelatesTo and the reference parameters of a response from a request or an endpoint reference.
 * Each AttributedURI the class creates carries the instance's namespace, so values read under one
 * namespace are written under the same one.
 */
package oracle.j2ee.ws.common.addressing;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.addressing.api.AddressingConstants;
import oracle.j2ee.ws.common.addressing.api.AddressingException;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;
import oracle.j2ee.ws.common.addressing.api.ReferenceParameters;
import oracle.j2ee.ws.common.addressing.api.Relationship;
import oracle.j2ee.ws.common.addressing.api.soap.SOAPAddressingProperties;

import org.w3c.dom.Element;

/**
 * The WS-Addressing headers of one namespace, read from and written to the
 * SOAP header of a message.
 */
public class AddressingPropertiesImpl implements SOAPAddressingProperties {
  /**
   * Only header blocks whose element namespace equals this are read, and every block written uses
   * it together with AddressingUtils.PREFIX.
   */
  private final String namespaceURI;
  private final boolean validate;
  private AttributedURI to;
  private AttributedURI action;
  private AttributedURI messageID;
  private EndpointReference replyTo;
  private EndpointReference faultTo;
  /**
   * Set by readHeaders only when at least one RelatesTo block was seen, or else by
   * initializeAsReply.
   */
  private Relationship[] relatesTo;
  /** Reference parameters of the destination, written as header blocks. */
  private List<Object> referenceParameters;

  /**
   * @param validate whether readHeaders checks the headers against the
   *   WS-Addressing rules (one of each, URIs, addresses in references)
   */
  public AddressingPropertiesImpl(String namespaceURI, boolean validate) {
    this.namespaceURI = namespaceURI;
    this.validate = validate;
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  public AttributedURI getTo() {
    return to;
  }

  public void setTo(AttributedURI to) {
    this.to = to;
  }

  public AttributedURI getAction() {
    return action;
  }

  public void setAction(AttributedURI action) {
    this.action = action;
  }

  public void setAction(String action) {
    // Wraps the string in an AttributedURI of this namespace; setMessageID does the same.
    this.action = new AttributedURIImpl(namespaceURI, action);
  }

  public AttributedURI getMessageID() {
    return messageID;
  }

  public void setMessageID(String messageID) {
    this.messageID = new AttributedURIImpl(namespaceURI, messageID);
  }

  public EndpointReference getReplyTo() {
    return replyTo;
  }

  public void setReplyTo(EndpointReference replyTo) {
    this.replyTo = replyTo;
  }

  public EndpointReference getFaultTo() {
    return faultTo;
  }

  public Relationship[] getRelatesTo() {
    return relatesTo;
  }

  public void setRelatesTo(Relationship[] relatesTo) {
    this.relatesTo = relatesTo;
  }

  public void initializeAsDestination(EndpointReference epr) {
    AttributedURI address = epr.getAddress();
    // The address is copied into a new AttributedURI of this namespace, so an endpoint reference
    // of another namespace is written with this one's To. A missing address leaves To null.
    to = address == null ? null : new AttributedURIImpl(namespaceURI, address.toString());
    ReferenceParameters parameters = epr.getReferenceParameters();
    // The reference parameter elements are kept as given. writeHeaders writes them as separate
    // header blocks after the others, each marked IsReferenceParameter.
    referenceParameters = parameters == null ? null : parameters.getElements();
  }

  /** A request without wsa:ReplyTo is answered to the anonymous address. */
  public void initializeAsReply(AddressingProperties request) {
    EndpointReference destination = request.getReplyTo();
    if (destination == null) {
      // For W3C this is the anonymous address URI; for the member submission it is its
      // role/anonymous URI.
      AddressingConstants constants = AddressingNamespace.getAddressingConstants(namespaceURI);
      destination = new EndpointReferenceImpl(namespaceURI, new AttributedURIImpl(namespaceURI, constants.getAnonymousURI()));
    }
    initializeAsDestination(destination);
    AttributedURI requestID = request.getMessageID();
    // Relates the reply to the request's message id, and without an id RelatesTo is left as it
    // was. URI.create throws IllegalArgumentException for an id that is not a valid URI.
    if (requestID != null && requestID.toString() != null) {
      relatesTo = new Relationship[] { new RelationshipImpl(namespaceURI, URI.create(requestID.toString())) };
    }
  }

  /**
   * Reads the headers of this namespace from the message.
   *
   * @param processedHeaders receives the names of the header blocks read
   * @return the first problem found when validating, or null
   */
  public AddressingException readHeaders(SOAPMessage message, List<QName> processedHeaders) {
    // Only the first problem is kept and later ones are dropped, though reading goes on after a
    // cardinality problem.
    AddressingException problem = null;
    List<Relationship> relations = new ArrayList<Relationship>();
    try {
      SOAPHeader header = message.getSOAPHeader();
      if (header == null) {
        // With no SOAP header there is no problem to report, and the fields stay as they were.
        return null;
      }
      for (Iterator it = header.getChildElements(); it.hasNext(); ) {
        Object child = it.next();
        // Non-element children and blocks of other namespaces are skipped without being recorded.
        if (!(child instanceof Element) || !namespaceURI.equals(((Element) child).getNamespaceURI())) {
          continue;
        }
        Element element = (Element) child;
        String name = element.getLocalName();
        QName qname = new QName(namespaceURI, name);
        AddressingException error = null;
        if ("To".equals(name)) {
          // The duplicate check runs before the field is overwritten. With two To headers the
          // second one's value is kept, and when validating the error is reported.
          error = check(qname, to);
          to = readURI(element, qname);
        } else if ("Action".equals(name)) {
          error = check(qname, action);
          action = readURI(element, qname);
        } else if ("MessageID".equals(name)) {
          error = check(qname, messageID);
          messageID = readURI(element, qname);
        } else if ("ReplyTo".equals(name)) {
          error = check(qname, replyTo);
          replyTo = readReference(element, qname);
        } else if ("FaultTo".equals(name)) {
          error = check(qname, faultTo);
          faultTo = readReference(element, qname);
        } else if ("RelatesTo".equals(name)) {
          // RelatesTo may repeat, so each one is gathered and none is checked for cardinality.
          relations.add(RelationshipImpl.read(element, namespaceURI));
        } else if (!"From".equals(name)) {
          // Unknown local names in this namespace are skipped and not recorded as processed; From
          // is recorded but its value is not kept.
          continue;
        }
        processedHeaders.add(qname);
        if (problem == null) {
          problem = error;
        }
      }
    } catch (AddressingException e) {
      // An invalid URI or reference address thrown by readURI or readReference ends the loop.
      // Headers after it stay unread, though the RelatesTo values gathered so far are still stored
      // below.
      if (problem == null) {
        problem = e;
      }
    } catch (IllegalArgumentException e) {
      // Without validation this exception is swallowed; it still ends the loop, and null may be
      // returned.
      if (validate && problem == null) {
        problem = new AddressingException(new QName(namespaceURI, "InvalidAddressingHeader"), e.getMessage(), null);
      }
    } catch (SOAPException e) {
      // A SOAP failure is returned at once, before any RelatesTo values are stored.
      return new AddressingException("Cannot read the addressing headers", e);
    }
    if (!relations.isEmpty()) {
      relatesTo = relations.toArray(new Relationship[relations.size()]);
    }
    return problem;
  }

  /** A header that may appear once and was read already. */
  private AddressingException check(QName name, Object value) {
    // Without validation duplicates are allowed and the last one wins.
    if (validate && value != null) {
      return invalidHeader("InvalidCardinality", "More than one " + name.getLocalPart() + " header", name);
    }
    return null;
  }

  private AttributedURI readURI(Element element, QName name) {
    AttributedURIImpl uri = AttributedURIImpl.read(element, namespaceURI);
    if (validate) {
      try {
        // The URI is parsed only to check its syntax; the value returned is the one read.
        new URI(uri.toString());
      } catch (Exception e) {
        throw invalidHeader("InvalidAddress", "Invalid URI in " + name.getLocalPart() + " header", name);
      }
    }
    return uri;
  }

  private EndpointReference readReference(Element element, QName name) {
    EndpointReferenceImpl epr = EndpointReferenceImpl.read(element, namespaceURI);
    if (validate && epr.getAddress() == null) {
      throw invalidHeader("MissingAddressInEPR", "No Address in " + name.getLocalPart() + " header", name);
    }
    return epr;
  }

  private AddressingException invalidHeader(String detail, String reason, QName header) {
    return new AddressingException(new QName(namespaceURI, "InvalidAddressingHeader"), reason + " (" + detail + ")", header);
  }

  public void writeHeaders(SOAPMessage message) {
    writeHeaders(message, false);
  }

  public void writeHeaders(SOAPMessage message, boolean replace) {
    try {
      SOAPHeader header = AddressingUtils.ensureSOAPHeader(message);
      if (replace) {
        // Blocks are gathered first and removed after the loop, so the header is not changed while
        // its children are iterated. Only blocks whose own namespace is this one are removed;
        // reference parameter blocks of other namespaces stay.
        List<Element> old = new ArrayList<Element>();
        for (Iterator it = header.getChildElements(); it.hasNext(); ) {
          Object child = it.next();
          if (child instanceof Element && namespaceURI.equals(((Element) child).getNamespaceURI())) {
            old.add((Element) child);
          }
        }
        for (Element element : old) {
          header.removeChild(element);
        }
      }
      // Each field is written only when set, in the order To, Action, MessageID, RelatesTo,
      // ReplyTo, FaultTo, then reference parameters. Without replace, blocks are added to whatever
      // the header already holds, so writing twice gives two of each.
      if (to != null) {
        AddressingUtils.writeURI(header, name("To"), to);
      }
      if (action != null) {
        AddressingUtils.writeURI(header, name("Action"), action);
      }
      if (messageID != null) {
        AddressingUtils.writeURI(header, name("MessageID"), messageID);
      }
      if (relatesTo != null) {
        for (Relationship relationship : relatesTo) {
          ((RelationshipImpl) relationship).writeTo(header);
        }
      }
      if (replyTo != null) {
        EndpointReferenceImpl.writeTo(header, name("ReplyTo"), replyTo);
      }
      if (faultTo != null) {
        EndpointReferenceImpl.writeTo(header, name("FaultTo"), faultTo);
      }
      if (referenceParameters != null) {
        for (Object parameter : referenceParameters) {
          // Each parameter must be a SOAPElement. It is added as a header child and then marked
          // with this namespace's IsReferenceParameter attribute set to "true".
          SOAPElement block = header.addChildElement((SOAPElement) parameter);
          block.addAttribute(name("IsReferenceParameter"), "true");
        }
      }
    } catch (SOAPException e) {
      // AddressingException is thrown here with no throws clause, so it is unchecked and the SOAP
      // failure reaches callers without being declared.
      throw new AddressingException("Cannot write the addressing headers", e);
    }
  }

  private QName name(String localName) {
    return new QName(namespaceURI, localName, AddressingUtils.PREFIX);
  }
}
