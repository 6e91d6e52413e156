/* Stand-in for the SOA fabric's oracle.fabric.common.mgmt.InterceptorConfiguration: the settings an interceptor is given. */
package oracle.fabric.common.mgmt;

/**
 * The configuration handed to an interceptor when a chain is built.
 */
public interface InterceptorConfiguration {
}
