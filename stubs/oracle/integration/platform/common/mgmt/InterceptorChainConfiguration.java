/* Stand-in for the SOA fabric's oracle.integration.platform.common.mgmt.InterceptorChainConfiguration: the make-up of an interceptor chain. */
package oracle.integration.platform.common.mgmt;

/**
 * Says which interceptors a chain holds; here no policy interceptors are
 * configured, so a chain holds none.
 */
public class InterceptorChainConfiguration {
}
