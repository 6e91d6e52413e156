package oracle.j2ee.ws.server;

import java.lang.reflect.Method;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * Utilities for dealing with MessageContexts
 */
public class WebServiceUtils {
  /**
   * The context must be a SOAPMessageContext and the tie a StreamingHandler, or the casts fail.
   * The method is found through the opcode of the request message.
   */
  public static Method getInvocationMethod(Tie tie,
    MessageContext messageContext)
    throws ClassNotFoundException, NoSuchMethodException {
    SOAPMessage message = ((SOAPMessageContext) messageContext).getMessage();
    StreamingHandler streamingHandler = (StreamingHandler) tie;
    int opcode = streamingHandler.getOpcodeForRequestMessage(message);
    return streamingHandler.getMethodForOpcode(opcode);
    
  }

  /**
   * Returns the Content-type header of the request
   * 
   * @param headers
   * @throws SOAPException
   *         if Content-type header not present
   */
  public static String getContentType(MimeHeaders headers)
    throws SOAPException {
    // Only the first Content-Type value is used. A missing or empty header raises SOAPException.
    String[] contentTypes = headers.getHeader("Content-Type");
    if (contentTypes != null && contentTypes.length > 0) {
      String contentType = contentTypes[0];
      return contentType;
    } else {
      throw new SOAPException("No Content-Type");
    }
  }

  /**
   * Return the SOAPVersion of the message based on the Content-type
   * 
   * @param headers
   * @throws SOAPException
   *         if Content-type header not present
   */
  public static SOAPVersion getSOAPVersion(MimeHeaders headers)
    throws SOAPException {
    // The SOAP 1.1 default is overwritten at once. A missing Content-Type raises SOAPException
    // instead of falling back to it.
    SOAPVersion requestsSOAPVersion = SOAPVersion.SOAP_11; // by default
    requestsSOAPVersion = SOAPVersion.getSOAPVersionForContentType(getContentType(headers));
    return requestsSOAPVersion;
  }
}
