package oracle.j2ee.ws.common.processor.config;

import javax.xml.namespace.QName;

/**
 * Model from a WSDL document (at the location). The modeler reads only the
 * document; of how its ports are implemented only the default service
 * endpoint interface is kept (for ports the mapping does not name).
 */
public class WSDLModelInfo extends ModelInfo {
  /**
   * Null until set. A port whose binding no mapping names gets its tie built for this interface;
   * without one, that port's tie fails.
   */
  private String defaultServiceEndpointInterface;

  public void setSearchSchema(boolean searchSchema) {
  }

  public void setDefaultServiceEndpointInterface(String className) {
    defaultServiceEndpointInterface = className;
  }

  public String getDefaultServiceEndpointInterface() {
    return defaultServiceEndpointInterface;
  }

  public void setServletImplClassName(String className) {
  }

  public void setUseDimeEncoding(boolean useDimeEncoding) {
  }

  public void addDimePort(QName port) {
  }
}
