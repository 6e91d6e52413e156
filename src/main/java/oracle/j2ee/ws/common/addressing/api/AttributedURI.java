package oracle.j2ee.ws.common.addressing.api;

import java.net.URI;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * A WS-Addressing header value that is a URI (wsa:To, wsa:Action,
 * wsa:MessageID, wsa:Address), with the attributes its element carries.
 * Its toString() is the URI as written.
 */
public interface AttributedURI {

  /** The WS-Addressing namespace of the header. */
  String getNamespaceURI();

  /**
   * AttributedURIImpl gives null for no value and throws IllegalArgumentException for text that is
   * not a URI.
   */
  URI getURI();

  /** The attributes of the header element other than the namespace declarations. */
  Map<QName, String> getAttributes();
}
