package oracle.j2ee.ws.wsdl.xml;

import java.net.URL;

/**
 * Resolves the location of a document that a WSDL or schema imports to the
 * URL it is read from.
 */
public interface ImportResolver {

  /** A document's URL and the location (path) by which it was imported. */
  class URLAndPath {
    private final URL url;
    private final String path;

    /**
     * Holds both values as given; nothing is checked or resolved here.
     */
    public URLAndPath(URL url, String path) {
      this.url = url;
      this.path = path;
    }

    public URL getURL() {
      return url;
    }
  }
}
