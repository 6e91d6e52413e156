/* Stand-in for Oracle Platform Security's oracle.security.opss.runtime.TenantInfo: the tenant of a user. */
package oracle.security.opss.runtime;

/**
 * The tenant that a user belongs to.
 */
public interface TenantInfo {
  String getTenantName();
}
