package oracle.j2ee.ws.common;

import java.util.HashMap;
import java.util.Map;

import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.server.EndpointContext;

/**
 * Endpoint context holding the message context of the current request
 * and named properties.
 */
public class EndpointContextImpl implements EndpointContext {
  /**
   * A plain HashMap with no locking.
   */
  private final Map<String, Object> properties = new HashMap<String, Object>();
  private MessageContext messageContext;

  public MessageContext getMessageContext() {
    return messageContext;
  }

  public void setMessageContext(MessageContext messageContext) {
    this.messageContext = messageContext;
  }

  public Object getProperty(String property) {
    return properties.get(property);
  }

  public void setProperty(String property, Object value) {
    properties.put(property, value);
  }

  /** Forgets the request: message context and properties. */
  public void clear() {
    messageContext = null;
    properties.clear();
  }
}
