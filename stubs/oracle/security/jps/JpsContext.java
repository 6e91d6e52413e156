/* Stand-in for Oracle Platform Security's oracle.security.jps.JpsContext: the security services of the platform. */
package oracle.security.jps;

import oracle.security.jps.service.credstore.CredentialStore;

/**
 * The security services of the platform. The only one here is an empty
 * credential store.
 */
public class JpsContext {
  private final CredentialStore credentialStore = new CredentialStore();

  JpsContext() {
  }

  /** Returns the service of that type, or null if the platform has none. */
  public Object getServiceInstance(Class<?> serviceType) {
    return serviceType == CredentialStore.class ? credentialStore : null;
  }
}
