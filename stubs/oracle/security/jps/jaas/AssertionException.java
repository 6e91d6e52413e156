/* Stand-in for Oracle Platform Security's oracle.security.jps.jaas.AssertionException: an identity cannot be asserted. */
package oracle.security.jps.jaas;

/**
 * Thrown when the identity to run work as cannot be asserted.
 */
public class AssertionException extends Exception {
}
