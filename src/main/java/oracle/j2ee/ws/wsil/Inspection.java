package oracle.j2ee.ws.wsil;

import java.util.ArrayList;
import java.util.List;

/**
 * A WS-Inspection document: the services it lists and its links to other
 * inspection documents.
 */
public class Inspection {
  private final List<Service> services = new ArrayList<Service>();
  private final List<Link> links = new ArrayList<Link>();

  public void addService(Service service) {
    services.add(service);
  }

  public void addLink(Link link) {
    links.add(link);
  }

  /**
   * Returns the live list; services are written in the order they were added.
   */
  public List<Service> getServices() {
    return services;
  }

  public List<Link> getLinks() {
    return links;
  }
}
