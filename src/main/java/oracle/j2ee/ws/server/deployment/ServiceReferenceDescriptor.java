package oracle.j2ee.ws.server.deployment;

import com.evermind.util.AbstractDescribable;

import java.io.File;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

/**
 * A service reference of a module (service-ref): its JNDI name, service
 * interface, the WSDL and JAX-RPC mapping files packaged with it, the WSDL
 * location that may override them, its ports and custom type mappings.
 */
public class ServiceReferenceDescriptor implements AbstractDescribable {
  /** The generic JAX-RPC service interface; any other is generated from the WSDL. */
  private static final String GENERIC_SERVICE_INTERFACE = "javax.xml.rpc.Service";

  private final String name;
  private final String serviceInterface;
  private final String wsdlFileUri;
  private final String mappingFileUri;
  private URL wsdlFileUrl;
  private URL wsdlOverride;
  private String wsdlOverrideLastModified;
  private final Set<ServiceRefPortInfo> portsInfo = new LinkedHashSet<ServiceRefPortInfo>();
  private CustomTypeMapping[] typeMappings;
  private Object runtimeData;

  /**
   * @param name the service-ref-name, e.g. "service/Echo"
   * @param serviceInterface the class name of the service interface
   * @param wsdlFileUri the wsdl-file, a path in the module; null if none
   * @param mappingFileUri the jaxrpc-mapping-file, a path in the module; null if none
   */
  public ServiceReferenceDescriptor(String name, String serviceInterface, String wsdlFileUri, String mappingFileUri) {
    this.name = name;
    this.serviceInterface = serviceInterface;
    this.wsdlFileUri = wsdlFileUri;
    this.mappingFileUri = mappingFileUri;
  }

  public String getName() {
    return name;
  }

  public String getServiceInterface() {
    return serviceInterface;
  }

  public boolean hasGenericServiceInterface() {
    return GENERIC_SERVICE_INTERFACE.equals(serviceInterface);
  }

  public boolean hasGeneratedServiceInterface() {
    return serviceInterface != null && !hasGenericServiceInterface();
  }

  public boolean hasWsdlFile() {
    return wsdlFileUri != null;
  }

  public String getWsdlFileUri() {
    return wsdlFileUri;
  }

  /** The local copy of the WSDL file that deployment made. */
  public URL getWsdlFileUrl() {
    return wsdlFileUrl;
  }

  public void setWsdlFileUrl(URL wsdlFileUrl) {
    this.wsdlFileUrl = wsdlFileUrl;
  }

  public boolean hasMappingFile() {
    return mappingFileUri != null;
  }

  public String getMappingFileUri() {
    return mappingFileUri;
  }

  /** The WSDL location given at deployment instead of the packaged WSDL file; null if none. */
  public URL getWsdlOverride() {
    return wsdlOverride;
  }

  public void setWsdlOverride(URL wsdlOverride) {
    this.wsdlOverride = wsdlOverride;
  }

  public boolean hasWsdlOverride() {
    return wsdlOverride != null;
  }

  public boolean isWsdlOverrideAFile() {
    return wsdlOverride != null && "file".equals(wsdlOverride.getProtocol()) && new File(wsdlOverride.getFile()).isFile();
  }

  /** The time the overriding WSDL file was last modified, as deployment read it. */
  public String getWsdlOverrideLastModified() {
    return wsdlOverrideLastModified;
  }

  public void setWsdlOverrideLastModified(String wsdlOverrideLastModified) {
    this.wsdlOverrideLastModified = wsdlOverrideLastModified;
  }

  /** The ServiceRefPortInfos of the port-component-refs. */
  public Set getPortsInfo() {
    return portsInfo;
  }

  public void addPortInfo(ServiceRefPortInfo portInfo) {
    portsInfo.add(portInfo);
  }

  /** The custom type mappings of the reference; null if none. */
  public CustomTypeMapping[] getTypeMappings() {
    return typeMappings;
  }

  public void setTypeMappings(CustomTypeMapping[] typeMappings) {
    this.typeMappings = typeMappings;
  }

  /** The data deployment keeps for the reference (a ServiceReferenceDescriptorRuntime). */
  public Object getRuntimeData() {
    return runtimeData;
  }

  public void setRuntimeData(Object runtimeData) {
    this.runtimeData = runtimeData;
  }
}
