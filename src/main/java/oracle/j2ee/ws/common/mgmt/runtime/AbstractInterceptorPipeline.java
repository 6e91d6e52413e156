package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;

/**
 * A JAX-RPC handler that runs a port's interceptor chain. A subclass gives
 * its role (server or client) and the chain for a request; the response and
 * fault of the exchange go through the same chain.
 */
public abstract class AbstractInterceptorPipeline extends GenericHandler {
  /** The message context property that holds the chain of the exchange. */
  static final String CHAIN = "oracle.j2ee.ws.mgmt.interceptor.chain";
  /** The message context property that holds the role of the pipeline. */
  static final String ROLE = "oracle.j2ee.ws.mgmt.interceptor.role";

  /** "Server" or "Client". */
  public abstract String getRole();

  /** Sets the request's context up and returns the chain to run, or null if none runs. */
  protected abstract InterceptorChain initRequestData(MessageContext messageContext);

  public QName[] getHeaders() {
    return new QName[0];
  }

  public boolean handleRequest(MessageContext messageContext) {
    // Set on every request before the subclass runs, so initRequestData and the interceptors can
    // read the role.
    messageContext.setProperty(ROLE, getRole());
    InterceptorChain chain = initRequestData(messageContext);
    if (chain == null) {
      return true;
    }
    // Kept on the context so that the response and fault of this exchange run the same chain, not
    // a new one.
    messageContext.setProperty(CHAIN, chain);
    return chain.handleRequest(messageContext);
  }

  public boolean handleResponse(MessageContext messageContext) {
    InterceptorChain chain = (InterceptorChain) messageContext.getProperty(CHAIN);
    // No chain was stored for the request, so the response passes untouched.
    return chain == null || chain.handleResponse(messageContext);
  }

  public boolean handleFault(MessageContext messageContext) {
    InterceptorChain chain = (InterceptorChain) messageContext.getProperty(CHAIN);
    return chain == null || chain.handleFault(messageContext);
  }
}
