package oracle.j2ee.ws.saaj.util.mime;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * The &lt;streaming&gt; setting of an endpoint in oracle-webservices.xml:
 * whether the attachments of its responses are streamed out (outgoing="true")
 * rather than kept in the response message.
 */
public class StreamingAttachmentsConfig {
  private final boolean streamingOutgoing;

  private StreamingAttachmentsConfig(boolean streamingOutgoing) {
    this.streamingOutgoing = streamingOutgoing;
  }

  /** The setting of a &lt;streaming&gt; element; a value other than "true" or "false" is an error. */
  public static StreamingAttachmentsConfig fromXML(Element element) throws IOException {
    // A missing attribute is "" in DOM, so it means false; the value is trimmed, so " true " is
    // accepted.
    String outgoing = element.getAttribute("outgoing").trim();
    // Matched with case: "TRUE" is rejected.
    if (outgoing.length() > 0 && !"true".equals(outgoing) && !"false".equals(outgoing)) {
      throw new IOException("outgoing of <streaming> must be true or false: " + outgoing);
    }
    return new StreamingAttachmentsConfig("true".equals(outgoing));
  }

  /** The &lt;streaming&gt; element, on a line that starts with the indentation. */
  public String toXML(String indentation) {
    // Writes the value in effect, so a missing attribute comes back as outgoing="false".
    return indentation + "<streaming outgoing=\"" + streamingOutgoing + "\"/>\n";
  }

  public boolean isStreamingOutgoing() {
    return streamingOutgoing;
  }
}
