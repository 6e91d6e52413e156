package oracle.j2ee.ws;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.aurora.ncomp.java.ClassFile;

/**
 * A class file found by a class loader, read from its URL.
 */
public class UrlBridge extends ClassFile {
  private final URL url;

  public UrlBridge(URL url) {
    this.url = url;
  }

  /**
   * Each call opens a new stream, which the caller must close.
   */
  public InputStream getInputStream() throws IOException {
    return url.openStream();
  }
}
