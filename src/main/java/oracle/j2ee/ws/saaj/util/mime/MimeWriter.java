package oracle.j2ee.ws.saaj.util.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Writes a MIME multipart message (a response with attachments) part by part
 * to a stream: each part is its headers, an empty line and its bytes, the
 * parts separated by the boundary.
 */
public class MimeWriter {
  private static final String CRLF = "\r\n";

  private final OutputStream out;
  private final String boundary;
  /** Whether the headers of the current part are still being written. */
  private boolean inHeaders;

  public MimeWriter(OutputStream out, String boundary) {
    this.out = out;
    this.boundary = boundary;
  }

  /** A new, unique boundary. */
  public static String createBoundaryString() {
    // The boundary holds '=', which a MIME parameter may only carry quoted; the content types here
    // quote it.
    return "----=_Part_" + UUID.randomUUID().toString().replace("-", "");
  }

  /** The content type of a multipart/related message whose root part is of the type. */
  public static String makeContentType(String rootType, String boundary) {
    // Root type "text/xml; charset=utf-8" with boundary "b1" gives: multipart/related;
    // type="text/xml"; boundary="b1".
    return "multipart/related; type=\"" + baseType(rootType) + "\"; boundary=\"" + boundary + "\"";
  }

  /**
   * The content type of an MTOM (XOP) message whose envelope, of the type
   * (which may carry an action parameter), is the part of the content ID.
   */
  public static String makeMtomContentType(String envelopeType, String boundary, String envelopeContentID) {
    // Parameters other than charset follow start-info: "application/soap+xml; charset=utf-8;
    // action=x" gives start-info="application/soap+xml"; action=x.
    return "multipart/related; type=\"application/xop+xml\"; boundary=\"" + boundary + "\"; start=\""
           + angleQuoteContentID(envelopeContentID) + "\"; start-info=\"" + baseType(envelopeType) + "\""
           + parametersAfterType(envelopeType);
  }

  /** The content type of the envelope part of an MTOM message, for an envelope of the type. */
  public static String makeEnvelopeMtomContentType(String envelopeType) {
    // The charset is always UTF-8; the envelope type's own charset is dropped.
    return "application/xop+xml; charset=UTF-8; type=\"" + baseType(envelopeType) + "\""
           + parametersAfterType(envelopeType);
  }

  /** The content ID within angle brackets, as a Content-ID header or start parameter has it. */
  public static String angleQuoteContentID(String contentID) {
    // An ID starting with '<' is kept as it is; "id1" becomes "<id1>".
    return contentID.startsWith("<") ? contentID : "<" + contentID + ">";
  }

  private static String baseType(String type) {
    int semicolon = type.indexOf(';');
    // Without a semicolon the whole type, trimmed, is returned.
    return (semicolon < 0 ? type : type.substring(0, semicolon)).trim();
  }

  /** The parameters of the type other than charset, each with the "; " before it. */
  private static String parametersAfterType(String type) {
    StringBuilder parameters = new StringBuilder();
    String[] parts = type.split(";");
    for (int i = 1; i < parts.length; i++) {
      String parameter = parts[i].trim();
      // Empty pieces and any charset parameter, in any case, are left out.
      if (parameter.length() > 0 && !parameter.toLowerCase().startsWith("charset")) {
        parameters.append("; ").append(parameter);
      }
    }
    return parameters.toString();
  }

  /** Starts the message (nothing comes before the first boundary). */
  public void startMessage() {
  }

  /** Starts a part: its boundary line; its headers follow. */
  public void startPart() throws IOException {
    // Writes "--b1" and CRLF for boundary "b1"; MimeReader accepts a stream that opens with this
    // line.
    write("--" + boundary + CRLF);
    // Marks that the empty line ending the headers is still owed, written once before content or
    // at endPart.
    inHeaders = true;
  }

  public void addHeader(String name, String value) throws IOException {
    // Written at once, so headers must come after startPart and before any content.
    write(name + ": " + value + CRLF);
  }

  /** Writes bytes of the current part's content (the headers end before the first). */
  public void streamBytes(byte[] bytes, int offset, int length) throws IOException {
    endHeaders();
    out.write(bytes, offset, length);
  }

  public void endPart() throws IOException {
    // Closes the headers even of a part with no content.
    endHeaders();
    // This CRLF is the one the next delimiter starts with, so a reader does not count it as
    // content.
    write(CRLF);
  }

  /** Ends the message with the closing boundary. */
  public void endMessage() throws IOException {
    // The trailing "--" marks the last part; the stream is flushed but stays open.
    write("--" + boundary + "--" + CRLF);
    out.flush();
  }

  private void endHeaders() throws IOException {
    if (inHeaders) {
      write(CRLF);
      inHeaders = false;
    }
  }

  private void write(String text) throws IOException {
    // Characters beyond ISO-8859-1 cannot be encoded and are replaced by the charset's replacement
    // byte.
    out.write(text.getBytes(StandardCharsets.ISO_8859_1));
  }
}
