package oracle.j2ee.ws.server;

/**
 * The home of an EJB that is exposed as a web service endpoint, as set on
 * the container's invocation.
 */
public interface WSEjb {
}
