/*
 * Exposes a JMS queue or topic as a document-style SOAP service with two operations. The send
 * operation puts the first SOAP body element into an ObjectMessage and delivers it, and the
 * receive operation waits for one ObjectMessage and returns its Element. Every request, and every
 * WSDL build, first reloads the servlet init parameters into instance fields, which then steer
 * routing, message headers and reply-to handling. dispatchRequest picks sendQueue or sendTopic by
 * whether a queue name is configured, and picks receiveQueue or receiveTopic from the reply-to
 * settings; each opens its own connection and session through JNDI and closes them before
 * returning. generateWSDL writes a WSDL offering only the operations the deployment allows.
 */
package oracle.j2ee.ws;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Destination;
import javax.jms.JMSException;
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
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import oracle.j2ee.util.TraceLogger;
import oracle.wsdl.toolkit.WSDLGenerator;

import org.apache.soap.Body;
import org.apache.soap.Constants;
import org.apache.soap.SOAPException;
import org.apache.soap.util.Bean;
import org.w3c.dom.Element;

public class JMSDocWebService extends MessageWebService {

  /**
   * If the InitialContext cannot be built, the error is only printed and m_contxt stays null, so
   * each later lookup throws NullPointerException, which the send and receive methods turn into a
   * server SOAP fault.
   */
  public JMSDocWebService() {
    try {
      m_contxt = new InitialContext();
    }catch (Exception ne){
      ne.printStackTrace();
    }
  }

  private static final Logger logger = TraceLogger.getLogger(JMSDocWebService.class);

  static {
    // WS_DEBUG is inherited; when it is set, the fine-level traces of configuration and message
    // elements below are emitted.
    if (WS_DEBUG)
      logger.setLevel(Level.FINE);
  }

  /**
   * Shared by all requests for JNDI lookups; every name is resolved under the java:comp/env/
   * prefix, so the init parameters hold resource-reference names rather than global JNDI names.
   */
  private Context m_contxt = null;

  public static final String FACTORY_NAME_PROP = "connection-factory-resource-ref";

  private String factoryName = null;

  public static final String QUEUE_RESOURCE_REF_PROP = "queue-resource-ref";

  private String queueName = null;

  public static final String TOPIC_RESOURCE_REF_PROP = "topic-resource-ref";

  private String topicName = null;

  public static final String RETURN_FACTORY_NAME_PROP = "reply-to-connection-factory-resource-ref";

  private String replyToFactoryName = null;

  public static final String RETURN_QUEUE_RESOURCE_REF_PROP = "reply-to-queue-resource-ref";

  private String replyToQueueName = null;

  public static final String RETURN_TOPIC_RESOURCE_REF_PROP = "reply-to-topic-resource-ref";

  private String replyToTopicName = null;
  
  public static final String TOPIC_SUBSCRIPTION_NAME = "topic-subscription-name";

  private String topicSubscriptionName = null;

  public static final String OPERATION = "operation";

  private String operName = null;

  /**
   * Sentinel meaning an optional JMS header was not configured; a configured value of exactly -999
   * is treated the same way and left at the provider default.
   */
  private static final int NOT_SET = -999;

  private static final String RECEIVE_TIMEOUT = "receive-timeout";

  /**
   * Passed straight to receive(long); the default 0 makes the JMS receive wait without a time
   * limit instead of timing out.
   */
  private int receiveTimeOut = 0;

  public static final String JMS_OC4J_REPLY_TO_FACTORY_NAME = "OC4J_REPLY_TO_FACTORY_NAME";

  public static final String DELIVERY_MODE = "jms-delivery-mode";

  private int deliveryMode = NOT_SET;

  public static final String PRIORITY = "jms-priority";

  private int priority = NOT_SET;

  public static final String EXPIRATION = "jms-expiration";

  private long expiration = NOT_SET;

  public static final String MESSAGE_TYPE = "jms-message-type";

  private String messageType = null;

  private static final String SEND_OPER = "send";

  private static final String RECEIVE_OPER = "receive";

  private static final String BOTH_OPER = "both";

  /**
   * Returns null for send, so the reply carries no result, and returns a Bean wrapping the
   * received Element for receive. The deployment's operation parameter may forbid one of the two,
   * while "both" or an absent parameter allows either. Configuration errors, including a
   * NumberFormatException from a numeric parameter, surface as server faults.
   */
  protected Bean dispatchRequest (
    final String operationName,
    final Body body ) throws SOAPException {

    try {
      loadProperties();
    } catch (Exception ne){
      throw new SOAPException(Constants.FAULT_CODE_SERVER,ne.getMessage());
    }

    if ( operationName.equals(SEND_OPER) ){

      if ( (null != operName) && (operName.equalsIgnoreCase(RECEIVE_OPER)) )
        throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                "Mismatch between runtime and deployment operations");

      // Only the first body entry is sent and further entries are ignored; an empty body sends an
      // ObjectMessage whose object is null.
      final Vector obj = body.getBodyEntries();
      Element e = null;

      if (!obj.isEmpty()) {

        e = (Element) obj.elementAt(0);

        logger.fine("Element  : " + e.toString() + "\n" +
                    "Tag Name : " + e.getTagName());

      }

      // A queue wins when both a queue and a topic are configured; the topic is used only when
      // queueName is null.
      if (null != queueName){
        sendQueue(e);
      } else {
        sendTopic(e);
      }

      return null;

    } else if (operationName.equals(RECEIVE_OPER)){

      if ( (null != operName) && (operName.equalsIgnoreCase(SEND_OPER)) )
        throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                "Mismatch between runtime and deployment operations");

      Element op = null;

      // Receiving reads from the reply-to destination whenever a reply-to factory is configured,
      // choosing the queue when one is named and the topic otherwise; without a reply-to factory
      // the request destination is read, queue first. For example, a reply-to factory with only a
      // reply-to topic goes to receiveTopic, which then looks up replyToTopicName.
      if (replyToFactoryName != null)
        if (replyToQueueName != null)
          op = (Element)receiveQueue();
        else
          op = (Element)receiveTopic();
      else
        if (queueName != null)
          op = (Element)receiveQueue();
        else
          op = (Element)receiveTopic();

      Bean result = null;

      // Both receive methods fault on a timeout or a non-object message, so op is null only when
      // the received ObjectMessage held null; that case is wrapped with void.class so no Element
      // value is returned.
      if(op == null){
        result = new Bean(void.class, op);
      } else {
        result = new Bean(Element.class,op);
      }

      logger.fine("O/p Element is    : " + op + "\n" +
                  "O/p Class type is : " + ((op != null)?op.getClass():Object.class) + "\n" +
                  "Bean is           : " + result);

      return result;

    } else {
      // invalid operation name submitted!
      throw new SOAPException(Constants.FAULT_CODE_SERVER,
                              "Invalid Operation Name " + operationName);
    }
  }

  /**
   * Suffix given to the inherited temp-directory logic; generateWSDL writes its file under
   * getTempDir().
   */
  protected String getTempDirSuffix(){
    return "__jms_";
  }

  /**
   * Overwrites the routing and header fields from the servlet init parameters and rejects
   * incomplete setups: a factory name and a queue or topic are required, and a reply-to factory
   * needs a reply-to queue or topic. Optional numeric parameters are assigned only when present,
   * so absent ones keep their earlier value, starting from NOT_SET or 0.
   */
  private void loadProperties() throws ServletException {

    final ServletConfig config = getServletConfig();

    // get factory name
    factoryName = config.getInitParameter(FACTORY_NAME_PROP);

    if (factoryName == null){
      throw new ServletException("JNDI Name of for factory not provided!");
    }

    // get queue name
    queueName = config.getInitParameter(QUEUE_RESOURCE_REF_PROP);

    // get topic name
    topicName = config.getInitParameter(TOPIC_RESOURCE_REF_PROP);

    if ( (queueName == null) && (topicName == null) ){
      throw new ServletException("Queue or Topic should be provided.");
    }

    // get replyTo JNDI name
    replyToFactoryName = config.getInitParameter(RETURN_FACTORY_NAME_PROP);

    // get reply to queue name
    replyToQueueName = config.getInitParameter(RETURN_QUEUE_RESOURCE_REF_PROP);

    // get reply to topic name
    replyToTopicName = config.getInitParameter(RETURN_TOPIC_RESOURCE_REF_PROP);

    if ( (replyToFactoryName != null) &&
         (replyToQueueName == null) &&
         (replyToTopicName == null) ){

      throw new ServletException("Reply To Queue or Topic should be provided");
    }
    
    // get topic subscription name
    topicSubscriptionName = config.getInitParameter(TOPIC_SUBSCRIPTION_NAME);

    String p = null;

    if ( (p = config.getInitParameter(DELIVERY_MODE)) != null){
      deliveryMode = Integer.parseInt(p);
    }

    if ( (p = config.getInitParameter(PRIORITY)) != null){
      priority = Integer.parseInt(p);
    }

    if ( (p = config.getInitParameter(EXPIRATION)) != null){
      expiration = Long.parseLong(p);
    }

    // The operation parameter is matched without regard to case but stored as written, so later
    // checks also use equalsIgnoreCase.
    if ((p = config.getInitParameter(OPERATION)) != null) {

      if ((p.equalsIgnoreCase(SEND_OPER)) ||
          (p.equalsIgnoreCase(RECEIVE_OPER)) ||
          (p.equalsIgnoreCase(BOTH_OPER)))
        operName = p;
      else
        throw new ServletException("Invalid operation name provided in deployment!");
    }

    messageType = config.getInitParameter(MESSAGE_TYPE);

    if ( (p = config.getInitParameter(RECEIVE_TIMEOUT)) != null){
      receiveTimeOut = Integer.parseInt(p);
    }

    logger.fine("Factory name is              : "+factoryName+"\n"+
                "Queue name is                : "+queueName+"\n"+
                "Topic name is                : "+topicName+"\n"+
                "ReplyTo Factory name is      : "+replyToFactoryName+"\n"+
                "ReplyTo Queue name is        : "+replyToQueueName+"\n"+
                "ReplyTo Topic name is        : "+replyToTopicName+"\n"+
                "Priority is                  : "+priority+"\n"+
                "Expiration is                : "+expiration+"\n"+
                "Delivery Mode is             : "+deliveryMode+"\n"+
                "Message Type is              : "+messageType+"\n"+
                "Deployment Operation is      : "+operName+"\n"+
                "Receive Operation Timeout is : "+receiveTimeOut+"\n"+
                "Topic Subscription name is   : "+topicSubscriptionName);
  }

  /**
   * Stamps the optional headers on an outgoing message before it is sent. When a reply-to factory
   * is configured, the reply-to destination is looked up and the factory's resource name is added
   * as a string property under JMS_OC4J_REPLY_TO_FACTORY_NAME.
   */
  private void setJMSProperties(final Message m) throws JMSException,
                                                        NamingException {

    if (deliveryMode != NOT_SET){
      m.setJMSDeliveryMode(deliveryMode);
    }

    if (priority != NOT_SET){
      m.setJMSPriority(priority);
    }

    if (expiration != NOT_SET){
      m.setJMSExpiration(expiration);
    }

    if (messageType != null){
      m.setJMSType(messageType);
    }

    if (replyToFactoryName != null){

      Destination d = null;

      // The topic takes precedence when both reply-to names are configured.
      if (replyToTopicName != null)
        d = (Topic)m_contxt.lookup("java:comp/env/" + replyToTopicName);
      else {
        d = (Queue)m_contxt.lookup("java:comp/env/" + replyToQueueName);
      }

      m.setJMSReplyTo(d);

      m.setStringProperty(JMS_OC4J_REPLY_TO_FACTORY_NAME, replyToFactoryName);
    }
  }

  //configured delivery mode, priority and expiration are applied by the producer
  private void applyProducerDefaults(javax.jms.MessageProducer p)
    throws JMSException {
    if (deliveryMode != NOT_SET)
      p.setDeliveryMode(deliveryMode);
    if (priority != NOT_SET)
      p.setPriority(priority);
    // The configured expiration value is given to the producer as its time-to-live in
    // milliseconds.
    if (expiration != NOT_SET)
      p.setTimeToLive(expiration);
  }

  /**
   * Publishes e to the configured topic through a fresh non-transacted connection and session,
   * which are closed in finally whether or not publishing succeeded. Any failure, including a body
   * element that is not Serializable, becomes a server SOAPException carrying the exception's
   * text.
   */
  private void sendTopic(final Element e) throws SOAPException {

    TopicConnectionFactory factory = null;
    TopicConnection connection = null;
    TopicSession session = null;
    Topic topic = null;
    TopicPublisher topicPublisher = null;
    Message message = null;

    try {
      factory = (TopicConnectionFactory)m_contxt.lookup("java:comp/env/" + factoryName);

      connection = factory.createTopicConnection();

      topic = (Topic)m_contxt.lookup("java:comp/env/" + topicName);

      connection.start();

      session = connection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);

      topicPublisher = session.createPublisher(topic);
      // Producer defaults are applied before the message is built, and setJMSProperties then
      // writes the same values onto the message itself.
      applyProducerDefaults(topicPublisher);

      message = session.createObjectMessage();

      setJMSProperties(message);

      ((ObjectMessage)message).setObject((Serializable)e);

      topicPublisher.publish(message);

    }catch (Exception ex){
      throw new SOAPException(Constants.FAULT_CODE_SERVER,
                              ex.toString());
    }finally{
      try{
        if (session != null) session.close();
        if (connection != null) connection.close();
      }catch (Exception ex){
          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  ex.toString());
      }
    }
  }
  
  /**
   * Waits up to receiveTimeOut milliseconds for one message on the topic, using the reply-to
   * factory and topic when a reply-to factory is set. A null or empty subscription name gives a
   * non-durable subscriber, which only sees messages published after it is created in this call; a
   * non-empty name makes a durable subscription under that name.
   */
  private Element receiveTopic() throws SOAPException {

    TopicConnectionFactory factory = null;
    TopicConnection connection = null;
    TopicSession session = null;
    TopicSubscriber subscriber = null;
    Topic topic = null;
    Message msg = null;

    Element result = null;

    try {
      if (replyToFactoryName != null) {
        factory = (TopicConnectionFactory)m_contxt.lookup("java:comp/env/" + replyToFactoryName);
        topic = (Topic)m_contxt.lookup("java:comp/env/" + replyToTopicName);
      } else {
        factory = (TopicConnectionFactory)m_contxt.lookup("java:comp/env/" + factoryName);
        topic = (Topic)m_contxt.lookup("java:comp/env/" + topicName);
      }

      connection = factory.createTopicConnection();

      session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

      if ( (null == topicSubscriptionName) || (topicSubscriptionName.length() == 0) )
        subscriber = session.createSubscriber(topic);
      else {
        subscriber = session.createDurableSubscriber(topic,topicSubscriptionName);
      }

      // The connection is started only after the subscriber exists, and delivery begins here.
      connection.start();

      msg = subscriber.receive(receiveTimeOut);

      // A null from receive means the wait ended without a message.
      if (msg == null)
        throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                "Receive operation timed out!");

      if (!(msg instanceof ObjectMessage))
        throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                "Unsupported Message Type received!");

      // With AUTO_ACKNOWLEDGE the message was already acknowledged when receive returned, so a
      // cast failure here still consumes it.
      result = (Element)((ObjectMessage)msg).getObject();

    }catch (Exception ex){
      throw new SOAPException(Constants.FAULT_CODE_SERVER,
                              ex.toString());
    }finally{
      try{
        if (session != null) session.close();
        if (connection != null) connection.close();
      }catch (Exception ex){
        throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                ex.toString());
      }
    }

    return result;
  }

  /**
   * Queue counterpart of sendTopic, with the same lifecycle and error handling; it uses the
   * request factory and queue, not the reply-to ones.
   */
  private void sendQueue(final Element e) throws SOAPException {

    QueueConnectionFactory factory = null;
    QueueConnection connection = null;
    QueueSession session = null;
    QueueSender sender = null;
    Message message = null;

    try{
      factory = (QueueConnectionFactory)m_contxt.lookup("java:comp/env/" + factoryName);

      connection = factory.createQueueConnection();

      Queue queue = (Queue)m_contxt.lookup("java:comp/env/" + queueName);

      connection.start();

      session = connection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);

      sender = session.createSender(queue);
      applyProducerDefaults(sender);

      message = session.createObjectMessage();

      setJMSProperties(message);

      ((ObjectMessage)message).setObject((Serializable)e);

      sender.send(message);

    }catch (Exception ex){
      throw new SOAPException(Constants.FAULT_CODE_SERVER,
                              ex.toString());
    }finally{
        try{
	  if (session != null) session.close();
	  if (connection != null) connection.close();
        }catch (Exception ex){
          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  ex.toString());
	}
      }
    }

  /**
   * Reads one message from the reply-to queue when a reply-to factory is set, or from the request
   * queue otherwise, waiting up to receiveTimeOut. Unlike the non-durable topic case, messages
   * queued before this call are still delivered.
   */
  private Element receiveQueue() throws SOAPException {

    QueueConnectionFactory factory = null;
    QueueConnection connection = null;
    QueueSession session = null;
    QueueReceiver receiver = null;
    Message msg = null;

    Element result = null;

    try {
      Queue queue = null;

      if (replyToFactoryName != null) {
        factory = (QueueConnectionFactory) m_contxt.lookup("java:comp/env/" + replyToFactoryName);
        queue = (Queue) m_contxt.lookup("java:comp/env/" + replyToQueueName);
      } else {
        factory = (QueueConnectionFactory) m_contxt.lookup("java:comp/env/" + factoryName);
        queue = (Queue) m_contxt.lookup("java:comp/env/" + queueName);
      }

      connection = factory.createQueueConnection();

      connection.start();

      session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);

      receiver = session.createReceiver(queue);

      msg = receiver.receive(receiveTimeOut);

      if (msg == null)
        throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                "Receive operation timed out!");

      if (!(msg instanceof ObjectMessage))
        throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                "Unsupported Message Type received!");

      result = (Element)((ObjectMessage)msg).getObject();

    }catch (Exception ex){
      throw new SOAPException(Constants.FAULT_CODE_SERVER,
                              ex.toString());
    }finally{
        try {
	  if (session != null) session.close();
	  if (connection != null) connection.close();
        }catch (Exception ex){
          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  ex.toString());
	}
      }

    return result;
  }

  /**
   * Writes the WSDL to a file under the temp directory and returns it as a stream looked up
   * through the inherited classLoader by the same relative name. Properties are loaded first
   * because the deployed operation decides which operations the WSDL offers.
   */
  protected InputStream generateWSDL(final String serviceURL)
    throws ServletException, IOException {

    //load required properties
    loadProperties();

    // For example, a service named a.b.Orders maps to a/b/Orders.wsdl.
    String wsdlResource =
      getServiceName().replace('.', '/') + ".wsdl";

    File wsdlFile = new File(getTempDir(), wsdlResource);

    try{
      //Create required directories.
      wsdlFile.getParentFile().mkdirs();

      FileOutputStream os = new FileOutputStream(wsdlFile);
      PrintWriter writer =
          new PrintWriter(new OutputStreamWriter(os, "UTF-8"));

      logger.fine("Generating WSDL with JMS style operations, " +
                  "using service URL " + serviceURL);

      // the deployed operation decides which operations the WSDL offers
      boolean sendOper = true;
      boolean receiveOper = true;

      // With operName "send" only the send operation is generated, with "receive" only receive,
      // and with "both" or no setting both are generated.
      if (null != operName){

        if (operName.equalsIgnoreCase(SEND_OPER))
          receiveOper = false;
        else if (operName.equalsIgnoreCase(RECEIVE_OPER))
          sendOper = false;
      }

      WSDLGenerator.generateWSDL(writer, getServiceName(),
        serviceURL, sendOper, receiveOper);

      // Flush and close the print writer.
      writer.flush();
      writer.close();
    }catch(Exception e){
      // A partial file is removed on failure, and the cause is rethrown as a ServletException
      // carrying only its message.
      if(wsdlFile.exists()){
        wsdlFile.delete();
      }
      throw new ServletException(
         "WSDL Generation exception: " + e.getMessage());
    }
    // getResourceAsStream returns null if the classLoader cannot resolve wsdlResource.
    return classLoader.getResourceAsStream(wsdlResource);
  }
}
