package oracle.j2ee.ws.server;

/**
 * Serves the test page of an endpoint: the home page, the form of each
 * operation and the invocation of the operation from the form.
 */
public interface TestPageProvider {
}
