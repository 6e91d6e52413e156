package oracle.j2ee.ws.common.processor.util;

/**
 * The character encoding generated Java sources are to be written in. No
 * Java source is generated here, so the encoding is not kept.
 */
public class JavaSourceCharsetEncoder {

  private JavaSourceCharsetEncoder() {
  }

  /** Sets the encoding by charset name; null means the platform default. */
  public static void setEncoding(String encodingName) {
  }
}
