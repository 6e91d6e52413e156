package oracle.j2ee.ws.server;

import java.rmi.Remote;

import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * The server side of a JAX-RPC endpoint: reads the request in the message
 * context, calls the target (the endpoint implementation) and writes the
 * response into the context.
 */
public interface Tie {

  /**
   * The endpoint implementation that handle calls.
   */
  void setTarget(Remote target);

  Remote getTarget();

  /** Processes the request message of the context and sets the response message. */
  void handle(MessageContext context) throws Exception;

  /**
   * The SOAP version of the port this tie serves.
   */
  SOAPVersion getSoapVersion();

  void destroy();
}
