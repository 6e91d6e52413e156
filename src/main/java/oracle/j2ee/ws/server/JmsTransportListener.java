/*
 * Starts and stops JMS message listeners for the web service endpoints of a servlet context. When
 * the context starts, the web services descriptor is fetched through the platform deployment
 * adapter. Each endpoint of each web service is then passed to addMessageListener, which starts a
 * listener only when the endpoint names both a JNDI destination and a JNDI connection factory, and
 * records it in a shared list. When the context is destroyed, every listener in that list is
 * stopped.
 */
package oracle.j2ee.ws.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.WebServicesDescriptorInfo;

/**
 * Servlet context listener that starts a JMS message listener for every
 * web service endpoint of the application that declares both a JNDI
 * destination and a JNDI connection factory, and stops them again when
 * the context is destroyed.
 */
public class JmsTransportListener implements ServletContextListener 
{
  /**
   * Holds the listeners started so far, in start order; destroy stops each of them.
   */
  private ArrayList<JmsMessageListener> messageListeners = new ArrayList<JmsMessageListener>();
  
  public void contextInitialized(ServletContextEvent sce) {
    try {
      WebServicesDescriptorInfo webServicesDescriptor = null;
      webServicesDescriptor = PlatformAdapterManager.getInstance().getDeploymentAdapter().getDescriptor(
          sce.getServletContext());
      Collection webservices = webServicesDescriptor.getWebServices();
      for (Iterator iterator = webservices.iterator(); iterator.hasNext();) {
        WebService webService = (WebService) iterator.next();
        for (Iterator iterator2 = webService.getEndpoints().iterator(); iterator2.hasNext();) {
          WebServiceEndpoint webServiceEndpoint = (WebServiceEndpoint) iterator2.next();
          String jndiDestinationName = webServiceEndpoint.getJndiDestinationName();
          String jndiConnectionFactoryName = webServiceEndpoint.getJndiConnectionFactoryName();
          addMessageListener(jndiDestinationName, jndiConnectionFactoryName);
        }
      }
    
    }
    catch (Exception e) {
      // Any exception ends the scan, including one from a single endpoint's listener, so endpoints
      // after it get no listener. The error is only logged, and listeners already started stay in
      // the list.
      ServerMessages.fineMsgJmsListenerErrorInit(e);
    }
  }


  public void addMessageListener(String jndiDestinationName, String jndiConnectionFactoryName) throws NamingException, SOAPException, JMSException
  {
    if (jndiDestinationName != null && jndiConnectionFactoryName != null) {
      JmsMessageListener messageListener =
        new JmsMessageListener(jndiConnectionFactoryName, jndiDestinationName);
      // start runs before add, so a listener whose start throws is never recorded and is never
      // stopped by destroy.
      messageListener.start();
      messageListeners.add(messageListener);
    }
  }
  
  
  public void contextDestroyed(ServletContextEvent sce) 
  {
    destroy();
  }
  
  public void destroy() { 
    // Stops the listeners from an array copy of the list, in start order.
    Object [] listeners = messageListeners.toArray(); 
    for(int i=0; i < listeners.length ; i ++ ) {
      JmsMessageListener listener = (JmsMessageListener) listeners[i];
      listener.stop();
    }
  }
 
}
