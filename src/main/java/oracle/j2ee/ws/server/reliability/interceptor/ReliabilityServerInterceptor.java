package oracle.j2ee.ws.server.reliability.interceptor;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.NonSequenceReply;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.ReliabilityUtils;
import oracle.j2ee.ws.common.reliability.ReplyRange;
import oracle.j2ee.ws.common.reliability.Response;
import oracle.j2ee.ws.common.reliability.SequenceReplies;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The server side of WS-Reliability: a request whose wsrm:Request header asks
 * for an acknowledgment with the "Response" reply pattern is acknowledged
 * by a wsrm:Response header in its response (or fault).
 */
public class ReliabilityServerInterceptor implements Interceptor {
  /** Message context property of the acknowledgment to add to the response. */
  private static final String ACKNOWLEDGMENT = "oracle.ws.reliability.acknowledgment";

  public void init(HandlerInfo info) {
  }

  public boolean handleRequest(MessageContext context) {
    if ("true".equals(context.getProperty("oracle.ws.reliability.ignore.message"))) {
      // a stored message delivered again; it is acknowledged by callback
      return true;
    }
    try {
      SOAPHeader header = ((SOAPMessageContext) context).getMessage().getSOAPHeader();
      Element request = header == null ? null : child(header, "Request");
      if (request == null || child(request, "AckRequested") == null) {
        return true;
      }
      Element replyPattern = child(request, "ReplyPattern");
      Element pattern = replyPattern == null ? null : child(replyPattern, "Value");
      Element messageId = child(request, "MessageId");
      if (messageId == null || (pattern != null && !"Response".equals(pattern.getTextContent().trim()))) {
        return true;
      }
      GroupId groupId = new GroupId(messageId.getAttribute("groupId"));
      Element sequenceNum = child(messageId, "SequenceNum");
      Response response = new Response();
      if (sequenceNum != null) {
        long number = Long.parseLong(sequenceNum.getAttribute("number"));
        SequenceReplies replies = new SequenceReplies(groupId);
        replies.addReplyRange(new ReplyRange(number, number));
        response.addSequenceReplies(replies);
      } else {
        response.addNonSequenceReply(new NonSequenceReply(groupId));
      }
      context.setProperty(ACKNOWLEDGMENT, response);
      return true;
    } catch (SOAPException e) {
      throw new JAXRPCException(e);
    }
  }

  public boolean handleResponse(MessageContext context) {
    Response response = (Response) context.getProperty(ACKNOWLEDGMENT);
    SOAPMessage message = ((SOAPMessageContext) context).getMessage();
    if (response != null && message != null) {
      try {
        ReliabilityUtils.insertAck(null, message, response);
      } catch (SOAPException e) {
        throw new JAXRPCException(e);
      }
    }
    return true;
  }

  public boolean handleFault(MessageContext context) {
    return handleResponse(context);
  }

  public void destroy() {
  }

  /** The first wsrm child element of the given name, or null. */
  private static Element child(Node parent, String localName) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && ReliabilityHeaders.NAMESPACE.equals(node.getNamespaceURI())
          && localName.equals(node.getLocalName())) {
        return (Element) node;
      }
    }
    return null;
  }
}
