package oracle.j2ee.ws.common.tools.api;

/**
 * A port type being modelled from Java: the endpoint interface, its
 * implementation class, and the port it is exposed on. Nothing reads them
 * back, so they are not kept.
 */
public class PortType {

  public void setSei(String sei) {
  }

  public void setImpl(String impl) {
  }

  public void setPort(Port port) {
  }
}
