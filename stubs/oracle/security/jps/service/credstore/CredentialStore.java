/* Stand-in for Oracle Platform Security's oracle.security.jps.service.credstore.CredentialStore: the store of credentials; it holds none here. */
package oracle.security.jps.service.credstore;

/**
 * The store of credentials, found by map and key. No credentials are
 * provisioned here, so the store is empty.
 */
public class CredentialStore {
  /** Returns the credential under the map and key: none. */
  public PasswordCredential getCredential(String mapName, String key) throws CredStoreException {
    // Every map and key gives null in this stub, unlike the real store, which returns the
    // credential provisioned under them.
    return null;
  }
}
