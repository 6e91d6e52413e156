package oracle.webservices.model;

import javax.xml.namespace.QName;

/**
 * A service of a {@link Model}.
 */
public interface Service {

  QName getName();

  /**
   * All ports; use getPort to find one by its local name.
   */
  Port[] getPorts();

  /** The port of that local name, or null. */
  Port getPort(String localName);
}
