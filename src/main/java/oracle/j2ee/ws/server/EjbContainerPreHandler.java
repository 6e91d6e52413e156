package oracle.j2ee.ws.server;

/**
 * First handler of the chain of a port implemented by an EJB: notes the
 * operation of the request, as for a web component.
 */
public class EjbContainerPreHandler extends ServletPreHandler {
}
