package oracle.j2ee.ws.common;

import java.util.Map;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.InterceptorContext;
import oracle.j2ee.ws.common.transport.ResponseStatus;
import oracle.webservices.ConversationSession;

/**
 * The runtime's own per-request properties, read and written on a JAX-RPC
 * message context, a JAX-WS message context or request context (a map), or
 * an interceptor context. All three use the same property names.
 */
public class InternalMessageProperties {
  /**
   * All three context kinds use these same keys, so a value set on one kind is found under the
   * same name on another.
   */
  public static final String RESPONSE_SOAP_XML = "oracle.j2ee.ws.internal.response.soap-xml";
  public static final String RESPONSE_CONVERT_CDATA = "oracle.j2ee.ws.internal.response.convert-cdata";
  public static final String RESPONSE_STATUS = "oracle.j2ee.ws.internal.response.status";
  public static final String ADDRESSING_ENABLED = "oracle.j2ee.ws.internal.addressing.enabled";
  public static final String ADDRESSING_REQUIRED = "oracle.j2ee.ws.internal.addressing.required";
  public static final String OUTPUT_ACTION = "oracle.j2ee.ws.internal.output.action";
  public static final String PROTOCOL_MESSAGE = "oracle.j2ee.ws.internal.protocol.message";
  public static final String CONVERSATIONAL_SESSION = "oracle.j2ee.ws.internal.conversation.session";
  public static final String CONVERSATIONAL_SESSION_ID = "oracle.j2ee.ws.internal.conversation.session-id";
  public static final String MESSAGE = "oracle.j2ee.ws.internal.message";

  private InternalMessageProperties() {
  }

  /**
   * Both setters write the same key. The only reader takes a map.
   */
  public static void setResponseSoapXml(MessageContext context, String soapXml) {
    context.setProperty(RESPONSE_SOAP_XML, soapXml);
  }

  public static void setResponseSoapXml(Map<String, Object> context, String soapXml) {
    context.put(RESPONSE_SOAP_XML, soapXml);
  }

  /** The XML format asked for the response message, or null. */
  public static String getResponseSoapXml(Map<String, Object> context) {
    return (String)context.get(RESPONSE_SOAP_XML);
  }

  public static void setResponseConvertCData(MessageContext context, boolean convert) {
    context.setProperty(RESPONSE_CONVERT_CDATA, Boolean.valueOf(convert));
  }

  public static void setResponseConvertCData(Map<String, Object> context, boolean convert) {
    context.put(RESPONSE_CONVERT_CDATA, Boolean.valueOf(convert));
  }

  /** Whether CDATA sections of the response become text; true unless set otherwise. */
  public static boolean getResponseConvertCData(Map<String, Object> context) {
    // Only Boolean.FALSE turns conversion off; an absent key or any other value counts as true.
    return !Boolean.FALSE.equals(context.get(RESPONSE_CONVERT_CDATA));
  }

  public static void setResponseStatus(MessageContext context, ResponseStatus status) {
    context.setProperty(RESPONSE_STATUS, status);
  }

  public static void setResponseStatus(InterceptorContext<?> context, ResponseStatus status) {
    context.setProperty(RESPONSE_STATUS, status);
  }

  /** The status set for the response, or null. */
  public static ResponseStatus getResponseStatus(MessageContext context) {
    // The getters cast, so a value of another type stored under the key throws ClassCastException.
    return (ResponseStatus)context.getProperty(RESPONSE_STATUS);
  }

  /**
   * Flags can only be set to TRUE here. Clearing one means removing the key from the context.
   */
  public static void setAddressingEnabled(Map<String, Object> context) {
    context.put(ADDRESSING_ENABLED, Boolean.TRUE);
  }

  public static boolean isAddressingEnabled(InterceptorContext<?> context) {
    // Only Boolean.TRUE counts; a String "true" reads as false.
    return Boolean.TRUE.equals(context.getProperty(ADDRESSING_ENABLED));
  }

  public static void setAddressingRequired(Map<String, Object> context) {
    context.put(ADDRESSING_REQUIRED, Boolean.TRUE);
  }

  public static boolean isAddressingRequired(InterceptorContext<?> context) {
    return Boolean.TRUE.equals(context.getProperty(ADDRESSING_REQUIRED));
  }

  public static void setOutputAction(Map<String, Object> context, String action) {
    context.put(OUTPUT_ACTION, action);
  }

  /** The WS-Addressing action of the response, or null. */
  public static String getOutputAction(Map<String, Object> context) {
    return (String)context.get(OUTPUT_ACTION);
  }

  /** Marks the message as one of a protocol (such as reliable messaging), not of the application. */
  public static void setProtocolMessage(Map<String, Object> context) {
    context.put(PROTOCOL_MESSAGE, Boolean.TRUE);
  }

  public static boolean isProtocolMessage(Map<String, Object> context) {
    return Boolean.TRUE.equals(context.get(PROTOCOL_MESSAGE));
  }

  public static void setConversationalSession(Map<String, Object> context, ConversationSession session) {
    context.put(CONVERSATIONAL_SESSION, session);
  }

  public static ConversationSession getConversationalSession(Map<String, Object> context) {
    return (ConversationSession)context.get(CONVERSATIONAL_SESSION);
  }

  public static void setConversationalSessionID(Map<String, Object> context, String sessionId) {
    context.put(CONVERSATIONAL_SESSION_ID, sessionId);
  }

  public static void setMessage(Map<String, Object> context, SOAPMessage message) {
    context.put(MESSAGE, message);
  }

  /** The SOAP message kept in a context, or null. */
  public static SOAPMessage getMessage(Map<String, Object> context) {
    return (SOAPMessage)context.get(MESSAGE);
  }
}
