/* Stand-in for Oracle WSM's oracle.wsm.policyaccess.PolicyAccessException: the policy manager cannot be reached. */
package oracle.wsm.policyaccess;

/**
 * Thrown when the policy manager fails to handle a request.
 */
public class PolicyAccessException extends Exception {
}
