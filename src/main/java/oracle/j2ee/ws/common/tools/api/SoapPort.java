package oracle.j2ee.ws.common.tools.api;

import java.util.Properties;

/**
 * A SOAP port, over HTTP or (with a JMS address) over JMS.
 */
public class SoapPort extends Port {
  private String uri;
  private boolean uriDefault;
  private Properties proprietaryProperties;
  private String soapVersion = "1.1";
  private String jmsAddress;
  private boolean restSupport;

  /** The endpoint's address below the context root. */
  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  /** True when the uri is a default, not one the user gave. */
  public boolean isUriDefault() {
    return uriDefault;
  }

  public void setUriDefault(boolean uriDefault) {
    this.uriDefault = uriDefault;
  }

  /** Runtime properties of the port (for example factoryType, ejbJndiName). */
  public Properties getProprietaryProperties() {
    return proprietaryProperties;
  }

  public void setProprietaryProperties(Properties proprietaryProperties) {
    this.proprietaryProperties = proprietaryProperties;
  }

  /** "1.1" or "1.2". */
  public String getSoapVersion() {
    return soapVersion;
  }

  public void setSoapVersion(String soapVersion) {
    this.soapVersion = soapVersion;
  }

  public String getJmsAddress() {
    return jmsAddress;
  }

  public void setJmsAddress(String jmsAddress) {
    this.jmsAddress = jmsAddress;
  }

  public boolean isRestSupport() {
    return restSupport;
  }

  public void setRestSupport(boolean restSupport) {
    this.restSupport = restSupport;
  }
}
