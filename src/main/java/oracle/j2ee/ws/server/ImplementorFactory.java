package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Makes the implementor of one kind of endpoint implementation (java, jms, ...),
 * given the endpoint context object and the endpoint.
 */
public interface ImplementorFactory {

  /**
   * In the factories shown, the context and the endpoint go straight to the implementor's
   * constructor.
   */
  J2EEImplementor createImplementor(Object context, WebServiceEndpoint wep);
}
