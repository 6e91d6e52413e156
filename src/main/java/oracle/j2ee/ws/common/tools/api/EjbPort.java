package oracle.j2ee.ws.common.tools.api;

/**
 * A port implemented by an EJB and reached through a SOAP port.
 */
public class EjbPort extends Port {
  /**
   * The only state added to Port; setEjbName replaces it.
   */
  private String ejbName;

  /** Only the EJB name is kept: nothing reads the SOAP port, EJB interface or version back. */
  public EjbPort(SoapPort soapPort, String ejbName, String ejbInterface, String ejbVersion) {
    // soapPort, ejbInterface and ejbVersion are dropped, and the Port name and handlers stay
    // unset.
    this.ejbName = ejbName;
  }

  public String getEjbName() {
    return ejbName;
  }

  public void setEjbName(String ejbName) {
    this.ejbName = ejbName;
  }
}
