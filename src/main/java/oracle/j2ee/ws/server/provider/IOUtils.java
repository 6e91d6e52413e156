package oracle.j2ee.ws.server.provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reading of resources.
 */
public class IOUtils {

  /** The whole content of the resource at the URL. */
  public static byte[] getContent(URL url) throws IOException {
    InputStream in = url.openStream();
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reads until end of stream; the whole content is held in memory.
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      // The stream is closed even if reading fails.
      in.close();
    }
  }
}
