package oracle.j2ee.ws.common.processor.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Model from a WSDL document (at the location) and how its ports are
 * implemented.
 */
public class WSDLModelInfo extends ModelInfo {
  private boolean searchSchema;
  private String defaultServiceEndpointInterface;
  private String servletImplClassName;
  private boolean useDimeEncoding;
  private final List<QName> dimePorts = new ArrayList<QName>();

  public boolean isSearchSchema() {
    return searchSchema;
  }

  public void setSearchSchema(boolean searchSchema) {
    this.searchSchema = searchSchema;
  }

  public String getDefaultServiceEndpointInterface() {
    return defaultServiceEndpointInterface;
  }

  public void setDefaultServiceEndpointInterface(String className) {
    this.defaultServiceEndpointInterface = className;
  }

  public String getServletImplClassName() {
    return servletImplClassName;
  }

  public void setServletImplClassName(String className) {
    this.servletImplClassName = className;
  }

  public boolean isUseDimeEncoding() {
    return useDimeEncoding;
  }

  public void setUseDimeEncoding(boolean useDimeEncoding) {
    this.useDimeEncoding = useDimeEncoding;
  }

  public List<QName> getDimePorts() {
    return dimePorts;
  }

  public void addDimePort(QName port) {
    dimePorts.add(port);
  }
}
