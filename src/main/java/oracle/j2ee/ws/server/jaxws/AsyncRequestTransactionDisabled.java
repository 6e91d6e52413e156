/*
 * No-op AsyncRequestTransaction used when no container-managed transaction applies. Every callback
 * does nothing and both transaction queries return false.
 */
package oracle.j2ee.ws.server.jaxws;

public class AsyncRequestTransactionDisabled implements AsyncRequestTransaction {

    /**
     * Single shared instance returned by getDefaultHandler. The private constructor prevents other
     * classes from creating more.
     */
    private static AsyncRequestTransaction SIMPLE = new AsyncRequestTransactionDisabled();

    public static AsyncRequestTransaction getDefaultHandler() {
        return SIMPLE;
    }

    private AsyncRequestTransactionDisabled() {
    }

    public void handleBeginningOfWebMethod(boolean webMethodXAAware) {

    }

    public void handleSOAPFaultInWebMethod() {
    }

    public void handleUnexpectedExceptionInWebMethod() {
    }

    public void handleFailureInProcessingResponse() {
    }

    public void handleCompletionOfMessageProcessing() {
    }

    public void handleExceptionInMessageProcessing() {
    }

    public void handleNormalCompletionInWebMethod() {
        
    }

    public boolean isUserTransactionActive() {
        return false;
    }

    public boolean isMainTransactionActive() {
        return false;
    }


}
