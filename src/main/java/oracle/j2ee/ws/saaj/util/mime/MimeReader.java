package oracle.j2ee.ws.saaj.util.mime;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Reads a MIME multipart stream (such as a request with attachments) part by
 * part, without keeping it in memory: each part is read from the stream of
 * {@link #nextPart()}, up to the boundary. The headers of the current part
 * are those of the last part returned.
 */
public class MimeReader {
  private static final int CR = '\r';
  private static final int LF = '\n';

  private final PushbackInputStream in;
  /** CRLF "--" boundary: what ends a part. */
  private final byte[] delimiter;
  /**
   * Matched without case, so "content-type" finds a "Content-Type" header.
   */
  private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
  private PartInputStream currentPart;
  private boolean started;
  private boolean lastPartRead;

  /** A reader of the multipart stream whose parts are separated by the boundary (the content type's "boundary" parameter). */
  public MimeReader(InputStream in, String boundary) {
    // ISO-8859-1 gives one byte per character: boundary "b1" makes the six bytes CR LF '-' '-' 'b'
    // '1'.
    this.delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    // Sized to the delimiter: the most ever pushed back is delimiter.length - 1 bytes, or the two
    // of CR LF at the start.
    this.in = new PushbackInputStream(new BufferedInputStream(in), delimiter.length);
  }

  /**
   * The stream of the next part, whose headers are then the current ones;
   * null when all parts have been read. What is left unread of the part
   * before it is skipped.
   */
  public InputStream nextPart() throws IOException {
    if (!started) {
      started = true;
      // the first boundary may start the stream, without the CRLF before it
      in.unread(new byte[] {CR, LF});
      skipPart(); // the preamble
    } else if (currentPart != null && !currentPart.ended) {
      skipPart();
    }
    // Set by the closing "--" boundary or by the end of the stream.
    if (lastPartRead) {
      return null;
    }
    readHeaders();
    currentPart = new PartInputStream();
    return currentPart;
  }

  /** The header names of the current part. */
  public Set<String> getHeaderNames() {
    return headers.keySet();
  }

  /** The value of a header of the current part (names are matched without case), or null. */
  public String getHeader(String name) {
    return headers.get(name);
  }

  private void skipPart() throws IOException {
    while (readPartByte() != -1) {
    }
  }

  /**
   * The next byte of the current part, or -1 at the delimiter that ends it,
   * which is then read with the rest of its line.
   */
  private int readPartByte() throws IOException {
    // End of stream without the closing boundary ends both the part and the message.
    int b = in.read();
    if (b == -1) {
      lastPartRead = true;
      return -1;
    }
    // Only CR can start the delimiter, so any other byte is content at once.
    if (b != delimiter[0]) {
      return b;
    }
    // With boundary "b1", a CR followed by "\nx" is no match: CR is returned and LF and x are read
    // again.
    byte[] ahead = new byte[delimiter.length - 1];
    int n = readFully(ahead);
    // A short read at end of stream counts as no match; only the n bytes read are pushed back.
    boolean match = n == ahead.length;
    for (int i = 0; match && i < ahead.length; i++) {
      match = ahead[i] == delimiter[i + 1];
    }
    if (!match) {
      in.unread(ahead, 0, n);
      return b;
    }
    // The rest of the boundary line, its CRLF included, is consumed so the next read starts at the
    // part's headers.
    endBoundaryLine();
    return -1;
  }

  /** Reads the rest of a boundary line: "--" after the boundary marks the last one. */
  private void endBoundaryLine() throws IOException {
    int first = in.read();
    // No second read once the stream has ended.
    int second = first == -1 ? -1 : in.read();
    if (first == '-' && second == '-') {
      lastPartRead = true;
    }
    int b = second;
    // Anything after the boundary up to LF, such as padding, is dropped.
    while (b != -1 && b != LF) {
      b = in.read();
    }
    // A boundary line cut off by end of stream also ends the message.
    if (b == -1) {
      lastPartRead = true;
    }
  }

  /**
   * read may return fewer bytes than asked; fewer than buffer.length comes back only at end of
   * stream.
   */
  private int readFully(byte[] buffer) throws IOException {
    int n = 0;
    while (n < buffer.length) {
      int read = in.read(buffer, n, buffer.length - n);
      if (read == -1) {
        break;
      }
      n += read;
    }
    return n;
  }

  /** Reads the header lines of a part up to the empty line; a line starting with white space continues the one before. */
  private void readHeaders() throws IOException {
    // Cleared so no header of the part before carries over.
    headers.clear();
    String name = null;
    // Ends at the empty line that closes the headers, or at end of stream.
    for (String line = readLine(); line != null && line.length() > 0; line = readLine()) {
      // A folded line is joined with one space; before any header it is handled as an ordinary
      // line.
      if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null) {
        headers.put(name, headers.get(name) + " " + line.trim());
        continue;
      }
      int colon = line.indexOf(':');
      // Lines without a colon, or with an empty name, are skipped.
      if (colon <= 0) {
        continue;
      }
      name = line.substring(0, colon).trim();
      String value = line.substring(colon + 1).trim();
      String before = headers.get(name);
      // A repeated header keeps both values: "a" then "b" give "a,b".
      headers.put(name, before == null ? value : before + "," + value);
    }
  }

  private String readLine() throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int b = in.read();
    if (b == -1) {
      return null;
    }
    while (b != -1 && b != LF) {
      // Every CR is dropped, so both CRLF and a bare LF end a line.
      if (b != CR) {
        line.write(b);
      }
      b = in.read();
    }
    // ISO-8859-1 maps each byte to one character, so no byte is lost or rejected.
    return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
  }

  /** The content of one part: ends at the boundary that follows it. */
  public class PartInputStream extends InputStream {
    private boolean ended;
    private boolean closed;

    public int read() throws IOException {
      // After the end or close, every read gives -1.
      if (ended || closed) {
        return -1;
      }
      int b = readPartByte();
      if (b == -1) {
        ended = true;
      }
      return b;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
      // A zero length returns 0 without reading, as InputStream requires.
      if (length == 0) {
        return 0;
      }
      int n = 0;
      while (n < length) {
        int b = read();
        if (b == -1) {
          break;
        }
        buffer[offset + n++] = (byte) b;
      }
      // -1 only when no byte was read; a part cut short returns the bytes it got.
      return n == 0 ? -1 : n;
    }

    /** Closes the part: reading it gives no more bytes; what is left of it is skipped by the next nextPart(). */
    public void close() {
      // Nothing is read here; since ended stays false, nextPart skips what is left.
      closed = true;
    }

    /** Closes the part now, reading what is left of it from the underlying stream. */
    public void forceClose() throws IOException {
      // Only the current part is skipped: an older one was already passed over, and skipping again
      // would consume the next part.
      if (!ended && this == currentPart) {
        skipPart();
      }
      ended = true;
      closed = true;
    }
  }
}
