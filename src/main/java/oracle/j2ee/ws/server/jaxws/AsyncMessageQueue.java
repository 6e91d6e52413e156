/*
 * Sends request data toward a forwarding URI; close releases the queue.
 */
package oracle.j2ee.ws.server.jaxws;

public interface AsyncMessageQueue {
    void send(IncomingRequestData incomingRequestData, String messageForwardingUri) throws Exception;
    void close() throws Exception;
}
