/* Stand-in for the SOA fabric's oracle.fabric.common.mgmt.ConfigurationException: the policy configuration cannot be had. */
package oracle.fabric.common.mgmt;

/**
 * Thrown when the interceptor or policy configuration cannot be loaded.
 */
public class ConfigurationException extends Exception {
}
