package oracle.j2ee.ws.common.schema;

import java.io.InputStream;

/**
 * Reads documents kept in a metadata store ("oramds:" locations). Without an
 * Oracle MDS repository the store is the class path: "oramds:/a/b.xsd" is the
 * resource a/b.xsd.
 */
public class MDSUtils {
  public static final String MDS_PREFIX = "oramds:";

  private MDSUtils() {
  }

  public static boolean isMDSLocation(String location) {
    return location != null && location.startsWith(MDS_PREFIX);
  }

  /**
   * The document at an oramds: location, or null when the location is not
   * one or nothing is there (an IllegalArgumentException then if required).
   */
  public static InputStream getMDSStream(String location, ClassLoader classLoader, boolean required) {
    InputStream in = null;
    if (isMDSLocation(location)) {
      String path = location.substring(MDS_PREFIX.length());
      while (path.startsWith("/")) {
        path = path.substring(1);
      }
      // The given loader comes first, then the context loader, then this class's own.
      ClassLoader loader = classLoader != null ? classLoader : Thread.currentThread().getContextClassLoader();
      if (loader == null) {
        loader = MDSUtils.class.getClassLoader();
      }
      in = loader.getResourceAsStream(path);
    }
    // Also reached for locations that are not oramds:, which yield null or, if required, the
    // exception.
    if (in == null && required) {
      throw new IllegalArgumentException("No document at " + location);
    }
    return in;
  }
}
