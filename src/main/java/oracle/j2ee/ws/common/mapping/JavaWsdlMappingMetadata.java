package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a JAX-RPC mapping file: how each service endpoint interface
 * maps to WSDL.
 */
public class JavaWsdlMappingMetadata {
  /**
   * In document order when filled by JaxRpcMappingXml1_1; the getter returns this list itself.
   */
  private final List<ServiceEndpointInterfaceMapping> seiMappings = new ArrayList<ServiceEndpointInterfaceMapping>();

  public ServiceEndpointInterfaceMapping getServiceEndpointInterfaceMapping(int index) {
    // An index out of range throws IndexOutOfBoundsException.
    return seiMappings.get(index);
  }

  public List<ServiceEndpointInterfaceMapping> getServiceEndpointInterfaceMappings() {
    return seiMappings;
  }

  public void addServiceEndpointInterfaceMapping(ServiceEndpointInterfaceMapping mapping) {
    seiMappings.add(mapping);
  }
}
