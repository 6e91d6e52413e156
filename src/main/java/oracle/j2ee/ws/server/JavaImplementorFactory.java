/*
 * Picks the implementor for a Java endpoint: a stateful one when the descriptor runtime marks the
 * endpoint stateful, otherwise the plain Java implementor.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class JavaImplementorFactory implements ImplementorFactory
{
  public JavaImplementorFactory()
  {
  }
  
  public J2EEImplementor createImplementor(Object context, WebServiceEndpoint wep)
  {
    if (WebServicesDescriptorRuntime.isStateful(wep))
    {
      return new J2EEStatefulJavaImplementor(context, wep);
    }
    return new J2EEJavaImplementor(context, wep);
  }
}
