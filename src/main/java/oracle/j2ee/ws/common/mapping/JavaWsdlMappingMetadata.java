package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The content of a JAX-RPC mapping file: which Java package each XML
 * namespace maps to, and how each service endpoint interface maps to WSDL.
 */
public class JavaWsdlMappingMetadata {
  private final Map<String, String> packageMappings = new LinkedHashMap<String, String>();
  private final List<ServiceEndpointInterfaceMapping> seiMappings = new ArrayList<ServiceEndpointInterfaceMapping>();

  /** Namespace URI to Java package name. */
  public Map<String, String> getPackageMappings() {
    return packageMappings;
  }

  public void addPackageMapping(String namespaceUri, String packageName) {
    packageMappings.put(namespaceUri, packageName);
  }

  public List<ServiceEndpointInterfaceMapping> getServiceEndpointInterfaceMappings() {
    return seiMappings;
  }

  public ServiceEndpointInterfaceMapping getServiceEndpointInterfaceMapping(int index) {
    return seiMappings.get(index);
  }

  public void addServiceEndpointInterfaceMapping(ServiceEndpointInterfaceMapping mapping) {
    seiMappings.add(mapping);
  }
}
