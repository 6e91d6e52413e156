package oracle.j2ee.ws.common.tools.api;

/**
 * A port that calls a Java class (through WSIF).
 */
public class WSIFJavaPort extends Port {
}
