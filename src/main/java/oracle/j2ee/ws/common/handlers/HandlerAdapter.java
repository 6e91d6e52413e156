package oracle.j2ee.ws.common.handlers;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A configured JAX-WS / JAX-RPC handler as read from a handler chain file or
 * deployment descriptor: its name, class, init params, SOAP headers and roles,
 * and the handler chain it belongs to.
 */
public interface HandlerAdapter {

  String getName();

  String getClassName();

  /** Init params, name to value. */
  Map getInitParams();

  List<QName> getSoapHeaderNames();

  /**
   * The SOAP roles configured for the handler.
   */
  List<String> getSoapRoleNames();

  /** The names of the ports the handler is restricted to (may be empty). */
  Set<String> getPorts();

  /**
   * Decides through appliesTo which ports the handler is added to.
   */
  HandlerChainInfo getHandlerChainInfo();
}
