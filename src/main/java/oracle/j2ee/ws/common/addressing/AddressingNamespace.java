package oracle.j2ee.ws.common.addressing;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.addressing.api.AddressingBuilder;
import oracle.j2ee.ws.common.addressing.api.AddressingConstants;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;

import org.w3c.dom.Element;

/**
 * The WS-Addressing namespaces supported: W3C WS-Addressing 1.0 (the
 * default) and the 2004/08 member submission, each with its builder and
 * constants.
 */
public class AddressingNamespace {
  static final String W3C = "http://www.w3.org/2005/08/addressing";
  static final String MEMBER_SUBMISSION = "http://schemas.xmlsoap.org/ws/2004/08/addressing";

  /**
   * Keyed by namespace URI. Filled once in the static block and only read afterwards.
   */
  private static final Map<String, Builder> BUILDERS = new HashMap<String, Builder>();
  static {
    BUILDERS.put(W3C, new Builder(new Uris(W3C + "/anonymous", W3C + "/none", W3C + "/fault"), W3C));
    // The member submission has no none URI, so getNoneURI gives null for it. Its anonymous URI
    // lies under "/role/".
    BUILDERS.put(MEMBER_SUBMISSION, new Builder(new Uris(MEMBER_SUBMISSION + "/role/anonymous", null,
                                                         MEMBER_SUBMISSION + "/fault"), MEMBER_SUBMISSION));
  }

  private AddressingNamespace() {
  }

  public static String getDefaultNamespace() {
    return W3C;
  }

  /** The builder of the namespace (null: the default one), or null if it is not supported. */
  public static AddressingBuilder getAddressingBuilder(String namespaceURI) {
    // Null selects W3C. A namespace that is not in the map gives null.
    return BUILDERS.get(namespaceURI == null ? W3C : namespaceURI);
  }

  /** The constants of the namespace (null: the default one), or null if it is not supported. */
  public static AddressingConstants getAddressingConstants(String namespaceURI) {
    AddressingBuilder builder = getAddressingBuilder(namespaceURI);
    // Each namespace's builder returns the same constants instance every time.
    return builder == null ? null : builder.newAddressingConstants();
  }

  /** The supported addressing namespace of the message's header blocks, or null if it has none. */
  public static String getAddressingNamespace(SOAPMessage message) {
    try {
      SOAPHeader header = message.getSOAPHeader();
      if (header == null) {
        return null;
      }
      for (Iterator it = header.getChildElements(); it.hasNext(); ) {
        Object child = it.next();
        // The first header block in a supported namespace decides; other blocks and non-element
        // children are skipped. A message using both namespaces reports whichever comes first.
        if (child instanceof Element && BUILDERS.containsKey(((Element) child).getNamespaceURI())) {
          return ((Element) child).getNamespaceURI();
        }
      }
      return null;
    } catch (SOAPException e) {
      // A header that cannot be read counts as no addressing.
      return null;
    }
  }

  /** The well-known URIs of a namespace. */
  private static class Uris implements AddressingConstants {
    private final String anonymous;
    private final String none;
    private final String faultAction;

    Uris(String anonymous, String none, String faultAction) {
      this.anonymous = anonymous;
      this.none = none;
      this.faultAction = faultAction;
    }

    public String getAnonymousURI() {
      return anonymous;
    }

    public String getNoneURI() {
      return none;
    }

    public String getDefaultFaultAction() {
      return faultAction;
    }
  }

  /** Creates the values of a namespace. */
  private static class Builder extends AddressingBuilder {
    private final AddressingConstants constants;
    private final String namespaceURI;

    Builder(AddressingConstants constants, String namespaceURI) {
      this.constants = constants;
      this.namespaceURI = namespaceURI;
    }

    public AddressingProperties newAddressingProperties() {
      // Properties built here do not validate in readHeaders.
      return new AddressingPropertiesImpl(namespaceURI, false);
    }

    public EndpointReference newEndpointReference(URI address) {
      return new EndpointReferenceImpl(namespaceURI, new AttributedURIImpl(namespaceURI, address.toString()));
    }

    public AttributedURI newURI(String uri) throws URISyntaxException {
      // Parsing checks only the syntax. "a b" throws URISyntaxException, and the string is kept in
      // URI form.
      return new AttributedURIImpl(namespaceURI, new URI(uri).toString());
    }

    public AddressingConstants newAddressingConstants() {
      return constants;
    }
  }
}
