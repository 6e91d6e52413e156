package oracle.j2ee.ws.server.deployment;

import javax.xml.namespace.QName;

/**
 * Where a handler chain of a deployment descriptor applies: all endpoints, or
 * those of a port or service name pattern, or of a list of protocol bindings.
 */
public interface HandlerChainInfo {

  /** What the chain's search pattern or binding list selects on. */
  enum TARGET { ALL, PORT, SERVICE, PROTOCOL }

  /** The protocol bindings (space separated ids) the chain applies to, or null. */
  String getBindingIDList();

  /** The port or service name pattern the chain applies to, or null. */
  QName getSearchPattern();

  /**
   * Tells which of getSearchPattern and getBindingIDList selects the endpoints; ALL selects every
   * endpoint.
   */
  TARGET getTarget();
}
