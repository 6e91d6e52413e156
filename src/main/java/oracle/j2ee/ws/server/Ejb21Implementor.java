package oracle.j2ee.ws.server;

/**
 * An implementor that serves an EJB 2.1 web service endpoint: gives the
 * bean's home, which the container's invocation carries.
 */
public interface Ejb21Implementor {

  /**
   * J2EEEjb21Implementor looks the home up in JNDI on first use and keeps it.
   */
  Object getHome();
}
