/*
 * Exposes a web service endpoint whose port forwards calls to JMS. createTarget reads the
 * endpoint's implementor parameters into fields, derives a send/receive mode from them and hands
 * that mode to a JmsDestinationPortImpl, which calls back into send and receive. On the first send
 * or receive, initialize reads the parameters again and looks up the configured queues, topics and
 * connection factories under java:comp/env, caching them for later calls. Each send or receive
 * opens its own connection and a non-transacted auto-acknowledge session, moves one ObjectMessage,
 * then closes both. When the no-databinding class is java.lang.String, outgoing SOAPElements
 * travel as XML text and incoming text is parsed back into a SOAPElement, while reply-to data
 * crosses as the JMS reply-to header plus a string property naming its factory.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.rpc.JAXRPCException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.jms.JmsDestinationPortImpl;
import oracle.j2ee.ws.server.jms.OracleJmsProperties;
import oracle.j2ee.ws.server.jms.ReplyToDestination;
import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLPrintDriver;

/**
 * An implementation of J2EE Jms Web Service Implementor.
 * It provides the abstraction of JMS messaging.
 * It uses the utility classes and methods from the parent class and implements
 * only the specific behavior for JMS based Endpoints.
 *
 */
public class J2EEJmsImplementor extends J2EEJavaImplementor {

    //constants for indicating that the attribute has not been set
    private static final int NOT_SET = -999;

    //name of replyTo factory property stored in the JMS Messages
    public static final String JMS_OC4J_REPLY_TO_FACTORY_NAME = "OC4J_REPLY_TO_FACTORY_NAME";

    //Constants for indicating the operation mode of the gateway.
    public static final int SEND_MODE = 0x01;
    public static final int RECEIVE_MODE = 0x02;
    /**
     * These are bit flags: BOTH_MODE equals SEND_MODE | RECEIVE_MODE, so 0x01 | 0x02 gives 0x03,
     * and loadAttributes builds the mode by OR-ing them.
     */
    public static final int BOTH_MODE = 0x03;

    /**
     * Used when "no-databinding-class" is absent or blank; send and receive compare against this
     * name to decide whether payloads travel as XML text or pass through unchanged.
     */
    private static final String DEFAULT_NO_DATABINDING_CLASS_NAME = String.class.getName();
    //Fields
    private int m_operationMode = -1;
    /**
     * Set only by initialize and doubles as the "already initialized" flag for send and receive;
     * processInputHeader also uses it for reply-to lookups, so those need initialize to have run
     * first.
     */
    private InitialContext m_contxt = null;
    //various resources created within this class
    private String m_sendFactoryName = null;
    private String m_sendQueueName  = null;
    private String m_sendTopicName  = null;

    private String m_receiveFactoryName  = null;
    private String m_receiveQueueName  = null;
    private String m_receiveTopicName  = null;

    private String m_replyToFactoryName = null;
    private String m_replyToQueueName  = null;
    private String m_replyToTopicName  = null;

    private String m_topicSubscriptionName  = null;
    /**
     * Only its equality with java.lang.String matters here; any other name leaves payloads as
     * passed, so they must then be Serializable to fit into the ObjectMessage.
     */
    private String m_nodatabindingClassName  = null;

    //Optional configuration parameters.
    protected int m_receiveTimeOut = 0;
    /**
     * Stays NOT_SET (-999) unless the configured mode is exactly 1 or 2; any other number is
     * dropped and the provider default applies.
     */
    private int m_deliveryMode = NOT_SET;
    /**
     * The sentinel -999 lies outside the JMS priority range 0 to 9, so it cannot clash with a
     * configured value.
     */
    private int m_priority = NOT_SET;
    /**
     * Parsed with Integer.parseInt, so limited to int range despite the long type; used as the
     * producer's time-to-live in milliseconds, e.g. 60000 keeps an unconsumed message for one
     * minute.
     */
    private long m_expiration = NOT_SET;
    private String m_messageJmsType  = null;

    // Resource caches
    private Queue             m_sendQueue          = null;
    private Topic             m_sendTopic          = null;
    /**
     * Typed as the common ConnectionFactory; sendToQueue and sendToTopic cast it to the queue or
     * topic variant they need.
     */
    private ConnectionFactory m_sendConnFactory    = null;
    private Queue             m_receiveQueue       = null;
    private Topic             m_receiveTopic       = null;
    private ConnectionFactory m_receiveConnFactory = null;
    private ConnectionFactory m_replyConnFactory = null;
    /**
     * Reply-to destinations are looked up once in initialize and used only as the default reply-to
     * when the caller's header names no factory.
     */
    private Topic             m_replyToTopic ;
    private Queue             m_replyToQueue;

    /**
     * Together with DUMMY_ENV_TAIL, wraps a bare XML fragment in a SOAP 1.1 envelope body so SAAJ
     * can parse it; e.g. "<a/>" becomes Envelope, Body, then a.
     */
    private static String DUMMY_ENV_HEAD =
        "<env:Envelope "
        + "xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'>"
		  + "<env:Body>";
    private static String DUMMY_ENV_TAIL =
         "</env:Body>"
         + "</env:Envelope>";

    /**
     * Created lazily by transfrom on first use and then reused.
     */
    private MessageFactory messageFactory = null;

    public J2EEJmsImplementor(  Object context,
                                WebServiceEndpoint wep){
        super(context, wep);
    }

    public Remote createTarget()
        throws JAXRPCException {
        Remote target = new JmsDestinationPortImpl();
        // Must run before initialize(this, m_operationMode) so that the mode reflects the
        // configured destinations; no JNDI lookup happens here, since that waits until the first
        // send or receive.
        loadAttributes();
        ((JmsDestinationPortImpl) target).initialize(this, m_operationMode);
        return target;
    }

    //update the fields from deployment descriptor.
    private void loadAttributes() {
        //names of the send connection factory, queue and topic
        m_sendFactoryName = getString("send-connection-factory-resource-ref");
        m_sendQueueName = getString("send-queue-resource-ref");
        m_sendTopicName = getString("send-topic-resource-ref");
        //names of the receive connection factory, queue and topic
        m_receiveFactoryName = getString("receive-connection-factory-resource-ref");
        m_receiveQueueName = getString("receive-queue-resource-ref");
        m_receiveTopicName = getString("receive-topic-resource-ref");
        //names of the reply-to connection factory, queue and topic are used in
        //case replyTo is not set in messages
        m_replyToFactoryName = getString("reply-to-connection-factory-resource-ref");
        m_replyToQueueName = getString("reply-to-queue-resource-ref");
        m_replyToTopicName = getString("reply-to-topic-resource-ref");
        m_nodatabindingClassName = getString("no-databinding-class");
        // A blank value counts as absent, so "  " also falls back to java.lang.String.
        if (!valid(m_nodatabindingClassName))
            m_nodatabindingClassName = DEFAULT_NO_DATABINDING_CLASS_NAME;

        String attr = null;
        //for durable subscribers
        attr = getString("topic-subscription-name");
        if (valid(attr))
            m_topicSubscriptionName = attr;
        else
            m_topicSubscriptionName = null;
        //the configured String value is parsed as an int.
        //defaults to "no timeout"
        attr = getString("receive-timeout");
        // valid trims but parseInt does not, so " 5000" passes the check yet throws
        // NumberFormatException; non-numeric values do the same, and the exception escapes to
        // createTarget or initialize.
        if (valid(attr))
            m_receiveTimeOut = Integer.parseInt(attr);

        attr = getString("jms-delivery-mode");
        if (valid(attr)) {
            //2 is for PERSISTENT and 1 for NON_PERSISTENT
            int mode = Integer.parseInt(attr);
            if (mode == 2 || mode == 1)
                 m_deliveryMode = mode;
        }

        attr = getString("jms-priority");
        if (valid(attr))
            m_priority = Integer.parseInt(attr);

        attr = getString("jms-expiration");
        if (valid(attr))
            m_expiration = Integer.parseInt(attr);

        attr = getString("jms-message-type");
        if (valid(attr))
            m_messageJmsType = attr;

        //the gateway sends, receives or both, as its destinations are configured
        m_operationMode = 0;
        // Example: a send queue plus a receive topic gives 0x01 | 0x02 = BOTH_MODE; with no send
        // or receive names the mode stays 0.
        if (valid(m_sendQueueName) || valid(m_sendTopicName))
            m_operationMode |= SEND_MODE;
        if (valid(m_receiveQueueName) || valid(m_receiveTopicName))
            m_operationMode |= RECEIVE_MODE;
    }

    /**
     * @param s Nullable string
     * @return boolean
     */
    private boolean valid(String s){
        // True only for a non-null string with at least one non-whitespace character.
        if (s==null)
            return false;
        return !(s.trim().equals(""));
    }

    /**
     * extracts value from the Map stored in the Endpoint Descriptor.
     * @param key String
     * @return String
     */
    private String getString(String key) {
        // An absent key yields null; a present key whose value is not a String fails the cast with
        // ClassCastException.
        Map paramMap = m_wep.getImplementorParamMap();
        if (paramMap.containsKey(key)) {
            return (String) paramMap.get(key);
        } else {
            return null;
        }
    }

    //initialize the instance variables and JNDI lookup
    private void initialize(){
        //read from DD and set the locally
        loadAttributes();

        //get InitialContext and look up the configured resources
        try {
            // m_contxt is assigned before any lookup, so if a lookup throws, later send or receive
            // calls see a non-null context and do not rerun initialize; the cache fields then hold
            // only what was found before the failure.
            m_contxt = new InitialContext();
            if (valid(m_replyToQueueName)) {
                m_replyToQueue = (Queue)m_contxt.lookup("java:comp/env/" + m_replyToQueueName);
                // Each factory is looked up only together with its destination; when both a queue
                // and a topic of one kind are configured, the topic branch runs second and its
                // factory replaces the one cached by the queue branch.
                m_replyConnFactory = (QueueConnectionFactory) m_contxt.lookup("java:comp/env/" + m_replyToFactoryName);
            }
            if (valid(m_replyToTopicName)) {
                m_replyToTopic = (Topic) m_contxt.lookup("java:comp/env/" + m_replyToTopicName);
                m_replyConnFactory = (TopicConnectionFactory) m_contxt.lookup("java:comp/env/" + m_replyToFactoryName);
            }
            if (valid(m_sendQueueName)) {
                m_sendQueue = (Queue)m_contxt.lookup("java:comp/env/" + m_sendQueueName);
                m_sendConnFactory = (QueueConnectionFactory) m_contxt.lookup("java:comp/env/" + m_sendFactoryName);
            }
            if (valid(m_sendTopicName)) {
                m_sendTopic = (Topic) m_contxt.lookup("java:comp/env/" + m_sendTopicName);
                m_sendConnFactory = (TopicConnectionFactory) m_contxt.lookup("java:comp/env/" + m_sendFactoryName);
            }
            if (valid(m_receiveQueueName)) {
                m_receiveQueue = (Queue) m_contxt.lookup("java:comp/env/" + m_receiveQueueName);
                m_receiveConnFactory = (QueueConnectionFactory) m_contxt.lookup("java:comp/env/" + m_receiveFactoryName);
            }
            if (valid(m_receiveTopicName)) {
                m_receiveTopic = (Topic) m_contxt.lookup("java:comp/env/" + m_receiveTopicName);
                m_receiveConnFactory = (TopicConnectionFactory) m_contxt.lookup("java:comp/env/" + m_receiveFactoryName);
            }
        } catch (NamingException e) {
            // Naming failures surface as the unchecked JAXRPCException rather than
            // RemoteException.
            throw new JAXRPCException("Unable to locate JMS Resource",e);
        }
    }

    /**
     * Entry point the port uses for outgoing calls: it initializes lazily, converts the payload to
     * text in String mode, then chooses queue or topic.
     */
    public void send(Object input, OracleJmsProperties inputHeader)
      throws RemoteException {
        if (m_contxt == null){
            initialize();
        }

        // With the default databinding the input must be a SOAPElement, or the cast fails; it is
        // sent as its XML text without a declaration.
        if ( m_nodatabindingClassName.equals(String.class.getName()) ){
            input = (Serializable)toString((SOAPElement)input);
        }

        // The queue takes precedence; with no send queue the topic path runs and itself reports a
        // missing topic or factory.
        if(m_sendQueue != null)
        {
          sendToQueue(inputHeader, (Serializable) input);
        }
        else
        {
          sendToTopic(inputHeader, (Serializable) input);
        }
    }

    /**
     * Mirrors send: it initializes lazily, receives from the queue if one is cached and from the
     * topic otherwise, and in String mode turns the text back into a SOAPElement.
     */
    public Object  receive(OracleJmsPropertiesHolder outputHeader)
         throws RemoteException{
        Serializable soap = null;
        if (m_contxt == null){
            initialize();
        }
        if(m_receiveQueue != null)
          soap = receiveFromQueue(outputHeader);
        else
          soap = receiveFromTopic(outputHeader);

        // The payload is converted only after it is received, so in String mode a non-String
        // payload reaches transfrom, which casts it straight to SOAPElement.
        if ( m_nodatabindingClassName.equals(String.class.getName()) ){
            return transfrom(soap);
        }

        return soap;
    }

    /**
     * Produces the element's XML as UTF-8 text with any leading XML declaration removed.
     */
    private String toString(SOAPElement input) throws RemoteException{

    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	
    	// Oracle parser elements are printed by their own driver; other DOM elements go through a
    	// JAXP identity Transformer, and anything that is neither raises RemoteException.
    	if( input instanceof XMLElement )
    	{
    	  XMLPrintDriver printDriver = new XMLPrintDriver(out);
    	  try {
        		printDriver.printElement((XMLElement)input);
        		printDriver.flush();
        		printDriver.close();  
    	      }
            catch (java.io.IOException e)
            {
                throw new RemoteException("Cannot write SAAJ SOAPElement into String: " + e);
            }
    	} 
    	else if (input instanceof org.w3c.dom.Element) 
    	{
            org.w3c.dom.Element elem = (org.w3c.dom.Element)input;
            try
            {
                javax.xml.transform.Transformer transformer =
                javax.xml.transform.TransformerFactory.newInstance().newTransformer();
                // "no" means the declaration is written; it is removed again after decoding below.
                transformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "no");
                javax.xml.transform.stream.StreamResult result = new javax.xml.transform.stream.StreamResult(out);
                transformer.transform(new javax.xml.transform.dom.DOMSource(elem), result);
                out.flush();
        		out.close();
            }
            catch (Exception e)
            {
                throw new RemoteException("Cannot write SAAJ SOAPElement into String: " + e);
            }
        }
    	else
    	{
            throw new RemoteException("SAAJ SOAPElement is not compatible with org.w3c.dom.Element");
        }

        byte [] bytes = out.toByteArray();
        String str = (bytes==null)?"":new String(bytes, java.nio.charset.StandardCharsets.UTF_8);

        // Strips a leading declaration, e.g. "<?xml version=\"1.0\"?><a/>" becomes "<a/>", so the
        // text can later sit inside an envelope body, where a declaration is not allowed.
        if (str.startsWith("<?xml version=")){
            str = str.substring(str.indexOf("?>")+2,str.length());
        }
        return str;
    }

    /**
     * Rebuilds a SOAPElement from XML text by parsing it inside a dummy envelope and taking the
     * first element of the body.
     */
    private SOAPElement transfrom(Serializable serializable) throws RemoteException{
        // Non-String payloads are cast directly, so a received object of any other type fails with
        // ClassCastException before any parsing.
        if ( !(serializable instanceof String) )
            return (SOAPElement) serializable;

        String str = (String)serializable;

        // The same strip as in toString, needed because the text is about to be embedded after
        // DUMMY_ENV_HEAD.
        if (str.startsWith("<?xml version=")){
            str = str.substring(str.indexOf("?>")+2,str.length());
        }

        if (messageFactory == null ){
            try{
                messageFactory = MessageFactory.newInstance();
            }catch(SOAPException e){
            	throw new RemoteException("Cannot create SAAJ SOAPElement from String. Exception: " + e, e);
            }
        }

        MimeHeaders headers = new MimeHeaders();
        // text/xml with utf-8 is the SOAP 1.1 media type and matches the UTF-8 bytes built below.
        headers.addHeader("Content-Type", "text/xml; charset=\"utf-8\"");

        String soapString = DUMMY_ENV_HEAD + str + DUMMY_ENV_TAIL;

        ByteArrayInputStream soapInput = new ByteArrayInputStream(soapString.getBytes(java.nio.charset.StandardCharsets.UTF_8));

        SOAPElement ret = null;
        try{
            SOAPMessage  soap = messageFactory.createMessage(headers, soapInput);
            Iterator itr = soap.getSOAPBody().getChildElements();
            // Text nodes are skipped; only the first element child of the body is returned, and
            // null comes back when the body has none, e.g. for empty or whitespace-only text.
            while(itr.hasNext() && ret == null) {
                Object obj = itr.next();
                if (obj instanceof SOAPElement)
                    ret = (SOAPElement)obj;
            }
        }catch(Exception e){
            e.printStackTrace();
            // Parse failures are printed and rethrown with the stripped text in the message.
            throw new RemoteException("Cannot create SAAJ SOAPElement from String: " + str, e);
        }

        return ret;
    }

    /**
     * Sends one ObjectMessage on a fresh connection, whose lifetime is this call alone.
     */
    private void sendToQueue(OracleJmsProperties inputHeader,
    		                 Serializable        input)
                             throws RemoteException {
        // Checked before anything is opened; the message names the configured resource-ref, which
        // may be null.
        if (m_sendConnFactory == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_sendFactoryName);
        }
        if (m_sendQueue == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_sendQueueName);
        }

        QueueConnection   connection = null;
        QueueSession        session = null;
        QueueSender          sender = null;
        Message             message = null;

        try {
            connection = ((QueueConnectionFactory)
                          m_sendConnFactory).createQueueConnection();
            connection.start();

            // Non-transacted with AUTO_ACKNOWLEDGE, so the message is committed as soon as send
            // returns and cannot be rolled back.
            session = connection.createQueueSession (false,
                                                     Session.AUTO_ACKNOWLEDGE);

            sender = session.createSender(m_sendQueue);
            // Delivery mode, priority and time-to-live go on the producer because a JMS send fills
            // those message headers from the producer's settings.
            applyProducerDefaults(sender);

            //Prepare the message
            message = session.createObjectMessage ();

            // Headers and reply-to are set before the payload; a NamingException from a reply-to
            // lookup aborts the call before anything is sent.
            processInputHeader(inputHeader, message);

            ((ObjectMessage)message).setObject(input);

            sender.send(message);
        } catch(Exception ex) {
            // Each failure, checked JMS and naming ones included, becomes a RemoteException
            // carrying only the original's toString text, without its cause.
            throw new RemoteException(ex.toString());
        } finally {
            // The session closes before the connection; an exception while closing replaces any
            // exception already thrown from the try block.
            try {
                if (session != null)
                    session.close();
                if (connection != null)
                    connection.close();
            } catch (Exception ex) {
                throw new RemoteException(ex.toString());
            }
        }
    }

    /**
     * Receives one message on a fresh connection and returns its ObjectMessage payload.
     */
    private Serializable receiveFromQueue(OracleJmsPropertiesHolder outputHeader )
                         throws RemoteException {
        if (m_receiveConnFactory == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_receiveFactoryName);
        }
        if (m_receiveQueue == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_receiveQueueName);
        }
        QueueConnection  connection = null;
        QueueSession       session  = null;
        QueueReceiver     receiver  = null;
        Message             message = null;

        Serializable        result = null;

        try {
            connection = ((QueueConnectionFactory)
                          m_receiveConnFactory).createQueueConnection();
            // start is required before receiving, because a stopped connection delivers no
            // messages.
            connection.start();

            session = connection.createQueueSession (false,
                                                     Session.AUTO_ACKNOWLEDGE);

            receiver  = session.createReceiver(m_receiveQueue);

            // A timeout of 0 blocks until a message arrives; a positive value, e.g. 5000, waits up
            // to 5 seconds and yields null if none came.
            message = receiver.receive(m_receiveTimeOut);

            if (message == null) {
                // Thrown inside the try, so the catch below rewraps it and the caller sees
                // "java.rmi.RemoteException: Receive operation timed out!" as the message.
                throw new RemoteException("Receive operation timed out!");
            }
            // The holder is filled before the type check, so it carries the message's headers even
            // when the payload type is then rejected.
            processOuputHeader(outputHeader, message);

            // Only ObjectMessage is accepted; under AUTO_ACKNOWLEDGE a rejected text, bytes or map
            // message has already been consumed by the time this check runs.
            if(message instanceof ObjectMessage) {
                result = ((ObjectMessage) message).getObject();
            } else {
                throw new RemoteException("Unsupported Message Type received!");
            }

        } catch(Exception ex) {
            throw new RemoteException(ex.toString());
        } finally {
            try {
                if (session != null)
                    session.close();
                if (connection != null)
                    connection.close();
            } catch (Exception ex) {
                throw new RemoteException(ex.toString());
            }
        }
        return result;
    }

    /**
     * Same steps as sendToQueue, but it publishes through a TopicPublisher on the cached send
     * topic.
     */
    private void sendToTopic(   OracleJmsProperties  inputHeader,
                                Serializable         input)
                                throws RemoteException {
        if (m_sendConnFactory == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_sendFactoryName);
        }
        if (m_sendTopic == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_sendTopicName);
        }
        TopicConnection connection  = null;
        TopicSession        session      = null;
        TopicPublisher  publisher = null;
        Message         message = null;

        try {
            connection = ((TopicConnectionFactory)
                          m_sendConnFactory).createTopicConnection();
            connection.start();

            session = connection.createTopicSession (false,
                                                     Session.AUTO_ACKNOWLEDGE);

            publisher = session.createPublisher(m_sendTopic);
            applyProducerDefaults(publisher);

            //Prepare the message
            message = session.createObjectMessage ();
            processInputHeader(inputHeader, message);
            ((ObjectMessage)message).setObject(input);

            publisher.publish(message);
        } catch(Exception ex) {
            throw new RemoteException(ex.toString());
        } finally {
            try {
                if (session != null)
                    session.close();
                if (connection != null)
                    connection.close();
            } catch (Exception ex) {
                throw new RemoteException(ex.toString());
            }
        }
    }

    /**
     * Same steps as receiveFromQueue, but the consumer is a subscriber on the receive topic.
     */
    private Serializable receiveFromTopic(OracleJmsPropertiesHolder outputHeader)
                         throws RemoteException {
        if (m_receiveConnFactory == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_receiveFactoryName);
        }
        if (m_receiveTopic == null) {
            throw new RemoteException("Unable to locate JMS Resource: "
                                      + m_receiveTopicName);
        }
        TopicConnection     connection = null;
        TopicSession        session = null;
        TopicSubscriber subscriber = null;
        Message             message = null;

        Serializable        result = null;

        try {
            connection = ((TopicConnectionFactory)
                          m_receiveConnFactory).createTopicConnection();
            connection.start();

            session = connection.createTopicSession (false,
                                                     Session.AUTO_ACKNOWLEDGE);

            // Without a subscription name, a new non-durable subscriber is created for each call,
            // so it sees only messages published while it exists; a named durable subscription
            // keeps messages between calls.
            if (m_topicSubscriptionName == null)  {
                subscriber = session.createSubscriber(m_receiveTopic);
            } else {
                subscriber = session.createDurableSubscriber(m_receiveTopic,
                                                             m_topicSubscriptionName);
            }

            message = subscriber.receive(m_receiveTimeOut);

            if (message == null) {
                throw new RemoteException("Receive operation timed out!");
            }
            processOuputHeader(outputHeader, message);

            if(message instanceof ObjectMessage) {
                result = ((ObjectMessage) message).getObject();
            } else {
                throw new RemoteException("Unsupported Message Type received!");
            }

        } catch(Exception ex) {
            throw new RemoteException(ex.toString());
        } finally {
            try {
                if (session != null)
                    session.close();
                if (connection != null)
                    connection.close();
            } catch (Exception ex) {
                throw new RemoteException(ex.toString());
            }
        }
        return result;
    }

    //configured delivery mode, priority and expiration are applied by the producer
    private void applyProducerDefaults(javax.jms.MessageProducer p)
        throws javax.jms.JMSException {
        // Each setting is applied only when configured, leaving the provider's producer defaults
        // otherwise.
        if (m_deliveryMode != NOT_SET)
            p.setDeliveryMode(m_deliveryMode);
        if (m_priority != NOT_SET)
            p.setPriority(m_priority);
        if (m_expiration != NOT_SET)
            p.setTimeToLive(m_expiration);
    }

    private void processInputHeader(  OracleJmsProperties inputHeader, Message m)
        throws javax.jms.JMSException, javax.naming.NamingException {
        //apply delivery mode defualt override
        if (m_deliveryMode != NOT_SET)
            m.setJMSDeliveryMode(m_deliveryMode);

        //apply priority default override
        if (m_priority != NOT_SET)
            m.setJMSPriority(m_priority);

        //apply expiration default override
        if (m_expiration != NOT_SET)
            m.setJMSExpiration(m_expiration);

        //apply jmsType default override
        if (m_messageJmsType != null)
            m.setJMSType(m_messageJmsType);

        // Stays null unless the caller's header has a reply-to destination with a factory; null
        // selects the configured default branch below.
        String factoryName = null;

        if (inputHeader != null ) {
            //set messageid and correlation id
            m.setJMSMessageID(inputHeader.getMessageId());
            m.setJMSCorrelationID(inputHeader.getCorrelationId());

            //set replyTo
            //Topic and Queue can be found by looking up the resource-refs of the
            //factory. But a Queue may have a Topic for replyTo.
            //so in case of invoke on topic, a queueFactory will need to include
            //both pieces of information. But that should happen only in
            //invoke case.
            //ignore if factoryname is not set.
            if (inputHeader.getReplyToDestination() != null ) {
                factoryName = inputHeader.getReplyToDestination().getFactory();
            }
        }//if (inputHeader != null)

        if (factoryName != null) {
            // The factory travels as a string property because a JMS Destination carries no
            // factory; processOuputHeader reads it back on the receiving side.
            m.setStringProperty(JMS_OC4J_REPLY_TO_FACTORY_NAME, factoryName);

            //get the replyTo Destination
            String queueName = null;
            String topicName = null;
            if ((inputHeader != null) && (inputHeader.getReplyToDestination() != null)) {
                String type = inputHeader.getReplyToDestination().getType();
                if (valid(type)) {
                    // "queue" in any letter case selects a queue; any other non-blank type is
                    // treated as a topic, and a blank type sets the factory property but no
                    // reply-to.
                    if( type.equalsIgnoreCase("queue")) {
                        queueName = inputHeader.getReplyToDestination().getName();
                    } else {
                        topicName = inputHeader.getReplyToDestination().getName();
                    }
                }
            }//if

            //lookup and set
            if (valid(queueName)) {
                // The caller-supplied name is resolved under java:comp/env, so it must be a
                // resource-ref name, not a global JNDI name.
                Queue replyToQueue =
                    (Queue) m_contxt.lookup("java:comp/env/" + queueName);
                m.setJMSReplyTo(replyToQueue);
            } else if (valid(topicName)) {
                Topic replyToTopic =
                    (Topic) m_contxt.lookup("java:comp/env/" + topicName);
                m.setJMSReplyTo(replyToTopic);
            }

        } else {
            //if replyTo destination has not been set in the message, then default it
            //to the value provided in the configuration parameters.
            if (m_replyToFactoryName != null) {
                Destination d = null;
                // A configured reply-to topic name wins over a reply-to queue; if only a factory
                // name is configured, the reply-to header is set to null.
                if (m_replyToTopicName != null) {
                    d = m_replyToTopic;
                } else {
                    d = m_replyToQueue;
                }
                m.setJMSReplyTo(d);
                m.setStringProperty(JMS_OC4J_REPLY_TO_FACTORY_NAME, m_replyToFactoryName);
            }
        }
    }

    /**
     * Copies message ID, correlation ID and reply-to from a received message into a new
     * OracleJmsProperties and stores it in the holder.
     */
    private void processOuputHeader(OracleJmsPropertiesHolder outputHeader,
                                    Message           message)
                                    throws RemoteException {

        // A new properties object is built for each message, so headers the message lacks are left
        // unset rather than carried over from earlier calls.
        OracleJmsProperties header = new OracleJmsProperties();

        try {
            //inject header fields
            //messageid correlation id and replyTo
            String msgId = message.getJMSMessageID();
            if (msgId != null) {
                header.setMessageId( msgId );
            }
            String corrId = message.getJMSCorrelationID();
            if (corrId != null) {
                header.setCorrelationId( corrId );
            }
            //for replyTo, factory name has to be obtained from the prop
            String factoryName = message.getStringProperty(JMS_OC4J_REPLY_TO_FACTORY_NAME);
            if (factoryName != null) {
                ReplyToDestination replyTo = new ReplyToDestination();
                replyTo.setFactory(factoryName);

                Destination d = message.getJMSReplyTo();
                // The two checks are independent, so a destination implementing both interfaces
                // ends up typed Topic; one implementing neither leaves type and name unset while
                // the factory is still recorded.
                if (d instanceof Queue) {
                    replyTo.setType("Queue");
                    replyTo.setName(((Queue)d).getQueueName());
                }
                if (d instanceof Topic) {
                    replyTo.setType("Topic");
                    replyTo.setName(((Topic)d).getTopicName());
                }
                header.setReplyToDestination(replyTo);
            }
        } catch (Exception se) {
            throw new RemoteException(se.toString());
        }

        // With a null holder the header is built and then discarded.
        if(outputHeader != null) {
            outputHeader.value = header;
        }
    }
}//end of class
