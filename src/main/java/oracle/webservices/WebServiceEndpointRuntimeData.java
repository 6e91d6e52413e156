package oracle.webservices;

/**
 * Data a container keeps with a deployed endpoint while it runs. The runtime
 * only stores and returns it.
 */
public interface WebServiceEndpointRuntimeData {
}
