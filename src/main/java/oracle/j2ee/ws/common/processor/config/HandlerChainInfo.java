package oracle.j2ee.ws.common.processor.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.common.tools.util.HandlerInfo;

/**
 * The JAX-RPC handler chain of a modelled port: its handlers in order.
 */
public class HandlerChainInfo {
  private List<HandlerInfo> handlers = new ArrayList<HandlerInfo>();

  public Iterator<HandlerInfo> getHandlers() {
    return handlers.iterator();
  }

  public void setHandlersList(List<? extends HandlerInfo> handlers) {
    // Copied, so later changes to the given list do not change the chain that getHandlers walks.
    this.handlers = new ArrayList<HandlerInfo>(handlers);
  }

  /** A SOAP role the chain acts in; the handlers carry their own roles, so the chain keeps none. */
  public void addRole(String role) {
  }
}
