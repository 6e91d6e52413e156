package oracle.j2ee.ws.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.j2ee.ws.common.RequestTooLongException;

/**
 * Counts the bytes read from a request stream and, when given a maximum,
 * fails with RequestTooLongException once more bytes are read.
 */
public class AdaptorInputStream extends FilterInputStream {
  private final long maxLength;
  private long length;
  private boolean readingFinished;

  public AdaptorInputStream(InputStream in) {
    // A maximum of -1 means no limit.
    this(in, -1L);
  }

  public AdaptorInputStream(InputStream in, long maxLength) {
    super(in);
    this.maxLength = maxLength;
  }

  public int read() throws IOException {
    int b = super.read();
    if (b < 0) {
      // The end of the stream is recorded, not counted.
      readingFinished = true;
    } else {
      count(1);
    }
    return b;
  }

  /**
   * FilterInputStream's read(byte[]) comes through this method, so it is counted too.
   */
  public int read(byte[] buffer, int offset, int len) throws IOException {
    int n = super.read(buffer, offset, len);
    if (n < 0) {
      readingFinished = true;
    } else {
      count(n);
    }
    return n;
  }

  public long skip(long n) throws IOException {
    long skipped = super.skip(n);
    // Skipped bytes count toward the maximum as well.
    count(skipped);
    return skipped;
  }

  public boolean markSupported() {
    // Marking is refused because a reset would re-read bytes that were already counted.
    return false;
  }

  /** The number of bytes read so far. */
  public long getLength() {
    return length;
  }

  /** True once the end of the stream has been reached. */
  public boolean isReadingFinished() {
    return readingFinished;
  }

  private void count(long n) throws RequestTooLongException {
    length += n;
    // A maximum of 0 or less means no limit. Counting comes first, so the total includes the
    // overflow. For example, with max 100, a read taking the total from 90 to 110 throws with read
    // = 110.
    if (maxLength > 0 && length > maxLength) {
      throw new RequestTooLongException("max = " + maxLength + " read = " + length);
    }
  }
}
