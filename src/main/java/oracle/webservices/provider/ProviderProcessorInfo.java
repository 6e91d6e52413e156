package oracle.webservices.provider;

import oracle.webservices.WebServiceEndpointInfo;

/**
 * The runtime's processor of one provider endpoint.
 */
public interface ProviderProcessorInfo {

  WebServiceEndpointInfo getEndpoint();

  /**
   * The configuration of the provider this endpoint belongs to.
   */
  ProviderConfig getProviderConfig();
}
