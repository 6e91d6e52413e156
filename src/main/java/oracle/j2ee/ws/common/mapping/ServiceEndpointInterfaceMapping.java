package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * How a service endpoint interface maps to WSDL: the endpoint's WSDL names
 * and the mapping of each method. None asks to publish a BPEL partner link.
 */
public class ServiceEndpointInterfaceMapping extends EndpointMapping {
  /**
   * Mappings keep the order they are added in. Duplicates and null are kept as given.
   */
  private final List<MethodOperationMapping> methodOperationMapping = new ArrayList<MethodOperationMapping>();

  /**
   * Returns the list itself, not a copy, so a caller that adds to it changes this mapping.
   */
  public List<MethodOperationMapping> getMethodOperationMapping() {
    return methodOperationMapping;
  }

  public void addMethodOperationMapping(MethodOperationMapping mapping) {
    methodOperationMapping.add(mapping);
  }

  /** The partner link name; null: the port type's name is used. */
  public String getPartnerLinkName() {
    return null;
  }

  /** The partner link role name; null: the port type's name plus "Provider" is used. */
  public String getPartnerLinkRoleName() {
    return null;
  }

  /** False: the interface does not publish a partner link. */
  public boolean isPublishPartnerLink() {
    return false;
  }
}
