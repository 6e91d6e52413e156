package oracle.j2ee.ws.common.addressing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.addressing.api.AddressingConstants;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;
import oracle.webservices.addressing.AddressingHelper;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Reads the WS-Addressing headers of messages and tells what kind of
 * address an endpoint reference has.
 */
public class AddressingUtils {
  /** The prefix of the addressing elements written. */
  static final String PREFIX = "wsa";

  private AddressingUtils() {
  }

  /** The addressing headers of the message, in its addressing namespace (or the default one). */
  public static AddressingProperties getAddressingProperties(SOAPMessage message) {
    return getAddressingProperties(message, false);
  }

  /**
   * The addressing headers of the message, in its addressing namespace (or
   * the default one).
   *
   * @param validate whether problems found make the result null
   */
  public static AddressingProperties getAddressingProperties(SOAPMessage message, boolean validate) {
    // A message in which no addressing namespace is found is read in the default namespace.
    String namespaceURI = AddressingNamespace.getAddressingNamespace(message);
    return getAddressingProperties(namespaceURI == null ? AddressingNamespace.getDefaultNamespace() : namespaceURI,
                                   message, validate);
  }

  /**
   * The addressing headers of the given namespace in the message.
   *
   * @param validate whether problems found make the result null
   */
  public static AddressingProperties getAddressingProperties(String namespaceURI, SOAPMessage message, boolean validate) {
    AddressingPropertiesImpl properties = new AddressingPropertiesImpl(namespaceURI, validate);
    // A non-null result from readHeaders means a problem was found. Without validate, the partly
    // read headers are still returned. The list passed in is discarded.
    if (properties.readHeaders(message, new ArrayList<QName>()) != null && validate) {
      return null;
    }
    return properties;
  }

  /**
   * The addressing headers of the request in the context: those the addressing
   * interceptor read, else those read from the message.
   */
  public static AddressingProperties getInboundAddressingProperties(SOAPMessageContext messageContext) {
    // Headers the interceptor already put in the context take precedence; the message is parsed
    // only when there are none.
    AddressingProperties properties =
      (AddressingProperties) messageContext.get(AddressingHelper.INCOMING_PROPERTIES);
    // The result is null when the context holds neither headers nor a message.
    if (properties == null && messageContext.getMessage() != null) {
      properties = getAddressingProperties(messageContext.getMessage());
    }
    return properties;
  }

  /** The wsa:Action of the request in the context, or null. */
  public static String getIncomingAction(SOAPMessageContext messageContext) {
    AddressingProperties properties = getInboundAddressingProperties(messageContext);
    // Null when there are no headers, or no wsa:Action among them.
    return properties == null || properties.getAction() == null ? null : properties.getAction().toString();
  }

  /** Whether the request has a wsa:ReplyTo to an address other than the anonymous or none one. */
  public static boolean isNonAnonInboundReplyTo(SOAPMessageContext messageContext, SOAPMessage request) {
    // When the context holds no headers, the request passed in is read rather than the context's
    // message. The non-validating read never returns null.
    AddressingProperties properties =
      (AddressingProperties) messageContext.get(AddressingHelper.INCOMING_PROPERTIES);
    if (properties == null) {
      properties = getAddressingProperties(request);
    }
    // A missing wsa:ReplyTo, or one without an address, gives false.
    return isAddressingNonAnonymous(properties.getReplyTo(), properties.getNamespaceURI());
  }

  /** Whether the headers have a wsa:FaultTo to the anonymous address. */
  public static boolean isAnonymousFaultTo(AddressingProperties properties) {
    if (properties == null || properties.getFaultTo() == null) {
      return false;
    }
    AddressingConstants constants = AddressingNamespace.getAddressingConstants(properties.getNamespaceURI());
    // An unknown namespace, with no constants, gives false, and so does a wsa:FaultTo without an
    // address.
    return constants != null && constants.getAnonymousURI().equals(address(properties.getFaultTo()));
  }

  /** Whether the reference has the address that means no reply is sent. */
  public static boolean isAddressingNone(EndpointReference epr, String namespaceURI) {
    AddressingConstants constants = AddressingNamespace.getAddressingConstants(namespaceURI);
    String address = address(epr);
    // For a namespace without a none URI, getNoneURI is null and the result is always false.
    return constants != null && address != null && address.equals(constants.getNoneURI());
  }

  /** Whether the reference has an address other than the anonymous or none one. */
  public static boolean isAddressingNonAnonymous(EndpointReference epr, String namespaceURI) {
    AddressingConstants constants = AddressingNamespace.getAddressingConstants(namespaceURI);
    String address = address(epr);
    // An empty address counts as neither a real address nor anonymous, so the result is false.
    return constants != null && address != null && address.length() > 0
           && !address.equals(constants.getAnonymousURI()) && !address.equals(constants.getNoneURI());
  }

  /** The SOAP header of the message, added if it has none. */
  public static SOAPHeader ensureSOAPHeader(SOAPMessage message) throws SOAPException {
    SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
    SOAPHeader header = envelope.getHeader();
    return header == null ? envelope.addHeader() : header;
  }

  /**
   * Null for a null reference or for a reference without an address.
   */
  private static String address(EndpointReference epr) {
    AttributedURI address = epr == null ? null : epr.getAddress();
    return address == null ? null : address.toString();
  }

  /** The attributes of the element other than namespace declarations. */
  static Map<QName, String> readAttributes(Element element) {
    Map<QName, String> attributes = new LinkedHashMap<QName, String>();
    NamedNodeMap nodes = element.getAttributes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Attr attr = (Attr) nodes.item(i);
      // Namespace declarations are skipped, so that writing the attributes back does not add xmlns
      // attributes.
      if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI())) {
        continue;
      }
      String prefix = attr.getPrefix() == null ? "" : attr.getPrefix();
      // Attributes from a DOM built without namespaces have no local name, so their whole name is
      // used instead.
      String localName = attr.getLocalName() == null ? attr.getName() : attr.getLocalName();
      // Empty strings stand for a missing prefix or namespace, because QName rejects a null
      // prefix.
      String namespace = attr.getNamespaceURI() == null ? "" : attr.getNamespaceURI();
      // The LinkedHashMap keeps the attributes in document order.
      attributes.put(new QName(namespace, localName, prefix), attr.getValue());
    }
    return attributes;
  }

  static void writeAttributes(SOAPElement element, Map<QName, String> attributes) throws SOAPException {
    for (Map.Entry<QName, String> attribute : attributes.entrySet()) {
      element.addAttribute(attribute.getKey(), attribute.getValue());
    }
  }

  /** Adds the URI value as a child element of the given name. */
  static void writeURI(SOAPElement parent, QName name, AttributedURI uri) throws SOAPException {
    SOAPElement element = parent.addChildElement(name);
    writeAttributes(element, uri.getAttributes());
    // Attributes are added before the text, and the value is written exactly as its toString gives
    // it.
    element.addTextNode(uri.toString());
  }
}
