package oracle.j2ee.ws.common.attachments;

import oracle.j2ee.ws.saaj.util.mime.MimeReader;

/**
 * The attachments of a request whose parts are streamed: kept in the
 * message context ("oracle.j2ee.ws.attachments") and read from the MIME
 * reader of the request once the SOAP part has been parsed.
 */
public class AttachmentsImpl {
  private MimeReader mimeReader;

  /**
   * Replaces any reader set before.
   */
  public void setMimeReader(MimeReader mimeReader) {
    this.mimeReader = mimeReader;
  }
}
