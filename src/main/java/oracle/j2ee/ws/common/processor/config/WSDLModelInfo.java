package oracle.j2ee.ws.common.processor.config;

import javax.xml.namespace.QName;

/**
 * Model from a WSDL document (at the location). The modeler reads only the
 * document; how its ports are implemented is taken and not kept.
 */
public class WSDLModelInfo extends ModelInfo {

  public void setSearchSchema(boolean searchSchema) {
  }

  public void setDefaultServiceEndpointInterface(String className) {
  }

  public void setServletImplClassName(String className) {
  }

  public void setUseDimeEncoding(boolean useDimeEncoding) {
  }

  public void addDimePort(QName port) {
  }
}
