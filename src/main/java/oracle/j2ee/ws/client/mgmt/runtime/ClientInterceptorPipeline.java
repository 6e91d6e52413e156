package oracle.j2ee.ws.client.mgmt.runtime;

import java.util.Map;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChain;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * The interceptor pipeline of a port of a client (a service reference): it
 * takes the port's management configuration element and application
 * attributes from the handler configuration and passes them to the
 * interceptors of its chain on each message. A subclass that has a container
 * sets the port and chain up there.
 */
public class ClientInterceptorPipeline extends AbstractInterceptorPipeline {
  /** Handler configuration key of the port's management configuration element. */
  static final String CONFIG_ELEMENT = "oracle.wsmgmt.config-element";
  /** Handler configuration key of the application attributes. */
  static final String ATTRIBUTES = "oracle.j2ee.ws.mgmt.interceptor.application.attributes";

  protected InterceptorContainer container;
  protected Element config;
  protected Map attributes;
  protected PortId portId;
  protected InterceptorChain chain;
  private final boolean client;

  /**
   * With no argument the role is "Server", not "Client".
   */
  public ClientInterceptorPipeline() {
    this(false);
  }

  /** A pipeline of a client port if client is true, else one of a server port. */
  public ClientInterceptorPipeline(boolean client) {
    this.client = client;
  }

  /**
   * Each call replaces both values. A key absent from the handler configuration leaves the field
   * null, and nothing is then copied for it.
   */
  public void init(HandlerInfo info) {
    config = (Element) info.getHandlerConfig().get(CONFIG_ELEMENT);
    attributes = (Map) info.getHandlerConfig().get(ATTRIBUTES);
  }

  public String getRole() {
    return client ? "Client" : "Server";
  }

  /**
   * Copies the values onto each message context under the same keys, so interceptors find them
   * there. The chain stays null unless a subclass sets it.
   */
  protected InterceptorChain initRequestData(MessageContext messageContext) {
    if (config != null) {
      messageContext.setProperty(CONFIG_ELEMENT, config);
    }
    if (attributes != null) {
      messageContext.setProperty(ATTRIBUTES, attributes);
    }
    return chain;
  }
}
