package oracle.j2ee.ws.server.provider;

import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.ProviderPlatformAdapter;

/**
 * Gives the provider platform adapter of the platform the server runs on
 * (see PlatformAdapterManager).
 */
public class ProviderPlatformManager {

  public static ProviderPlatformAdapter getProviderPlatformAdapter() {
    // Looked up on every call, not kept here, so it always follows the manager's current adapter.
    return PlatformAdapterManager.getInstance().getProviderAdapter();
  }
}
