/* Part of the stand-in for the SOA fabric's oracle.integration.platform.common.mgmt package: the configured interceptor chains. */
package oracle.integration.platform.common.mgmt;

/**
 * The interceptor chains of the platform, as the {@link ConfigurationManager}
 * hands them out.
 */
public class InterceptorChainsConfiguration {
  private final InterceptorChainConfiguration serviceChainConfig = new InterceptorChainConfiguration();

  /** Returns the chain that services run their messages through. */
  public InterceptorChainConfiguration getServiceChainConfig() {
    return serviceChainConfig;
  }
}
