package oracle.j2ee.ws.common.reliability;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The wsrm:ReplyTo of a callback reply pattern: the URL that acknowledgments
 * are sent to.
 */
public class ReplyTo {
  private final String url;

  public ReplyTo(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  /** Checks that the reply-to address is a URL. */
  public void validate() throws ReliabilityException {
    try {
      // Only parses the text to check its syntax; the URL is dropped and no connection is made.
      new URL(url);
    } catch (MalformedURLException e) {
      throw new ReliabilityException("Invalid ReplyTo URL: " + url, e);
    }
  }

  void toSOAP(SOAPElement parent) throws SOAPException {
    // Written as ReplyTo/BareURI with the URL as its text.
    ReliabilityHeaders.addChild(ReliabilityHeaders.addChild(parent, "ReplyTo"), "BareURI").addTextNode(url);
  }
}
