package oracle.j2ee.ws.server.deployment;

import com.evermind.util.AbstractDescribable;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

/**
 * A service reference of a module (service-ref): its JNDI name, service
 * interface and the WSDL and JAX-RPC mapping files packaged with it. It has
 * no overriding WSDL location, port-component-refs or custom type mappings.
 */
public class ServiceReferenceDescriptor implements AbstractDescribable {
  /** The generic JAX-RPC service interface; any other is generated from the WSDL. */
  private static final String GENERIC_SERVICE_INTERFACE = "javax.xml.rpc.Service";

  private final String name;
  private final String serviceInterface;
  private final String wsdlFileUri;
  private final String mappingFileUri;
  private URL wsdlFileUrl;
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

  /** The WSDL location given at deployment instead of the packaged WSDL file: none. */
  public URL getWsdlOverride() {
    return null;
  }

  public boolean hasWsdlOverride() {
    return false;
  }

  public boolean isWsdlOverrideAFile() {
    return false;
  }

  /** The time the overriding WSDL file was last modified; there is no such file, so it is not kept. */
  public void setWsdlOverrideLastModified(String wsdlOverrideLastModified) {
  }

  /** The ServiceRefPortInfos of the port-component-refs: none. */
  public Set getPortsInfo() {
    return Collections.emptySet();
  }

  /** The custom type mappings of the reference: none. */
  public CustomTypeMapping[] getTypeMappings() {
    return null;
  }

  /** The data deployment keeps for the reference (a ServiceReferenceDescriptorRuntime). */
  public Object getRuntimeData() {
    return runtimeData;
  }

  public void setRuntimeData(Object runtimeData) {
    this.runtimeData = runtimeData;
  }
}
