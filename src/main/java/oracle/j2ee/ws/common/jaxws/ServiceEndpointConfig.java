package oracle.j2ee.ws.common.jaxws;

/**
 * The classes of an endpoint by name, as deployment finds them before they
 * are loaded: the implementation bean, the endpoint interface and the
 * contract class (the interface, or the bean when it has none).
 */
public class ServiceEndpointConfig {
  /**
   * Class names as deployment gives them. A null or empty name counts as absent:
   * ServiceEndpointInfo loads it as null.
   */
  private String endpointBeanClass;
  private String endpointInterfaceClass;
  /**
   * Left null, the loaded contract becomes the endpoint interface, or the bean when there is no
   * interface.
   */
  private String contractClass;
  /**
   * Copied into ServiceEndpointInfo when it is built from this configuration.
   */
  private boolean ejbServant;

  public String getEndpointBeanClass() {
    return endpointBeanClass;
  }

  public void setEndpointBeanClass(String endpointBeanClass) {
    this.endpointBeanClass = endpointBeanClass;
  }

  public String getEndpointInterfaceClass() {
    return endpointInterfaceClass;
  }

  public void setEndpointInterfaceClass(String endpointInterfaceClass) {
    this.endpointInterfaceClass = endpointInterfaceClass;
  }

  public String getContractClass() {
    return contractClass;
  }

  public void setContractClass(String contractClass) {
    this.contractClass = contractClass;
  }

  public boolean isEjbServant() {
    return ejbServant;
  }

  public void setEjbServant(boolean ejbServant) {
    this.ejbServant = ejbServant;
  }
}
