package oracle.j2ee.ws.common.tools.api;

/**
 * A port that calls a database (through WSIF).
 */
public class WSIFDbPort extends Port {
}
