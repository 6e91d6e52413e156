/*
 * Checked exception for failures while handling an asynchronous message, optionally carrying the
 * underlying cause.
 */
package oracle.j2ee.ws.server.jaxws;

public class AsyncMessageProcessingException extends Exception {

    public AsyncMessageProcessingException(String message) {
        super(message);
    }

    public AsyncMessageProcessingException(String message, Throwable th) {
        super(message, th);
    }

}
