package oracle.webservices.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of one message handed to a {@link Provider}: named properties
 * set by the transport (names such as <code>transport.http.pathInfo</code>)
 * and the runtime, and the response envelope configured for the endpoint.
 */
public class MessageContext {

  /**
   * A plain HashMap, so it is not synchronized. getProperty returns null both for a name never set
   * and for one set to null.
   */
  private final Map<String, Object> properties = new HashMap<String, Object>();
  private String responseSoapXml;

  public MessageContext() {
  }

  public Object getProperty(String name) {
    return properties.get(name);
  }

  public void setProperty(String name, Object value) {
    // Setting the same name again replaces its value.
    properties.put(name, value);
  }

  /** The response envelope configured for the endpoint, if any. */
  public String getResponseSoapXml() {
    return responseSoapXml;
  }

  public void setResponseSoapXml(String responseSoapXml) {
    this.responseSoapXml = responseSoapXml;
  }
}
