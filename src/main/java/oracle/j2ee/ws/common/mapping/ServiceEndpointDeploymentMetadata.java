/*
 * Combines an endpoint's WSDL mapping with its deployment settings. The WSDL names, port,
 * location, endpoint interface, implementation class and async service are read and written
 * through the held EndpointMapping on each call, so replacing it with setEndpointMapping changes
 * what every one of those accessors returns. Method mappings come back only when the held mapping
 * is a ServiceEndpointInterfaceMapping. The other settings live in plain fields: the booleans
 * start false, the MTOM threshold is 0, and policyReferences starts as an empty object.
 */
package oracle.j2ee.ws.common.mapping;

import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.policy.PolicyReferences;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.transaction.WSATConfig;

/**
 * What deploying an annotated endpoint needs: its WSDL mapping (kept in an
 * {@link EndpointMapping}, whose names are reached through this class) and
 * the deployment settings found in annotations and descriptors.
 */
public class ServiceEndpointDeploymentMetadata {
  /**
   * Holds the WSDL names themselves; this class keeps no copies of them.
   */
  private EndpointMapping endpointMapping;
  private boolean providerTypeImplementation;
  private boolean seiNeedsGeneration;
  private String servletLinkName;
  private String portComponentName;
  private String endpointAddressSubContextUri;
  private String endpointIdentifier;
  private UDDIPublicationMapping uddiPublicationMapping;
  private boolean enableMTOM;
  private int mtomThreshold;
  private WSATConfig wsatConfig;
  /**
   * Created with the object and never replaced, since there is no setter; callers change policies
   * through the returned object.
   */
  private PolicyReferences policyReferences = new PolicyReferences();

  public ServiceEndpointDeploymentMetadata() {
    // The no-argument form supplies an empty EndpointMapping, so the delegating setters work right
    // after construction.
    this(new EndpointMapping());
  }

  public ServiceEndpointDeploymentMetadata(EndpointMapping endpointMapping) {
    // Null is not checked here; with a null mapping, every delegating accessor would throw
    // NullPointerException.
    this.endpointMapping = endpointMapping;
  }

  public EndpointMapping getEndpointMapping() {
    return endpointMapping;
  }

  public void setEndpointMapping(EndpointMapping endpointMapping) {
    // Replacing the mapping drops any names set earlier through this object, because they were
    // stored in the old mapping.
    this.endpointMapping = endpointMapping;
  }

  /** The method mappings of the service endpoint interface; null for a provider endpoint. */
  public List<MethodOperationMapping> getMethodOperationMapping() {
    // Only a ServiceEndpointInterfaceMapping carries method mappings; a plain EndpointMapping, as
    // used for a provider endpoint, gives null.
    if (endpointMapping instanceof ServiceEndpointInterfaceMapping) {
      return ((ServiceEndpointInterfaceMapping) endpointMapping).getMethodOperationMapping();
    }
    return null;
  }

  public QName getWsdlServiceName() {
    return endpointMapping.getWsdlServiceName();
  }

  public void setWsdlServiceName(QName name) {
    endpointMapping.setWsdlServiceName(name);
  }

  public QName getWsdlPortType() {
    return endpointMapping.getWsdlPortType();
  }

  public void setWsdlPortType(QName name) {
    endpointMapping.setWsdlPortType(name);
  }

  public QName getWsdlBinding() {
    return endpointMapping.getWsdlBinding();
  }

  public void setWsdlBinding(QName name) {
    endpointMapping.setWsdlBinding(name);
  }

  /**
   * The location, port and implementation class can only be read through this class; they are set
   * on the EndpointMapping directly.
   */
  public String getWsdlLocation() {
    return endpointMapping.getWsdlLocation();
  }

  public Port getPort() {
    return endpointMapping.getPort();
  }

  public String getProtocolBindingUri() {
    return endpointMapping.getProtocolBindingUri();
  }

  public void setProtocolBindingURI(String uri) {
    endpointMapping.setProtocolBindingUri(uri);
  }

  public String getServiceEndpointInterface() {
    return endpointMapping.getServiceEndpointInterface();
  }

  public void setServiceEndpointInterface(String className) {
    endpointMapping.setServiceEndpointInterface(className);
  }

  public String getServiceImplBean() {
    return endpointMapping.getServiceImplBean();
  }

  public AsyncService getAsyncService() {
    return endpointMapping.getAsyncService();
  }

  public void setAsyncService(AsyncService asyncService) {
    endpointMapping.setAsyncService(asyncService);
  }

  /** True when the endpoint answers asynchronously (it has an async service configuration). */
  public boolean isAsyncResponse() {
    // Setting the async service to null makes this false again.
    return getAsyncService() != null;
  }

  public boolean isProviderTypeImplementation() {
    return providerTypeImplementation;
  }

  public void setProviderTypeImplementation(boolean providerTypeImplementation) {
    this.providerTypeImplementation = providerTypeImplementation;
  }

  /** True when the endpoint interface does not exist yet and is generated from the WSDL. */
  public boolean isSeiNeedsGeneration() {
    return seiNeedsGeneration;
  }

  public void setSeiNeedsGeneration(boolean seiNeedsGeneration) {
    this.seiNeedsGeneration = seiNeedsGeneration;
  }

  public String getServletLinkName() {
    return servletLinkName;
  }

  public void setServletLinkName(String servletLinkName) {
    this.servletLinkName = servletLinkName;
  }

  /** The port component's name; when none is given, the port type's local name (as JAX-RPC names it). */
  public String getPortComponentName() {
    // For example, with no name set and port type {urn:x}EchoPort, this returns "EchoPort". If
    // both are null, it returns null. A name that has been set always wins.
    if (portComponentName == null && getWsdlPortType() != null) {
      return getWsdlPortType().getLocalPart();
    }
    return portComponentName;
  }

  public void setPortComponentName(String portComponentName) {
    this.portComponentName = portComponentName;
  }

  public String getEndpointAddressSubContextUri() {
    return endpointAddressSubContextUri;
  }

  public void setEndpointAddressSubContextUri(String uri) {
    this.endpointAddressSubContextUri = uri;
  }

  public String getEndpointIdentifier() {
    return endpointIdentifier;
  }

  public void setEndpointIdentifier(String endpointIdentifier) {
    this.endpointIdentifier = endpointIdentifier;
  }

  public UDDIPublicationMapping getUddiPublicationMapping() {
    return uddiPublicationMapping;
  }

  public void setUddiPublicationMapping(UDDIPublicationMapping mapping) {
    this.uddiPublicationMapping = mapping;
  }

  public boolean isEnableMTOM() {
    // False until it is set; the threshold beside it is kept separately.
    return enableMTOM;
  }

  public void setEnableMTOM(boolean enableMTOM) {
    this.enableMTOM = enableMTOM;
  }

  public int getMtomThreshold() {
    return mtomThreshold;
  }

  public WSATConfig getWSATConfig() {
    return wsatConfig;
  }

  public void setWSATConfig(WSATConfig config) {
    this.wsatConfig = config;
  }

  public PolicyReferences getPolicyReferences() {
    // Returns the live object, so changes made by a caller stay with this endpoint.
    return policyReferences;
  }
}
