/*
 * Declares an empty subclass whose behavior comes entirely from ServerMessageBundle.
 */
package oracle.j2ee.ws.server;

public class ServerMessageBundle_en extends ServerMessageBundle {
}
