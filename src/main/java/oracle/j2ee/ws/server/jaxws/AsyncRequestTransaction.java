/*
 * Callbacks a request processor invokes at each stage of handling an asynchronous request. It also
 * answers whether a user or main transaction is active; both flags go with responses sent to the
 * response queue.
 */
package oracle.j2ee.ws.server.jaxws;

public interface AsyncRequestTransaction {
    public void handleBeginningOfWebMethod(boolean webMethodXAAware);

    public void handleSOAPFaultInWebMethod();

    public void handleNormalCompletionInWebMethod();

    public void handleUnexpectedExceptionInWebMethod();

    public void handleFailureInProcessingResponse();

    public void handleCompletionOfMessageProcessing();

    public void handleExceptionInMessageProcessing();

    public boolean isUserTransactionActive();

    public boolean isMainTransactionActive();
}
