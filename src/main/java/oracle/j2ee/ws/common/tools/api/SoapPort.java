package oracle.j2ee.ws.common.tools.api;

import java.util.Properties;

/**
 * A SOAP 1.1 port over HTTP.
 */
public class SoapPort extends Port {
  /**
   * The address as given; null until set.
   */
  private String uri;

  /** The endpoint's address below the context root. */
  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  /** Whether the uri is a default, not one the user gave; it is used the same either way. */
  public void setUriDefault(boolean uriDefault) {
  }

  /** Runtime properties of the port (for example factoryType, ejbJndiName); not needed here. */
  public void setProprietaryProperties(Properties proprietaryProperties) {
  }

  /** "1.1". */
  public String getSoapVersion() {
    // Always "1.1", whatever else is set on the port.
    return "1.1";
  }

  /** The JMS address: null, as the port is reached over HTTP. */
  public String getJmsAddress() {
    // Always null.
    return null;
  }

  /** False: the port takes SOAP requests only. */
  public boolean isRestSupport() {
    // Always false.
    return false;
  }
}
