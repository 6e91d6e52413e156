/*
 * Receives SOAP requests from a JMS queue and runs them through registered web service processors.
 * The constructor looks up the connection factory and queue in JNDI, and start opens a
 * non-transacted auto-acknowledge session plus a daemon thread whose run loop polls the receiver.
 * Each BytesMessage must carry a "urlPattern" property that names its processor. The message bytes
 * become a SOAP message, the processor runs under the captured context container and its own class
 * loader, and any resulting message goes to the JMSReplyTo queue under the request's correlation
 * ID. stop ends the loop, waits for the thread and closes the connection.
 */
package oracle.j2ee.ws.server;

import com.evermind.server.BaseContextContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.oc4j.common.BaseCommonThreadState;

public class JmsMessageListener
  implements MessageListener,Runnable
{
  public static final String LOGGER_NAME =
    JmsMessageListener.class.getPackage().getName();
  public static final String RESOURCE_BUNDLE_NAME = LOGGER_NAME + ".Resources";


  private QueueConnectionFactory connectionFactory;
  private QueueConnection connection;
  private Queue queue;
  private QueueSession session;
  private QueueReceiver receiver;
  /**
   * Keeps the poll loop in run going. stop clears it from another thread.
   */
  private boolean active;
  private MessageFactory factory;
  private Thread thread;
  /**
   * Captured from the thread that initializes the listener and reinstated on the polling thread
   * before each request.
   */
  private BaseContextContainer contextContainer;


  public JmsMessageListener(String jndiConnectionFactoryName, String jndiDestinationName)
    throws NamingException, SOAPException
  {
    Context context = new InitialContext();
    QueueConnectionFactory connectionFactory = (QueueConnectionFactory)
          context.lookup(jndiConnectionFactoryName);
    Queue queue = (Queue)
      context.lookup(jndiDestinationName);
    init(connectionFactory, queue);
  }


  protected void init(QueueConnectionFactory connectionFactory,
                   Queue queue)
    throws SOAPException
  {
    this.connectionFactory = connectionFactory;
    this.queue = queue;
    // One factory is created here and reused to build every incoming SOAP message.
    this.factory = MessageFactory.newInstance();
    setContextContainer(BaseCommonThreadState.getCurrentState().getContextContainer());
  }


  public void setContextContainer(BaseContextContainer contextContainer)
  {
    this.contextContainer = contextContainer;
  }


  public QueueConnectionFactory getConnectionFactory()
  {
    return connectionFactory;
  }


  public void setConnectionFactory(QueueConnectionFactory connectionFactory)
  {
    this.connectionFactory = connectionFactory;
  }


  public Queue getQueue()
  {
    return queue;
  }


  public void setQueue(Queue queue)
  {
    this.queue = queue;
  }


  /**
   * Needs the connection factory and queue to be set first. The connection itself is started in
   * run, on the polling thread.
   */
  public void start()
    throws JMSException
  {
    connection = connectionFactory.createQueueConnection();
    session = connection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
    receiver = session.createReceiver(queue);
    // poll the receiver on a separate thread
    thread = new Thread(this);
    thread.setDaemon(true); // Lets this thread exit if the process is shutting down and forgot about it.
    thread.start();
  }


  public void onMessage(Message message)
  {
    // Only BytesMessage is handled. Any other message type is dropped without a reply.
    if (message instanceof BytesMessage)
    {
      onMessage((BytesMessage)message);
    }
  }


  public void onMessage(BytesMessage message)
  {
    ProcessorContext processorContext = new ProcessorContext();
    SOAPMessageContext messageContext = processorContext.getMessageContext();
    // The JMS contextualizer lets the endpoint reach the message context through its
    // EndpointContextImpl.
    processorContext.setContextualizer(new JmsContextualizer());
    try
    {
      // process the message
      String urlPattern  = message.getStringProperty("urlPattern");
      
      ServerMessages.fineMsgJmsListenerResolvingEndpoint(urlPattern);

      // A missing or blank urlPattern drops the request with no reply and no warning beyond the
      // fine log above.
      if (urlPattern == null || urlPattern.trim().length() == 0)
      {
        return;
      }
      processorContext.setURLPattern(urlPattern);
      MimeHeaders headers = new MimeHeaders();
      String contentType = message.getStringProperty("contentType");
      // A missing or blank "contentType" property defaults to "text/xml".
      if (contentType == null || contentType.trim().length() == 0)
      {
        contentType = "text/xml";
      }
      headers.addHeader("Content-Type", contentType);
      SOAPMessage soapMessage = factory.createMessage(headers,
                                                 new ByteArrayInputStream(getBytes(message)));
      messageContext.setMessage(soapMessage);

      // Hook for subclasses. It does nothing here.
      initProviderContext(processorContext);
      WebServiceProcessor processor = getProcessor(urlPattern);
      if (processor != null)
      {
          try {
              processor.setupExecutionContext();
              // The context container and class loader must be set before doService so the
              // endpoint runs in the processor's environment.
              BaseCommonThreadState.getCurrentState().setContextContainer(contextContainer);
              ClassLoader classLoader = getClassLoader(processor);
              Thread.currentThread().setContextClassLoader(classLoader);
              try
              {
                processor.doService(processorContext);
              }
              catch (Exception e)
              {
                ServerMessages.warningMsgJmsListenerErrorProcessing(e.getMessage());
                ServerMessages.fineLogException(e);
                // a fault that the processor put in the context is still sent back, the request itself is not
                if (processorContext.getMessageContext().getMessage() == soapMessage)
                {
                  return;
                }
              }

              // After a normal run, or after a fault replaced the request, the reply is whatever
              // message the context now holds.
              soapMessage = processorContext.getMessageContext().getMessage();
              
              Destination destination = message.getJMSReplyTo();
              // No reply is sent when JMSReplyTo is absent or not a queue, since instanceof is
              // false for null.
              if (!(destination instanceof Queue))
              {
                  return;
              }
              if (soapMessage == null)
              {
                  return;
              }
              // A sender is created on the listener's session for each reply and closed after one
              // send.
              QueueSender sender = session.createSender((Queue)destination);
              ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
              soapMessage.writeTo(outputStream);
              BytesMessage bytesMessage = this.session.createBytesMessage();
              // Copying the correlation ID lets the requester match the reply to its request.
              bytesMessage.setJMSCorrelationID(message.getJMSCorrelationID());
              bytesMessage.writeBytes(outputStream.toByteArray());
              sender.send(bytesMessage);
              sender.close();
          }
          finally
          {
            // Runs on every exit from the block, including the early returns above.
            processor.resetExecutionContext();
          }
      }
      else
      {
        ServerMessages.warningMsgJmsListenerErrorProcessing("Unknown URL pattern " +
          urlPattern);
      }
    }
    catch (Exception e)
    {
      // Any failure while reading, dispatching or replying is logged, and the message is dropped.
      ServerMessages.warningMsgJmsListenerErrorProcessing(e.getMessage());
      ServerMessages.fineLogException(e);
    }
  }

  protected ClassLoader getClassLoader(WebServiceProcessor processor)
  {
    return ProcessorRegistry.getInstance().getClassLoader(processor);
  }

  protected void initProviderContext(ProcessorContext processorContext)
    throws SOAPException
  {
  }


  protected WebServiceProcessor getProcessor(String urlPattern)
  {
    return ProcessorRegistry.getInstance().getWebServiceProcessor(urlPattern);
  }


  /**
   * Body of the polling thread. A failed connection start is only printed, and the loop is entered
   * anyway.
   */
  public void run()
  {
    try
    {
      this.connection.start();
    }
    catch (JMSException e)
    {
      e.printStackTrace();
    }
    active = true;
    while (active)
    {
      try
      {
        // The 6000 ms timeout returns null when the queue is idle, so the loop rechecks active at
        // least every six seconds.
        Message message = receiver.receive(6000);
        if (message != null)
        {
          onMessage(message);
        }
      }
      catch (JMSException e)
      {
        e.printStackTrace();
      }
    }
  }
  /**
   * Requires start to have run. join can block for up to one receive timeout plus the time of a
   * request in progress.
   */
  public void stop()
  {
    active = false;
    try
    {
      thread.join();
    }
    catch (InterruptedException e)
    {
      // ignored, since stopping
    }
    try
    {
      // closing the connection also closes its session and receiver
      connection.close();
    }
    catch (JMSException e)
    {
      ServerMessages.fineLogException(e);
    }
  }
  /**
   * Copies the body in 1024-byte reads until readBytes returns -1. For example, a 2500-byte body
   * is read as 1024, 1024 and 452 bytes.
   */
  protected byte[] getBytes(BytesMessage bytesMessage)
    throws JMSException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] bytes = new byte[1024];
    int numRead = 0;
    while ((numRead = bytesMessage.readBytes(bytes)) != -1)
    {
      bos.write(bytes, 0, numRead);
    }
    return bos.toByteArray();
  }
}
