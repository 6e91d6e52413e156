package oracle.j2ee.ws.server.mgmt.runtime;

import oracle.webservices.management.ConfigurationStore;

/**
 * The <code>ServerInterceptorConfig</code> manages the InterceptorConfig information
 * on the server side.
 * 
 */
public class ServerInterceptorConfig extends OC4JInterceptorConfig {
    
  /**
   * Create and initialize an InterceptorConfig instance for the server.
   * 
   * @param configStore The <code>ConfigurationStore</code> to use.
   */
  public ServerInterceptorConfig(ConfigurationStore configStore) {
    super(configStore);          
  }

  /**
   * Called after the application with the specified application name has been deployed.
   * No additional work is needed here on the server side.
   * 
   * @param application The name of the application that has been deployed to the server. 
   */
  public void applicationDeployed(String application) {
  }

  /**
   * Called after the application with the specified application name has been undeployed
   * from the server. Removes the application's configuration.
   * 
   * @param application The name of the application that has been undeployed from the server. 
   */
  public void applicationUndeployed(String application) {
    // Undeploy drops the application's stored interceptor configuration. Deploy needs no matching
    // step, because configuration is added as ports initialize.
    removeApplication(application);
  }
}
