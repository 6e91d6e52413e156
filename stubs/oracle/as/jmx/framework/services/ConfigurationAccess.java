/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.services.ConfigurationAccess: the server's store of application configuration files. */
package oracle.as.jmx.framework.services;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads the copies of an application's configuration files that the server
 * keeps, in place of those in the archive. A servlet container keeps no
 * copies of its own, so the archive's files are the server's.
 */
public class ConfigurationAccess {
  /** Tells whether the file can be read: the archive's copy is the server's, so when the archive holds it. */
  public boolean isApplicationConfigurationFileAvailable(String configUri, InputStream inArchive) {
    return inArchive != null;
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
