package oracle.j2ee.ws.server.deployment;

/**
 * Reads and writes the custom type mappings of a deployment descriptor, in
 * the form the tools keep them (opaque to the descriptor classes).
 */
public interface WebServiceDeploymentHelper {
}
