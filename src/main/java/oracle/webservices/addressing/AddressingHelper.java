package oracle.webservices.addressing;

import java.util.Map;
import java.util.UUID;

import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;

/**
 * Reads the WS-Addressing headers of the request being processed from its
 * message context, and sets the headers of an outgoing message in the
 * request context of the client (Dispatch) that sends it.
 */
public class AddressingHelper {

  /** Message context property of the incoming addressing headers. */
  public static final String INCOMING_PROPERTIES = "incoming.addressing.properties";
  /** Message context property of the incoming addressing namespace. */
  public static final String INCOMING_NAMESPACE = "incoming.addressing.namespace";
  /** Context property of the addressing namespace of outgoing messages. */
  public static final String OUTGOING_NAMESPACE = "outgoing.addressing.namespace";
  /** Request context property of the outgoing wsa:Action. */
  public static final String OUTGOING_ACTION = "outgoing.addressing.action";
  /** Request context property of the outgoing wsa:To. */
  public static final String OUTGOING_TO = "outgoing.addressing.to";
  /** Request context property of the message id the outgoing wsa:RelatesTo names. */
  public static final String OUTGOING_RELATES_TO = "outgoing.addressing.relatesTo";

  /**
   * Only static helpers; the class is never instantiated.
   */
  private AddressingHelper() {
  }

  /** A new, unique message id. */
  public static String generateNewMessageId() {
    // The "uuid:" prefix turns the random UUID into a URI, as a wsa:MessageID must be; each call
    // gives a new value.
    return "uuid:" + UUID.randomUUID();
  }

  /**
   * An explicit namespace property wins; only when it is unset is the namespace taken from the
   * incoming headers. The result is null when neither is present.
   */
  public static String getIncomingAddressingNamespace(SOAPMessageContext messageContext) {
    String namespace = (String) messageContext.get(INCOMING_NAMESPACE);
    AddressingProperties properties = incoming(messageContext);
    if (namespace == null && properties != null) {
      namespace = properties.getNamespaceURI();
    }
    return namespace;
  }

  /**
   * Reads the message context, while the setters below write a request context map. The result is
   * null when unset.
   */
  public static String getOutgoingAddressingNamespace(SOAPMessageContext messageContext) {
    return (String) messageContext.get(OUTGOING_NAMESPACE);
  }

  /**
   * The result is null when the request carried no addressing headers or no wsa:MessageID.
   */
  public static String getIncomingMessageId(SOAPMessageContext messageContext) {
    AddressingProperties properties = incoming(messageContext);
    return properties == null ? null : value(properties.getMessageID());
  }

  /**
   * The result is null when there are no addressing headers, no wsa:ReplyTo, or it has no address.
   */
  public static String getIncomingReplyToAddress(SOAPMessageContext messageContext) {
    AddressingProperties properties = incoming(messageContext);
    return properties == null ? null : address(properties.getReplyTo());
  }

  public static String getIncomingFaultToAddress(SOAPMessageContext messageContext) {
    AddressingProperties properties = incoming(messageContext);
    return properties == null ? null : address(properties.getFaultTo());
  }

  public static String getOutgoingAction(Map<String, Object> requestContext) {
    return (String) requestContext.get(OUTGOING_ACTION);
  }

  /**
   * Overwrites any action set earlier in this request context.
   */
  public static void setOutgoingAction(Map<String, Object> requestContext, String action) {
    requestContext.put(OUTGOING_ACTION, action);
  }

  public static void setOutgoingAddressingNamespace(Map<String, Object> requestContext, String namespace) {
    requestContext.put(OUTGOING_NAMESPACE, namespace);
  }

  public static void setOutgoingToAddress(Map<String, Object> requestContext, String address) {
    requestContext.put(OUTGOING_TO, address);
  }

  public static void setOutgoingRelatesToMessageId(Map<String, Object> requestContext, String messageId) {
    requestContext.put(OUTGOING_RELATES_TO, messageId);
  }

  private static AddressingProperties incoming(SOAPMessageContext messageContext) {
    return (AddressingProperties) messageContext.get(INCOMING_PROPERTIES);
  }

  /**
   * Each step tolerates null, so the getters return null instead of throwing on absent headers.
   */
  private static String address(EndpointReference epr) {
    return epr == null ? null : value(epr.getAddress());
  }

  private static String value(AttributedURI uri) {
    return uri == null ? null : uri.toString();
  }
}
