/* Stand-in for Oracle Platform Security's oracle.security.jps.callback.TenantCallback: asks for the tenant of the identity to assert. */
package oracle.security.jps.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks a callback handler for the tenant of the user to run work as.
 */
public class TenantCallback implements Callback {
  private String tenantName;

  public void setTenantName(String tenantName) {
    this.tenantName = tenantName;
  }
}
