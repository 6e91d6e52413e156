/*
 * Maps an implementor type string to a factory. "java" and "jms" get their own factory classes.
 * "ejb", "ejb2.1", "corba" and "database" share one anonymous factory that picks the implementor
 * class from the captured type on each call. Any other string throws a JAXRPCException. Matching
 * is case sensitive, and a null type throws a NullPointerException.
 */
package oracle.j2ee.ws.server;

import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Gives the implementor factory for an implementor type (the type attribute
 * of the implementor element of oracle-webservices.xml; "java" by default).
 */
public class ImplementorFactoryFactory {

  public static ImplementorFactory getFactory(String type) {
    if (type.equals("java")) {
      return new JavaImplementorFactory();
    }
    if (type.equals("jms")) {
      return new JmsImplementorFactory();
    }
    if (type.equals("ejb") || type.equals("ejb2.1") || type.equals("corba") || type.equals("database")) {
      // The final copy is what the anonymous factory captures.
      final String implementorType = type;
      return new ImplementorFactory() {
        public J2EEImplementor createImplementor(Object context, WebServiceEndpoint wep) {
          if (implementorType.equals("ejb")) {
            return new J2EEStatelessSessionEJBImplementor(context, wep);
          }
          if (implementorType.equals("ejb2.1")) {
            return new J2EEEjb21Implementor(context, wep);
          }
          if (implementorType.equals("corba")) {
            return new J2EECorbaImplementor(context, wep);
          }
          // Only "database" is left here. Whether a session implementor is used is decided per
          // endpoint, on each createImplementor call.
          return WebServicesDescriptorRuntime.isSessionDatabase(wep)
            ? new J2EESessionDatabaseImplementor(context, wep)
            : new J2EEDatabaseImplementor(context, wep);
        }
      };
    }
    throw new JAXRPCException("Unsupported implementor type: " + type);
  }
}
