package oracle.j2ee.ws.common.tools.api;

/**
 * A port that calls an EJB (through WSIF).
 */
public class WSIFEjbPort extends Port {
}
