package oracle.j2ee.ws.common.transport;

/**
 * What the transport sends back for a request, as decided while processing it.
 */
public enum ResponseStatus {
  /** The normal synchronous response. */
  SYNCHRONOUS_RESPONSE,
  /** Only an acknowledgement (HTTP 202) for a one-way request. */
  ONE_WAY_ACK,
  /** An authentication challenge (HTTP 401). */
  CHALLENGE,
  /** Authentication failed (HTTP 403). */
  AUTHENTICATION_FAILURE,
  /** A SOAP fault. */
  FAULT
}
