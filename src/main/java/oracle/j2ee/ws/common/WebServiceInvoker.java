package oracle.j2ee.ws.common;

/**
 * Serves one web service request; registered for callers in the same
 * server that invoke an endpoint without the transport.
 */
public interface WebServiceInvoker {
}
