/* Stand-in for Oracle Platform Security's oracle.security.jps.service.credstore.CredStoreException: a failure of the credential store. */
package oracle.security.jps.service.credstore;

import oracle.security.jps.JpsException;

/**
 * Thrown when the credential store fails.
 */
public class CredStoreException extends JpsException {
}
