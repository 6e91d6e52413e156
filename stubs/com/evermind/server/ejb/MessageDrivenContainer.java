/* Stand-in for the application server's MDB (EJB) container: a plain servlet context listener that runs each
   message-driven bean of an ejb-jar.xml as a JMS listener on its queue, with the bean's message selector. */
package com.evermind.server.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Deploys the message-driven beans of the web app's ejb-jar.xml (context parameter
 * "oracle.ejb.mdb.descriptor", a path in the web app) on the JMS connection factory named by
 * "oracle.ejb.mdb.connectionFactory". Each bean listens on the queue of its "destination" activation
 * property with its "messageSelector"; for each message the container creates the bean, sets its
 * MessageDrivenContext (bean-managed: no container transaction, so getRollbackOnly throws
 * IllegalStateException), calls ejbCreate and onMessage, in the web app's class loader.
 */
public class MessageDrivenContainer implements ServletContextListener {
  private static final Logger LOG = Logger.getLogger(MessageDrivenContainer.class.getName());

  private Connection connection;

  public void contextInitialized(ServletContextEvent event) {
    ServletContext servletContext = event.getServletContext();
    String descriptor = servletContext.getInitParameter("oracle.ejb.mdb.descriptor");
    String factoryName = servletContext.getInitParameter("oracle.ejb.mdb.connectionFactory");
    try {
      DocumentBuilderFactory parsers = DocumentBuilderFactory.newInstance();
      parsers.setNamespaceAware(true);
      Document ejbJar = parsers.newDocumentBuilder().parse(servletContext.getResourceAsStream(descriptor));
      InitialContext naming = new InitialContext();
      connection = ((ConnectionFactory) naming.lookup(factoryName)).createConnection();
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      NodeList beans = ejbJar.getElementsByTagNameNS("*", "message-driven");
      for (int i = 0; i < beans.getLength(); i++) {
        Element bean = (Element) beans.item(i);
        Map<String, String> activation = new HashMap<String, String>();
        NodeList properties = bean.getElementsByTagNameNS("*", "activation-config-property");
        for (int j = 0; j < properties.getLength(); j++) {
          Element property = (Element) properties.item(j);
          activation.put(text(property, "activation-config-property-name"),
                         text(property, "activation-config-property-value"));
        }
        Queue queue = (Queue) naming.lookup(activation.get("destination"));
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createConsumer(queue, activation.get("messageSelector"))
          .setMessageListener(new BeanInvoker(text(bean, "ejb-class"), loader));
        LOG.info("MDB " + text(bean, "ejb-name") + " listens on " + activation.get("destination") + " ["
                 + activation.get("messageSelector") + "]");
      }
      connection.start();
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Cannot deploy the message-driven beans of " + descriptor, e);
    }
  }

  public void contextDestroyed(ServletContextEvent event) {
    if (connection != null) {
      try {
        connection.close();
      } catch (JMSException e) {
        LOG.log(Level.WARNING, "Cannot close the MDB connection", e);
      }
    }
  }

  private static String text(Element parent, String name) {
    return parent.getElementsByTagNameNS("*", name).item(0).getTextContent().trim();
  }

  /** Runs one message through a new instance of the bean class. */
  private static class BeanInvoker implements MessageListener {
    private final String beanClass;
    private final ClassLoader loader;

    BeanInvoker(String beanClass, ClassLoader loader) {
      this.beanClass = beanClass;
      this.loader = loader;
    }

    public void onMessage(Message message) {
      Thread thread = Thread.currentThread();
      ClassLoader previous = thread.getContextClassLoader();
      thread.setContextClassLoader(loader);
      try {
        // A new instance for each message, with no ejbRemove. An EJB container reuses instances
        // and calls ejbRemove when it ends one.
        Object bean = loader.loadClass(beanClass).getDeclaredConstructor().newInstance();
        if (bean instanceof MessageDrivenBean) {
          ((MessageDrivenBean) bean).setMessageDrivenContext((MessageDrivenContext) Proxy.newProxyInstance(loader,
            new Class[] { MessageDrivenContext.class }, new BeanManagedContext()));
        }
        bean.getClass().getMethod("ejbCreate").invoke(bean);
        ((MessageListener) bean).onMessage(message);
      } catch (Exception e) {
        LOG.log(Level.SEVERE, "MDB " + beanClass + " failed on a message", e);
      } finally {
        thread.setContextClassLoader(previous);
      }
    }
  }

  /** The context of a bean-managed MDB: JNDI look-ups; no container transaction, no transaction manager. */
  private static class BeanManagedContext implements InvocationHandler {
    private final Map<String, Object> contextData = new HashMap<String, Object>();

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      if (name.equals("lookup")) {
        return new InitialContext().lookup((String) args[0]);
      }
      if (name.equals("getContextData")) {
        return contextData;
      }
      if (name.equals("toString")) {
        return "bean-managed MessageDrivenContext";
      }
      // getUserTransaction throws here too, though an EJB container gives a bean-managed bean its
      // UserTransaction.
      throw new IllegalStateException(name + " is not available to a bean-managed message-driven bean here");
    }
  }
}
