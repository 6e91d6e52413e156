package oracle.j2ee.ws.server.jms;

import java.io.Serializable;

/**
 * The JMS destination a reply goes to: its connection factory, its type
 * ("Queue" or "Topic") and its name.
 */
public class ReplyToDestination implements Serializable
{
    /**
     * The connection factory's name, as a string.
     */
    private String factory;
    /**
     * The setter accepts any string. The class describes "Queue" or "Topic".
     */
    private String type;
    private String name;

    public String getFactory()
    {
        return factory;
    }

    public void setFactory( String factory )
    {
        this.factory = factory;
    }

    public String getType()
    {
        return type;
    }

    public void setType( String type )
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }
}
