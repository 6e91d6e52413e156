package oracle.j2ee.ws.saaj.soap;

import java.io.InputStream;

/**
 * An attachment of a response that is streamed out after the envelope
 * rather than kept in the message: its content ID, content type and the
 * stream of its content.
 */
public class StreamedAttachment {
  private final String id;
  private final String contentType;
  private final InputStream attachmentStream;

  /**
   * The stream is kept as given, not read here. Whoever reads it consumes it, so it can be
   * streamed out only once.
   */
  public StreamedAttachment(String id, String contentType, InputStream attachmentStream) {
    this.id = id;
    this.contentType = contentType;
    this.attachmentStream = attachmentStream;
  }

  /** The content ID, such as "&lt;part1@example.com&gt;". */
  public String getId() {
    return id;
  }

  public String getContentType() {
    return contentType;
  }

  public InputStream getAttachmentStream() {
    return attachmentStream;
  }
}
