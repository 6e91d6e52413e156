package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.rpc.handler.MessageContext;

/**
 * The interceptors of one port, run in order on a request and in reverse
 * order on a response or fault. A handle method returns whether processing
 * goes on.
 */
public interface InterceptorChain {

  /**
   * Returning false keeps the remaining interceptors from seeing the message.
   */
  boolean handleRequest(MessageContext context);

  boolean handleResponse(MessageContext context);

  boolean handleFault(MessageContext context);

  void destroy();
}
