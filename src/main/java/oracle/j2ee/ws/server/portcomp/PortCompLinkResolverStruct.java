package oracle.j2ee.ws.server.portcomp;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * What a port-component-link resolves to: the WSDL port of the linked
 * endpoint and the address it is served at.
 */
public class PortCompLinkResolverStruct implements Serializable {
  private QName wsdlPort;
  private String endpointAddressURL;

  public QName getWsdlPort() {
    return wsdlPort;
  }

  public void setWsdlPort(QName wsdlPort) {
    this.wsdlPort = wsdlPort;
  }

  public String getEndpointAddressURL() {
    return endpointAddressURL;
  }

  public void setEndpointAddressURL(String endpointAddressURL) {
    this.endpointAddressURL = endpointAddressURL;
  }
}
