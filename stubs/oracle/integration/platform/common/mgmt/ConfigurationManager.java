/* Stand-in for the SOA fabric's oracle.integration.platform.common.mgmt.ConfigurationManager: hands out the interceptor chain configuration. */
package oracle.integration.platform.common.mgmt;

import oracle.fabric.common.mgmt.ConfigurationException;

/**
 * Hands out the platform's interceptor chain configuration.
 */
public class ConfigurationManager {
  private static final ConfigurationManager INSTANCE = new ConfigurationManager();

  private final InterceptorChainsConfiguration chains = new InterceptorChainsConfiguration();

  public static ConfigurationManager getInstance() throws ConfigurationException {
    return INSTANCE;
  }

  public InterceptorChainsConfiguration getInterceptorChainsConfig() {
    return chains;
  }
}
