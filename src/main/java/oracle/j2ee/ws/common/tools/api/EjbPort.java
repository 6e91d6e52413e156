package oracle.j2ee.ws.common.tools.api;

/**
 * A port implemented by an EJB and reached through a SOAP port.
 */
public class EjbPort extends Port {
  private final SoapPort soapPort;
  private String ejbName;
  private String ejbInterface;
  private String ejbVersion;

  public EjbPort(SoapPort soapPort, String ejbName, String ejbInterface, String ejbVersion) {
    this.soapPort = soapPort;
    this.ejbName = ejbName;
    this.ejbInterface = ejbInterface;
    this.ejbVersion = ejbVersion;
  }

  public SoapPort getSoapPort() {
    return soapPort;
  }

  public String getEjbName() {
    return ejbName;
  }

  public void setEjbName(String ejbName) {
    this.ejbName = ejbName;
  }

  /** The EJB interface the port calls, or null for the bean itself. */
  public String getEjbInterface() {
    return ejbInterface;
  }

  /** The EJB version, such as "3.0". */
  public String getEjbVersion() {
    return ejbVersion;
  }
}
