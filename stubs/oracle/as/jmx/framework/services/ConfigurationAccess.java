/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.services.ConfigurationAccess: the server's store of application configuration files. */
package oracle.as.jmx.framework.services;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads the copies of an application's configuration files that the server
 * keeps, in place of those in the archive. A servlet container keeps none,
 * so the archive's own files are used.
 */
public class ConfigurationAccess {
  /** Tells whether the server keeps a copy of the file: it keeps none. */
  public boolean isApplicationConfigurationFileAvailable(String configUri, InputStream inArchive) {
    return false;
  }

  /** Returns the server's copy of the file, which here is the archive's. */
  public InputStream readApplicationConfiguration(String configUri, InputStream inArchive) {
    return inArchive;
  }

  /** Returns the location of the server's copy of the file: none. */
  public URL getApplicationConfigurationURL(String configUri, InputStream inArchive) {
    return null;
  }
}
