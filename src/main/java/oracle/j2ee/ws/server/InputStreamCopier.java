package oracle.j2ee.ws.server;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads through another stream and keeps a copy of every byte read, so that
 * the start of a request can be examined and then put back in front of the
 * rest (see InputStreamSuture).
 */
public class InputStreamCopier extends FilterInputStream {
  private final ByteArrayOutputStream copy = new ByteArrayOutputStream();

  public InputStreamCopier(InputStream in) {
    super(in);
  }

  public int read() throws IOException {
    int b = in.read();
    // End of stream (-1) is not copied.
    if (b != -1) {
      copy.write(b);
    }
    return b;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    int n = in.read(b, off, len);
    // Only the bytes actually read are copied. A result of 0 or -1 adds nothing.
    if (n > 0) {
      copy.write(b, off, n);
    }
    return n;
  }

  public long skip(long n) throws IOException {
    long skipped = 0;
    // Skips by reading byte by byte, so the skipped bytes are in the copy too.
    while (skipped < n && read() != -1) {
      skipped++;
    }
    return skipped;
  }

  public boolean markSupported() {
    // No mark or reset; the copy is how the bytes already read are put back.
    return false;
  }

  /** The bytes read so far. */
  public byte[] getBytes() {
    return copy.toByteArray();
  }
}
