package oracle.j2ee.ws.server;

/**
 * Keys of the implementor parameter map and related names. J2EEJmsImplementor reads the same JMS
 * keys as string literals, not through these constants, so changing a value here also requires
 * changing the literal there. Blank values are treated as absent by that class. receive-timeout is
 * an int in milliseconds, and absent or 0 means wait indefinitely. jms-delivery-mode accepts only
 * 1 (non-persistent) or 2 (persistent); other values are ignored. jms-priority and jms-expiration
 * are ints, and the latter is a time-to-live in milliseconds. no-databinding-class defaults to
 * java.lang.String, which makes the JMS implementor exchange payloads as XML text. The reply-to
 * keys apply only when a sent message carries no reply-to factory in its header.
 */
public class J2EEServerConstants {
    /**
     * Jndi name of the database used by stored procedure endpoints.
     */
    public static final String STORED_PROCEDURE_DB_JNDI_NAME = "databaseJndiName";

    /**
     * Jndi name for the ejb. internal oc4j usage only
     * value type : String
     */
    public static final String EJB_JNDI_NAME = "ejbJndiName";

    /**
     * Ejb version being deployed. Internal oc4j usage only.
     */
    public static final String EJB_VERSION_NAME = "ejbVersion";
    public static final String EJB_VERSION_2_0 = "2.0";

    /**
     * ORBInitialHost. Internal oc4j usage only.
     */
    public static final String CORBA_ORB_INITIAL_HOST = "ORBInitialHost";
    /**
     * ORBInitialPort. Internal oc4j usage only.
     */
    public static final String CORBA_ORB_INITIAL_PORT = "ORBInitialPort";
    /**
     * ORBInitRef. Internal oc4j usage only.
     */
    public static final String CORBA_ORB_INIT_REF = "ORBInitRef";
    /**
     * corbaname URL. Internal oc4j usage only.
     */
    public static final String CORBA_NAME_URL = "corbanameURL";
    /**
     * CORBA object path. Internal oc4j usage only.
     */
    public static final String CORBA_OBJECT_PATH = "corbaObjectPath";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the send-connection-factory resource. This name is
      *  used when the service-endpoint performs an invocation on a
      *  destination. */
    public static final String SEND_FACTORY_NAME_PROP  = "send-connection-factory-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the send-queue resource. */
    public static final String SEND_QUEUE_RESOURCE_REF_PROP = "send-queue-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property 
      *  providing the jndi name of the send-topic resource. */
    public static final String SEND_TOPIC_RESOURCE_REF_PROP = "send-topic-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the receive-connection-factory resource. */
    public static final String RECEIVE_FACTORY_NAME_PROP  = "receive-connection-factory-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the receive-queue resource. This name is used 
      *  when the service-endpoint implementor needs to listen to a 
      *  queue. */
    public static final String RECEIVE_QUEUE_RESOURCE_REF_PROP = "receive-queue-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the receive-topic resource. This name is used 
      *  when the service-endpoint implementor needs to listen to a 
      *  topic. */
    public static final String RECEIVE_TOPIC_RESOURCE_REF_PROP = "receive-topic-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the reply-to-connection-factory resource. This is 
      *  used, if the JMS Message received does not contain the reply-to 
      *  destination information. */
    public static final String REPLY_TO_FACTORY_NAME_PROP = "reply-to-connection-factory-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the reply-to-queue resource. This is 
      *  used, if the JMS Message received does not have the reply-to
      *  header specified. */
    public static final String REPLY_TO_QUEUE_RESOURCE_REF_PROP = "reply-to-queue-resource-ref";
    
     /** The value of an OC4J specific ws-runtime config property providing 
      *  the jndi name of the reply-to-topic resource. This is 
      *  used, if the JMS Message received does not have the reply-to 
      *  decesination header specified.  */
    public static final String REPLY_TO_TOPIC_RESOURCE_REF_PROP = "reply-to-topic-resource-ref";


    /** The value of an OC4J specific ws-runtime config property indicating
      * the name of the subscriber registered with the Topic destination. */
    public static final String TOPIC_SUBSCRIPTION_NAME = "topic-subscription-name";
    
     /** The value of an OC4J specific ws-runtime config property indicating 
      * the timeout period upto which an receive operation will block */
    public static final String RECEIVE_TIMEOUT = "receive-timeout";
    
     /** The value of an OC4J specific ws-runtime config property indicating 
      * the JMS deliveryMode to be set by default */
    public static final String DELIVERY_MODE = "jms-delivery-mode";
    
     /** The value of an OC4J specific ws-runtime config property indicating
      *  the JMS priority to be set by default */
    public static final String PRIORITY = "jms-priority";
    
     /** The value of an OC4J specific ws-runtime config property indicating 
      * the JMS expiration to be set by default */
    public static final String EXPIRATION = "jms-expiration";
    
     /** The value of an OC4J specific ws-runtime config property indicating 
      * the JMS message type to be set */
    public static final String MESSAGE_TYPE = "jms-message-type";
    
     /** The value of an OC4J specific ws-runtime config property indicating 
      *  that rpc-databinding should be no-op binary support is needed */
    public static final String NO_DATABINDING_CLASS = "no-databinding-class";


    /** Used to communicate auth subject between web service
     *  context invocation/getUserPrincipal()
     */
    public static final String AUTH_PRINCIPAL = "oracle.security.wss.authuser";

    /** This is token that needs to be replaced with scheme,host,port and context root  
     */
    public static final String SCHEME_HOST_PORT_AND_CONTEXT_TO_REPLACE =
                   "${oracle.scheme.host.port.and.context}";
}
