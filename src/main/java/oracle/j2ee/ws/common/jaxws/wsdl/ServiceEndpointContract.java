package oracle.j2ee.ws.common.jaxws.wsdl;

import javax.wsdl.Definition;

/**
 * The generated contract of an endpoint: its service WSDL.
 */
public class ServiceEndpointContract {
  private final Definition serviceWSDL;

  /**
   * The definition is stored as passed, not copied, so later changes to it show through
   * getServiceWSDL.
   */
  public ServiceEndpointContract(Definition serviceWSDL) {
    this.serviceWSDL = serviceWSDL;
  }

  public Definition getServiceWSDL() {
    return serviceWSDL;
  }
}
