package oracle.j2ee.ws.common.util;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * A writer that always encodes in UTF-8, whatever the platform's encoding.
 */
public class OracleOutputStreamWriter extends OutputStreamWriter {
  /**
   * The charset is fixed, so the bytes written never depend on the platform's default encoding.
   */
  public OracleOutputStreamWriter(OutputStream out) {
    super(out, StandardCharsets.UTF_8);
  }
}
