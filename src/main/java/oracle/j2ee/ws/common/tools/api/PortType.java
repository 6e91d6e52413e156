package oracle.j2ee.ws.common.tools.api;

/**
 * A port type being modelled from Java: the endpoint interface, its
 * implementation class, and the port it is exposed on.
 */
public class PortType {
  /**
   * sei and impl are class names as strings. The port is null until set.
   */
  private String sei;
  private String impl;
  private Port port;

  public String getSei() {
    return sei;
  }

  public void setSei(String sei) {
    this.sei = sei;
  }

  public String getImpl() {
    return impl;
  }

  public void setImpl(String impl) {
    this.impl = impl;
  }

  public Port getPort() {
    return port;
  }

  public void setPort(Port port) {
    this.port = port;
  }
}
