package oracle.j2ee.ws.common.addressing.api;

import java.net.URI;
import java.net.URISyntaxException;

import oracle.j2ee.ws.common.addressing.AddressingNamespace;

/**
 * Creates the WS-Addressing values of one addressing namespace; get one by
 * namespace from AddressingNamespace.
 */
public abstract class AddressingBuilder {

  /** The builder of the default addressing namespace (W3C WS-Addressing 1.0). */
  public static AddressingBuilder newInstance() {
    // The builder is looked up by namespace on each call; nothing is cached here.
    return AddressingNamespace.getAddressingBuilder(AddressingNamespace.getDefaultNamespace());
  }

  /** New, empty addressing headers (SOAPAddressingProperties). */
  public abstract AddressingProperties newAddressingProperties();

  public abstract EndpointReference newEndpointReference(URI address);

  /**
   * URISyntaxException is thrown for a value that is not a valid URI.
   */
  public abstract AttributedURI newURI(String uri) throws URISyntaxException;

  public abstract AddressingConstants newAddressingConstants();
}
