package oracle.j2ee.ws.server;

/**
 * Implemented by the class that a CORBA-backed endpoint names as its
 * implementation: it is handed the implementor, whose getObject() gives the
 * CORBA object the calls are forwarded to.
 */
public interface CorbaWrapper {

  /**
   * Hands over the implementor, from which the wrapper gets the CORBA object to call.
   */
  void initialize(J2EECorbaImplementor implementor);
}
