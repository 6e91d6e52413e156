package oracle.j2ee.ws.server;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * First handler of the chain of a port implemented by a web component: notes
 * the operation the request asks for before the port's own handlers run, so
 * that {@link ServletPostHandler} can check that they did not change it.
 */
public class ServletPreHandler extends J2EEHandler {
  /** Message context property: the operation of the request as it came in. */
  public static final String REQUEST_OPERATION = "oracle.j2ee.ws.server.RequestOperation";

  public boolean handleRequest(MessageContext context) {
    try {
      // Read before the port's own handlers run, since this handler is first in the chain.
      QName operation = getOperationQName((SOAPMessageContext) context);
      // When no operation is found, nothing is set, so ServletPostHandler skips its check.
      if (operation != null) {
        context.setProperty(REQUEST_OPERATION, operation);
      }
    } catch (SOAPException e) {
      // A message that cannot be read aborts the request as a JAX-RPC error.
      throw new JAXRPCException(e);
    }
    return true;
  }

  public QName[] getHeaders() {
    return new QName[0];
  }
}
