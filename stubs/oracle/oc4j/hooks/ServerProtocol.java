/* Stand-in for OC4J's oracle.oc4j.hooks.ServerProtocol: the protocol of the OC4J server's own life cycle. */
package oracle.oc4j.hooks;

/**
 * The protocol of the server's life cycle. An extension that names it among
 * its dependent protocols is activated once the server runs; none of its hook
 * points is used here.
 */
public class ServerProtocol {
}
