package oracle.j2ee.ws.common.tools.api;

import javax.xml.namespace.QName;

/**
 * A port of a web service being assembled: its WSDL port name and the
 * handlers configured on it. Subclasses say how the port is reached.
 */
public class Port {
  private QName name;
  /**
   * Kept as given, not copied; null until set.
   */
  private Handler[] handlers;

  public QName getName() {
    return name;
  }

  public void setName(QName name) {
    this.name = name;
  }

  public Handler[] getHandlers() {
    return handlers;
  }

  public void setHandlers(Handler[] handlers) {
    this.handlers = handlers;
  }
}
