/*
 * A named service that keeps its ports in the order they were added.
 */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A modelled service and its ports.
 */
public class Service extends ModelObject {
  private final QName name;
  private final List<Port> ports = new ArrayList<Port>();

  public Service(QName name) {
    this.name = name;
  }

  public QName getName() {
    return name;
  }

  public Iterator<Port> getPorts() {
    return ports.iterator();
  }

  /**
   * Returns the live list, so ports added or removed through it change the service itself.
   */
  public List<Port> getPortsList() {
    return ports;
  }

  public void addPort(Port port) {
    ports.add(port);
  }
}
