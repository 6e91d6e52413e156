package oracle.j2ee.ws.saaj.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes the SSL socket factories of outgoing HTTPS connections from key and
 * trust store files.
 */
public class SSLUtil {

  /**
   * Only static helpers; no instances are made.
   */
  private SSLUtil() {
  }

  /**
   * A socket factory trusting the certificates of the trust store and
   * presenting the keys of the key store. A null store file is left out (the
   * JDK's default then applies); a null type, key type (manager algorithm)
   * or SSL type is the JDK's default ("TLS" for the SSL type).
   */
  public static SSLSocketFactory createSSLSocketFactory(File trustStoreFile, String trustStorePassword,
                                                        String trustStoreType, String trustStoreKeyType,
                                                        File keyStoreFile, String keyStorePassword,
                                                        String keyStoreType, String keyStoreKeyType,
                                                        String keyManagerPassword, String sslType)
    throws GeneralSecurityException, IOException {
    // A null array given to SSLContext.init makes JSSE use its default managers, so a missing
    // store file falls back to the JDK's.
    TrustManager[] trustManagers = null;
    if (trustStoreFile != null) {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(
        trustStoreKeyType != null ? trustStoreKeyType : TrustManagerFactory.getDefaultAlgorithm());
      factory.init(load(trustStoreFile, trustStorePassword, trustStoreType));
      trustManagers = factory.getTrustManagers();
    }
    KeyManager[] keyManagers = null;
    if (keyStoreFile != null) {
      KeyManagerFactory factory = KeyManagerFactory.getInstance(
        keyStoreKeyType != null ? keyStoreKeyType : KeyManagerFactory.getDefaultAlgorithm());
      // The key manager password unlocks the private keys and may differ from the store password,
      // which only opens the store.
      factory.init(load(keyStoreFile, keyStorePassword, keyStoreType), chars(keyManagerPassword));
      keyManagers = factory.getKeyManagers();
    }
    SSLContext context = SSLContext.getInstance(sslType != null ? sslType : "TLS");
    // A null SecureRandom lets the context use the default source of randomness.
    context.init(keyManagers, trustManagers, null);
    return context.getSocketFactory();
  }

  private static KeyStore load(File file, String password, String type) throws GeneralSecurityException, IOException {
    KeyStore store = KeyStore.getInstance(type != null ? type : KeyStore.getDefaultType());
    InputStream in = new FileInputStream(file);
    // The file is closed even when loading fails, as on a wrong password or type.
    try {
      // With a null password the store is loaded without an integrity check.
      store.load(in, chars(password));
    } finally {
      in.close();
    }
    return store;
  }

  private static char[] chars(String password) {
    // Null stays null, so the store and key manager get no password rather than an empty one.
    return password == null ? null : password.toCharArray();
  }
}
