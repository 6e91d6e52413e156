/* Stand-in for Oracle Platform Security's oracle.security.jps.runtime.AppSecurityContext: the security context of the current user. */
package oracle.security.jps.runtime;

import oracle.security.jps.JpsException;
import oracle.security.opss.runtime.TenantInfo;

/**
 * The security context of the current user. There are no tenants here, so
 * the user belongs to none.
 */
public class AppSecurityContext {
  private static final AppSecurityContext USER_CONTEXT = new AppSecurityContext();

  private AppSecurityContext() {
  }

  public static AppSecurityContext getUserSecurityContext() throws JpsException {
    return USER_CONTEXT;
  }

  /** Returns the tenant of the user: none. */
  public TenantInfo getTenantInfo() {
    return null;
  }
}
