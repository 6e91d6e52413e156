package oracle.j2ee.ws.server;

import java.io.StringReader;
import java.util.Iterator;

import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPVersion;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Builds the SOAP request that a test page form describes: the operation
 * wrapper (rpc style), the SOAP action, the headers and the parts, whose
 * values are either simple text or XML typed into the form.
 */
public class SoapUtils {
  /**
   * SOAP encoding namespaces, one per SOAP version; addOperation sets one of them as the wrapper's
   * encodingStyle, and only for "encoded" use.
   */
  private static final String SOAP11_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
  private static final String SOAP12_ENCODING = "http://www.w3.org/2003/05/soap-encoding";

  /**
   * Adds the element of the operation to the body (the rpc wrapper), in the
   * given namespace; for encoded use it carries the SOAP encoding style.
   * Returns the element's name, under which the parts go.
   */
  public static Name addOperation(SOAPMessage message, Operation operation, String use,
                                  String namespace, SOAPVersion soapVersion) throws SOAPException {
    SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
    // A null or empty namespace gives an unqualified wrapper with no prefix; any other namespace
    // is bound to the prefix ns0.
    Name name = namespace == null || namespace.length() == 0
      ? envelope.createName(operation.getName())
      : envelope.createName(operation.getName(), "ns0", namespace);
    SOAPElement element = envelope.getBody().addBodyElement(name);
    if ("encoded".equals(use)) {
      // Literal use, or any value other than "encoded", leaves the wrapper without an
      // encodingStyle attribute.
      element.setEncodingStyle(soapVersion == SOAPVersion.SOAP_12 ? SOAP12_ENCODING : SOAP11_ENCODING);
    }
    return name;
  }

  /** Sets the SOAP action of the request (the SOAPAction header, quoted). */
  public static void addSOAPAction(SOAPMessage message, String soapAction) {
    message.getMimeHeaders().setHeader("SOAPAction", "\"" + soapAction + "\"");
  }

  /** Adds the header elements written as XML (one or more elements) to the SOAP header. */
  public static void addSoapHeaders(SOAPMessage message, String headers) throws SOAPException {
    SOAPHeader header = message.getSOAPHeader();
    // The envelope may hold no header yet; one is added so the fragment has a parent.
    if (header == null) {
      header = message.getSOAPPart().getEnvelope().addHeader();
    }
    appendFragment(header, headers);
  }

  /**
   * Adds a part of simple type with its text value: under the operation
   * element when there is one, else to the body as the part's element.
   */
  public static void addPrimitiveSoapPart(SOAPMessage message, Operation operation, Part part,
                                          String value, Name operationName) throws SOAPException {
    SOAPBody body = message.getSOAPBody();
    SOAPElement partElement;
    // Rpc style: the part goes unqualified, named after the part, under the wrapper. addOperation
    // must run first, or findChild throws.
    if (operationName != null) {
      partElement = findChild(body, operationName).addChildElement(part.getName());
    } else if (part.getElementName() != null) {
      QName elementName = part.getElementName();
      partElement = body.addChildElement(elementName.getLocalPart(), "ns0", elementName.getNamespaceURI());
    } else {
      partElement = body.addChildElement(part.getName());
    }
    partElement.addTextNode(value);
  }

  /** Adds a document-literal part written as XML to the body. */
  public static void addSoapMessageDocLit(SOAPMessage message, String xml) throws SOAPException {
    appendFragment(message.getSOAPBody(), xml);
  }

  /** Adds a part written as XML under the operation element (or to the body if none). */
  public static void addSoapMessagePart(SOAPMessage message, String xml, Name operationName)
    throws SOAPException {
    SOAPBody body = message.getSOAPBody();
    // Without a wrapper name the elements go straight into the body.
    appendFragment(operationName == null ? body : findChild(body, operationName), xml);
  }

  /**
   * Returns the first child of that name and throws if there is none, for example when
   * addOperation was not called first.
   */
  private static SOAPElement findChild(SOAPElement parent, Name name) throws SOAPException {
    Iterator children = parent.getChildElements(name);
    if (!children.hasNext()) {
      throw new SOAPException("No element " + name.getQualifiedName() + " in the message");
    }
    return (SOAPElement) children.next();
  }

  /** Parses the XML text (a sequence of elements) and appends its elements to the parent. */
  private static void appendFragment(SOAPElement parent, String xml) throws SOAPException {
    Document fragment;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      // The wrapper element lets text with several top-level elements parse as one document. For
      // example, "<a/><b/>" becomes two children of fragment. Namespace awareness keeps each
      // element's namespace through the import below.
      fragment = factory.newDocumentBuilder().parse(
        new InputSource(new StringReader("<fragment>" + xml + "</fragment>")));
    } catch (Exception e) {
      // Any parser or configuration failure is reported with the text that failed to parse.
      throw new SOAPException("Invalid XML: " + xml, e);
    }
    Document owner = parent.getOwnerDocument();
    for (Node child = fragment.getDocumentElement().getFirstChild(); child != null;
         child = child.getNextSibling()) {
      // Only elements are copied. Text, whitespace and comments between them are dropped, and an
      // empty fragment adds nothing.
      if (child instanceof Element) {
        // The nodes belong to the parsed document, so they are deep-imported into the message's
        // document before they are appended.
        parent.appendChild(owner.importNode(child, true));
      }
    }
  }
}
