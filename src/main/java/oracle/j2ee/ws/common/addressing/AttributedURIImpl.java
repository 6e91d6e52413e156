package oracle.j2ee.ws.common.addressing;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.addressing.api.AttributedURI;

import org.w3c.dom.Element;

/**
 * A WS-Addressing URI value (wsa:To, wsa:Action, wsa:MessageID, wsa:Address)
 * with the attributes of its element.
 */
public class AttributedURIImpl implements AttributedURI {
  private final String namespaceURI;
  private final String value;
  private final Map<QName, String> attributes = new LinkedHashMap<QName, String>();

  public AttributedURIImpl(String namespaceURI, String value) {
    this.namespaceURI = namespaceURI;
    this.value = value;
  }

  /** Reads the value and attributes of the element. */
  static AttributedURIImpl read(Element element, String namespaceURI) {
    // The text is trimmed, so whitespace around the URI in the element is dropped.
    AttributedURIImpl uri = new AttributedURIImpl(namespaceURI, element.getTextContent().trim());
    uri.attributes.putAll(AddressingUtils.readAttributes(element));
    return uri;
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  /** The value as a URI; an IllegalArgumentException if it is none. */
  public URI getURI() {
    // The text is parsed only here, not when it is read: URI.create throws
    // IllegalArgumentException for text that is not a valid URI.
    return value == null ? null : URI.create(value);
  }

  public Map<QName, String> getAttributes() {
    // This is the map itself, not a copy. Changes to it are written out with the URI.
    return attributes;
  }

  @Override
  public String toString() {
    return value;
  }
}
