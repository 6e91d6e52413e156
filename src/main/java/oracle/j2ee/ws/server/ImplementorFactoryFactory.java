package oracle.j2ee.ws.server;

import javax.xml.rpc.JAXRPCException;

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
    if (type.equals("ejb")) {
      return J2EEStatelessSessionEJBImplementor::new;
    }
    if (type.equals("corba")) {
      return J2EECorbaImplementor::new;
    }
    if (type.equals("database")) {
      return (context, wep) -> WebServicesDescriptorRuntime.isSessionDatabase(wep)
        ? new J2EESessionDatabaseImplementor(context, wep)
        : new J2EEDatabaseImplementor(context, wep);
    }
    // EJB 2.1 endpoints ("ejb2.1") are invoked by an EJB container, which this server has not.
    throw new JAXRPCException("Unsupported implementor type: " + type);
  }
}
