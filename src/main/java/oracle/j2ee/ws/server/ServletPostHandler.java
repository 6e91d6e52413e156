package oracle.j2ee.ws.server;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * Last handler of the chain of a port implemented by a web component: the
 * port's handlers must not change the operation of a request (JSR-109); if
 * they did, the request is answered with a client SOAP fault.
 */
public class ServletPostHandler extends J2EEHandler {

  public boolean handleRequest(MessageContext context) {
    SOAPMessageContext soapContext = (SOAPMessageContext) context;
    // Noted by ServletPreHandler before the port's handlers ran. Absent when no operation was
    // found at that point.
    QName before = (QName) context.getProperty(ServletPreHandler.REQUEST_OPERATION);
    QName after;
    try {
      after = getOperationQName(soapContext);
    } catch (SOAPException e) {
      throw new JAXRPCException(e);
    }
    // Unchecked when the operation was unknown on entry. A change to null counts as a change and
    // faults.
    if (before != null && !before.equals(after)) {
      Tie tie = (Tie) context.getProperty(TieBase.TIE);
      // The Client fault code of the tie's SOAP version.
      throw createSOAPFault(SOAPEnvelopeConstants.getSOAPEnvelopeConstants(tie.getSoapVersion())
                              .getQNameFaultCodeClient(),
                            "A handler changed the operation of the request from " + before + " to " + after,
                            null, soapContext, tie);
    }
    return true;
  }

  public QName[] getHeaders() {
    return new QName[0];
  }
}
