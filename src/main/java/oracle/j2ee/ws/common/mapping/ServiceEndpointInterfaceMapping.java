package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * How a service endpoint interface maps to WSDL: the endpoint's WSDL names,
 * the mapping of each method, and the BPEL partner link it publishes.
 */
public class ServiceEndpointInterfaceMapping extends EndpointMapping {
  private final List<MethodOperationMapping> methodOperationMapping = new ArrayList<MethodOperationMapping>();
  private String partnerLinkName;
  private String partnerLinkRoleName;
  private boolean publishPartnerLink;

  public List<MethodOperationMapping> getMethodOperationMapping() {
    return methodOperationMapping;
  }

  public void addMethodOperationMapping(MethodOperationMapping mapping) {
    methodOperationMapping.add(mapping);
  }

  public String getPartnerLinkName() {
    return partnerLinkName;
  }

  public void setPartnerLinkName(String partnerLinkName) {
    this.partnerLinkName = partnerLinkName;
  }

  public String getPartnerLinkRoleName() {
    return partnerLinkRoleName;
  }

  public void setPartnerLinkRoleName(String partnerLinkRoleName) {
    this.partnerLinkRoleName = partnerLinkRoleName;
  }

  public boolean isPublishPartnerLink() {
    return publishPartnerLink;
  }

  public void setPublishPartnerLink(boolean publishPartnerLink) {
    this.publishPartnerLink = publishPartnerLink;
  }
}
