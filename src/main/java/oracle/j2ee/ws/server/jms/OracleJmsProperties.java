package oracle.j2ee.ws.server.jms;

import java.io.Serializable;

/**
 * The JMS header fields of a message sent or received by a JMS endpoint:
 * message id, correlation id and the destination to reply to.
 */
public class OracleJmsProperties implements Serializable
{
    /**
     * Fields that are never set stay null.
     */
    private String messageId;
    private String correlationId;
    /**
     * Null when no reply destination is set. It is Serializable too, so these properties serialize
     * whole, with their destination.
     */
    private ReplyToDestination replyToDestination;

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId( String messageId )
    {
        this.messageId = messageId;
    }

    public String getCorrelationId()
    {
        return correlationId;
    }

    public void setCorrelationId( String correlationId )
    {
        this.correlationId = correlationId;
    }

    public ReplyToDestination getReplyToDestination()
    {
        return replyToDestination;
    }

    public void setReplyToDestination( ReplyToDestination replyToDestination )
    {
        this.replyToDestination = replyToDestination;
    }
}
