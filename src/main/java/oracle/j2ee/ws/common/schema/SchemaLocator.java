package oracle.j2ee.ws.common.schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Finds the schema documents that generated or read WSDL refers to: by an
 * oramds: location, a URL, a class path resource or a file. Subclasses look
 * in other places first.
 */
public class SchemaLocator {
  protected ClassLoader classLoader;

  public SchemaLocator() {
  }

  /** The document of a system id, or null. */
  protected InputStream getDocumentInputStream(String systemID) throws IOException {
    if (MDSUtils.isMDSLocation(systemID)) {
      return MDSUtils.getMDSStream(systemID, classLoader, false);
    }
    // A colon past index 1 marks a URL. "c:/x.xsd" has it at index 1, so it is tried as a resource
    // and a file instead.
    if (systemID.indexOf(':') > 1) {
      return new URL(systemID).openStream();
    }
    ClassLoader loader = classLoader != null ? classLoader : Thread.currentThread().getContextClassLoader();
    if (loader != null) {
      // Resource names take no leading "/".
      InputStream in = loader.getResourceAsStream(systemID.startsWith("/") ? systemID.substring(1) : systemID);
      if (in != null) {
        return in;
      }
    }
    File file = new File(systemID);
    // Null when no resource or file matches.
    return file.isFile() ? new FileInputStream(file) : null;
  }
}
