/*
 * Names of JMS message properties used in asynchronous processing. toString returns the property
 * name rather than the constant name, so a value can be passed straight to getStringProperty.
 */
package oracle.j2ee.ws.server.jaxws;

public enum AsyncMessageProperty {

    MESSAGE_SELECTOR("AsyncMessageSelectorProperty"),
    LAST_EXECUTION_STATUS("LastExecutionStatus"),
    REPLY_TO("wsaReplyTo"),
    MESSAGE_ID("wsaMessageId"),
    RELATES_TO("wsaRelatesToId"),
    TRANSACTION_ENABLED("processMessageInTransaction"),
    IDEMPOTENT("idempotent"),
    SERVICE_NAME("serviceName");

    private String value;

    private AsyncMessageProperty(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
