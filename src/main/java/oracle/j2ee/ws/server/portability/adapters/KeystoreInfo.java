/*
 * Carries trust-store, key-store and SSL settings as plain strings through paired setters and
 * getters. There is no checking and there are no defaults, so every value starts as null. toString
 * reports each setting but shows only whether each password is set, so printing the object never
 * shows password text.
 */
package oracle.j2ee.ws.server.portability.adapters;

import oracle.webservices.portability.Keystore;

public class KeystoreInfo implements Keystore {
    /**
     * Trust-store settings: file location, password, store type and key type.
     */
    private String trustStoreFileLoc;
    private String trustStorePassword;
    private String trustStoreType;
    private String trustStoreKeyType;

    /**
     * Key-store settings mirror the trust-store ones.
     */
    private String keyStoreFileLoc;
    private String keyStorePassword;
    private String keyStoreType;
    private String keyStoreKeyType;
    /**
     * Kept separate from keyStorePassword, and masked the same way in toString.
     */
    private String keyPassword;
    /**
     * Stored and returned as given; nothing here checks its value.
     */
    private String sslType;

    public KeystoreInfo() {
    }

    public void setTrustStoreFileLoc(String trustStoreFileLoc) {
        this.trustStoreFileLoc = trustStoreFileLoc;
    }

    public String getTrustStoreFileLoc() {
        return trustStoreFileLoc;
    }

    public void setTrustStorePassword(String trustStorePassword) {
        this.trustStorePassword = trustStorePassword;
    }

    public String getTrustStorePassword() {
        return trustStorePassword;
    }

    public void setTrustStoreType(String trustStoreType) {
        this.trustStoreType = trustStoreType;
    }

    public String getTrustStoreType() {
        return trustStoreType;
    }

    public void setTrustStoreKeyType(String trustStoreKeyType) {
        this.trustStoreKeyType = trustStoreKeyType;
    }

    public String getTrustStoreKeyType() {
        return trustStoreKeyType;
    }

    public void setKeyStoreFileLoc(String keyStoreFileLoc) {
        this.keyStoreFileLoc = keyStoreFileLoc;
    }

    public String getKeyStoreFileLoc() {
        return keyStoreFileLoc;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreKeyType(String keyStoreKeyType) {
        this.keyStoreKeyType = keyStoreKeyType;
    }

    public String getKeyStoreKeyType() {
        return keyStoreKeyType;
    }


    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public void setSslType(String sslType) {
        this.sslType = sslType;
    }

    public String getSslType() {
        return sslType;
    }
    
    @Override
    public String toString() {
        // The three password fields go through displayablePassword. The other values print as they
        // are, and string concatenation shows a null as "null".
        return "[trustStoreFileLoc: " + trustStoreFileLoc +
                ", trustStorePassword: " + displayablePassword(trustStorePassword) +
                ", trustStoreType: " + trustStoreType +
                ", trustStoreKeyType: " + trustStoreKeyType +
                ", keyStoreFileLoc: " + keyStoreFileLoc +
                ", keyStorePassword: " + displayablePassword(keyStorePassword) +
                ", keyStoreType: " + keyStoreType +
                ", keyStoreKeyType: " + keyStoreKeyType +
                ", keyPassword: " + displayablePassword(keyPassword) +
                ", sslType: " + sslType +
                " ]";
    }

    private String displayablePassword(String password) {
        // Gives "Null" or "Non-null", never the password text.
        return (password == null) ? "Null" : "Non-null";
    }
}
