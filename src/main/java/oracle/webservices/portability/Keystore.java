package oracle.webservices.portability;

/**
 * Where the server keeps its trust store and key store, and how to open them.
 */
public interface Keystore {

  /**
   * Trust store and key store settings come in parallel sets: location, password, type, key type.
   */
  String getTrustStoreFileLoc();

  String getTrustStorePassword();

  String getTrustStoreType();

  String getTrustStoreKeyType();

  String getKeyStoreFileLoc();

  String getKeyStorePassword();

  String getKeyStoreType();

  String getKeyStoreKeyType();

  String getSslType();
}
