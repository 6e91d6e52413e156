package oracle.j2ee.ws.common.processor.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.j2ee.ws.common.tools.util.HandlerInfo;

/**
 * The JAX-RPC handler chain of a modelled port: its handlers in order and
 * the SOAP roles the chain acts in.
 */
public class HandlerChainInfo {
  private List<HandlerInfo> handlers = new ArrayList<HandlerInfo>();
  private final Set<String> roles = new HashSet<String>();

  public Iterator<HandlerInfo> getHandlers() {
    return handlers.iterator();
  }

  public List<HandlerInfo> getHandlersList() {
    return handlers;
  }

  public void setHandlersList(List<? extends HandlerInfo> handlers) {
    this.handlers = new ArrayList<HandlerInfo>(handlers);
  }

  public void add(HandlerInfo handler) {
    handlers.add(handler);
  }

  public Set<String> getRoles() {
    return roles;
  }

  public void addRole(String role) {
    roles.add(role);
  }
}
