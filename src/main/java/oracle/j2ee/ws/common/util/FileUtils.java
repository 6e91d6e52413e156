package oracle.j2ee.ws.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying streams and removing directory trees.
 */
public class FileUtils {
  private FileUtils() {
  }

  /** Copies everything from the input to the output; neither is closed. */
  public static void pipe(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int n;
    // Runs until read returns -1; a read of 0 bytes just loops again.
    while ((n = in.read(buffer)) >= 0) {
      out.write(buffer, 0, n);
    }
    out.flush();
  }

  /** Deletes a directory and all it holds; true if it is gone. */
  public static boolean rmDir(File dir) {
    // Null for a non-directory or an I/O error; then only dir itself is deleted.
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          rmDir(child);
        } else {
          // A child that cannot be deleted is not reported; the final check reflects it.
          child.delete();
        }
      }
    }
    // Also true when dir did not exist to begin with.
    return dir.delete() || !dir.exists();
  }
}
