package oracle.webservices;

/**
 * Names of the message context properties of the web services server; the
 * server's own property names extend it.
 */
public interface ServerConstants {
}
