/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package oracle.j2ee.ws.server.jaxws;

public class WebMethodCommitException extends RuntimeException {

    public WebMethodCommitException(String message, Throwable th) {
        super(message, th);
    }
}
