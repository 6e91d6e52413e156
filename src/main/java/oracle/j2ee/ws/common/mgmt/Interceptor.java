package oracle.j2ee.ws.common.mgmt;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

/**
 * One management interceptor (security, reliability, logging ...) as it runs
 * in the interceptor chain of a port: it is set up with the handler
 * information of the port's pipeline and sees each request, response and
 * fault. A handle method returns whether processing goes on.
 */
public interface Interceptor {
  void init(HandlerInfo info);

  /**
   * The same message context is passed for a request and for its response or fault, so properties
   * set here stay visible to the later calls.
   */
  boolean handleRequest(MessageContext context);

  boolean handleResponse(MessageContext context);

  boolean handleFault(MessageContext context);

  void destroy();
}
