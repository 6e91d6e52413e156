/*
 * Creates a JMS implementor for every endpoint, passing the context and endpoint straight through.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class JmsImplementorFactory implements ImplementorFactory
{
  public JmsImplementorFactory()
  {
  }
  
  public J2EEImplementor createImplementor(Object context, WebServiceEndpoint wep)
  {
    return new J2EEJmsImplementor(context, wep);
  }
}
