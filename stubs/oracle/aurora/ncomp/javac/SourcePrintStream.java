/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.SourcePrintStream:
 * the stream that generated source is printed to.
 */
package oracle.aurora.ncomp.javac;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

/** A print stream in the encoding chosen for generated sources. */
public class SourcePrintStream extends PrintStream {
  /** The encoding of streams made from now on; null for the platform's default. */
  public static String encoding;

  /**
   * Set to 1 by callers that want identifiers printed as written; this
   * stand-in always prints them so (names stay qualified as built).
   */
  public int printIdentifiers;

  public SourcePrintStream(OutputStream out) {
    super(out, false, encoding == null ? Charset.defaultCharset() : Charset.forName(encoding));
  }
}
