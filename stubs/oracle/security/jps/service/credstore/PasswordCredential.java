/* Stand-in for Oracle Platform Security's oracle.security.jps.service.credstore.PasswordCredential: a stored password. */
package oracle.security.jps.service.credstore;

/**
 * A password kept in the credential store.
 */
public interface PasswordCredential {
  char[] getPassword();
}
