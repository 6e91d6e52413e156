/*
 * Reads a multipart body split on the boundary BB with MimeReader, one part stream at a time. The
 * tests check each part's content and headers, and what happens when the rest of a part is
 * skipped.
 */
package oracle.j2ee.ws.saaj.util.mime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MimeReaderTest {
  /**
   * The second part contains a line --B that only starts like the boundary and must stay in the
   * content. A preamble comes before the first boundary, and --BB-- ends the message.
   */
  private static final String MESSAGE = "preamble\r\n--BB\r\nContent-Type: text/xml\r\n\r\n<env/>\r\n"
    + "--BB\r\nContent-Type: application/octet-stream\r\nContent-ID: <a1>\r\n\r\nAB\r\n--B\r\nC\r\n--BB--\r\n";

  @Test
  void readsEachPartUpToTheBoundaryWithItsHeaders() throws Exception {
    MimeReader reader = new MimeReader(new ByteArrayInputStream(MESSAGE.getBytes(StandardCharsets.ISO_8859_1)), "BB");
    assertEquals("<env/>", read(reader.nextPart()));
    // Headers belong to the part last returned by nextPart, and the lookup ignores case:
    // content-type finds Content-Type.
    assertEquals("text/xml", reader.getHeader("content-type"));
    // The CRLF before the next boundary belongs to the delimiter, so it is not part of the
    // content.
    assertEquals("AB\r\n--B\r\nC", read(reader.nextPart()));
    assertEquals("<a1>", reader.getHeader("Content-ID"));
    // After the closing boundary no part remains, which nextPart signals with null.
    assertNull(reader.nextPart());
  }

  @Test
  void skipsWhatIsLeftOfAPart() throws Exception {
    MimeReader reader = new MimeReader(new ByteArrayInputStream(MESSAGE.getBytes(StandardCharsets.ISO_8859_1)), "BB");
    ((MimeReader.PartInputStream) reader.nextPart()).forceClose();
    assertEquals("AB\r\n--B\r\nC", read(reader.nextPart()));
  }

  private static String read(InputStream in) throws Exception {
    // ISO-8859-1 maps each byte to one char, so the bytes written come back unchanged.
    return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
  }
}
