package oracle.j2ee.ws.common.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes written through it to an output stream; with no target
 * stream it only counts, to measure a message.
 */
public class AdaptorOutputStream extends OutputStream {
  private final OutputStream out;
  private long length;
  private boolean writingFinished;

  public AdaptorOutputStream(OutputStream out) {
    // A null target means bytes are only counted.
    this.out = out;
  }

  public void write(int b) throws IOException {
    if (out != null) {
      out.write(b);
    }
    // Counted after the write, so a write that throws is not counted.
    length++;
  }

  public void write(byte[] buffer, int offset, int len) throws IOException {
    if (out != null) {
      out.write(buffer, offset, len);
    }
    length += len;
  }

  public void flush() throws IOException {
    if (out != null) {
      out.flush();
    }
  }

  /** Flushes the target stream, which stays open, and ends the count. */
  public void close() throws IOException {
    // The target is not closed; its owner closes it.
    flush();
    // Later writes are still passed on and counted.
    writingFinished = true;
  }

  /** The number of bytes written so far. */
  public long getLength() {
    return length;
  }

  /** True once the stream has been closed. */
  public boolean isWritingFinished() {
    return writingFinished;
  }
}
