package oracle.j2ee.ws.common.addressing.api;

import java.util.List;

/**
 * The wsa:ReferenceParameters of an endpoint reference: elements to be
 * copied as SOAP header blocks into each message sent to that endpoint.
 */
public interface ReferenceParameters {

  /** The parameter elements (SOAPElements). */
  List<Object> getElements();
}
