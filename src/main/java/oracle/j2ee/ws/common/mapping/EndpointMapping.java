package oracle.j2ee.ws.common.mapping;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.tools.api.Port;

/**
 * How an endpoint maps to WSDL: its service, port type, binding, port and
 * the WSDL document. A provider endpoint has only this; an endpoint with a
 * service endpoint interface has a {@link ServiceEndpointInterfaceMapping}.
 */
public class EndpointMapping {
  /**
   * None of these is required: each is null until its setter is called, and nothing here checks
   * them against each other.
   */
  private QName wsdlServiceName;
  private QName wsdlPortType;
  private QName wsdlBinding;
  private String wsdlLocation;
  private Port port;
  private String protocolBindingUri;
  /**
   * The interface and bean are held as class names, so no class is loaded by this mapping.
   */
  private String serviceEndpointInterface;
  private String serviceImplBean;
  /**
   * Set only for an endpoint that answers asynchronously;
   * ServiceEndpointDeploymentMetadata.isAsyncResponse tests it for null.
   */
  private AsyncService asyncService;

  public QName getWsdlServiceName() {
    return wsdlServiceName;
  }

  public void setWsdlServiceName(QName wsdlServiceName) {
    this.wsdlServiceName = wsdlServiceName;
  }

  public QName getWsdlPortType() {
    return wsdlPortType;
  }

  public void setWsdlPortType(QName wsdlPortType) {
    this.wsdlPortType = wsdlPortType;
  }

  public QName getWsdlBinding() {
    return wsdlBinding;
  }

  public void setWsdlBinding(QName wsdlBinding) {
    this.wsdlBinding = wsdlBinding;
  }

  public String getWsdlLocation() {
    return wsdlLocation;
  }

  public void setWsdlLocation(String wsdlLocation) {
    this.wsdlLocation = wsdlLocation;
  }

  public Port getPort() {
    return port;
  }

  public void setPort(Port port) {
    this.port = port;
  }

  public String getProtocolBindingUri() {
    return protocolBindingUri;
  }

  public void setProtocolBindingUri(String protocolBindingUri) {
    this.protocolBindingUri = protocolBindingUri;
  }

  /** The class name of the service endpoint interface. */
  public String getServiceEndpointInterface() {
    return serviceEndpointInterface;
  }

  public void setServiceEndpointInterface(String serviceEndpointInterface) {
    this.serviceEndpointInterface = serviceEndpointInterface;
  }

  /** The class name of the implementation bean. */
  public String getServiceImplBean() {
    return serviceImplBean;
  }

  public void setServiceImplBean(String serviceImplBean) {
    this.serviceImplBean = serviceImplBean;
  }

  public AsyncService getAsyncService() {
    return asyncService;
  }

  public void setAsyncService(AsyncService asyncService) {
    this.asyncService = asyncService;
  }
}
