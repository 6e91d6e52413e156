package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The model of a web service description that the processor builds and its
 * actions work on: the services with their ports and operations.
 */
public class Model extends ModelObject {
  private final QName name;
  private final List<Service> services = new ArrayList<Service>();
  /**
   * False until set. The WSDL modeler sets it only when the document declares no service at all.
   * Services whose ports were all skipped still count.
   */
  private boolean partialWsdl;

  public Model(QName name) {
    this.name = name;
  }

  /**
   * Services in the order added; ties are written in this order.
   */
  public Iterator<Service> getServices() {
    return services.iterator();
  }

  public void addService(Service service) {
    services.add(service);
  }

  /** True when the WSDL has port types and bindings but no service. */
  public boolean isPartialWsdl() {
    return partialWsdl;
  }

  public void setPartialWsdl(boolean partialWsdl) {
    this.partialWsdl = partialWsdl;
  }
}
