package oracle.j2ee.ws.common.processor.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * The character encoding generated Java sources are written in (the
 * platform default unless set).
 */
public class JavaSourceCharsetEncoder {
  private static volatile String encoding;

  private JavaSourceCharsetEncoder() {
  }

  /** Sets the encoding by charset name; null means the platform default. */
  public static void setEncoding(String encodingName) {
    encoding = encodingName;
  }

  public static Charset getCharset() {
    return encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
  }

  /** A writer of generated source onto a stream, in the set encoding. */
  public static Writer createWriter(OutputStream out) throws IOException {
    return new OutputStreamWriter(out, getCharset());
  }
}
