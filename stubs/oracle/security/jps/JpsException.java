/* Stand-in for Oracle Platform Security's oracle.security.jps.JpsException: a failure of the security platform. */
package oracle.security.jps;

/**
 * Thrown when a service of the security platform fails.
 */
public class JpsException extends Exception {
}
