package oracle.j2ee.ws.server;

/**
 * Last handler of the chain of a port implemented by an EJB: faults a request
 * whose operation the port's handlers changed, as for a web component.
 */
public class EjbContainerPostHandler extends ServletPostHandler {
}
