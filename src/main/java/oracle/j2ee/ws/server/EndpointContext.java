package oracle.j2ee.ws.server;

import javax.xml.rpc.handler.MessageContext;

/**
 * Context of an endpoint: gives access to the current MessageContext
 * and to named properties.
 */

public interface EndpointContext  {

  MessageContext getMessageContext();

  Object getProperty(String property);
  void setProperty(String property, Object value);
  
}
