package oracle.j2ee.ws.server;

/**
 * These are keys for values stored in a message context. The supertype is
 * oracle.webservices.ServerConstants, not the ServerConstants class in this package.
 */
public interface MessageContextProperties extends oracle.webservices.ServerConstants {
  public static final String SERVLET_CONTEXT = 
    "oracle.j2ee.ws.server.http.ServletContext";
  public static final String IMPLEMENTOR = 
    "oracle.j2ee.ws.server.http.Implementor";
  public static final String ONE_WAY_OPERATION = 
    "oracle.j2ee.ws.server.OneWayOperation";
  public static final String CLIENT_BAD_REQUEST = 
    "oracle.j2ee.ws.server.http.ClientBadRequest";
  public static final String CLIENT_INVALID_CONTENT_TYPE = 
    "oracle.j2ee.ws.server.http.ClientInvalidContentType";
  public static final String SOAP_ACTION =
    "oracle.j2ee.ws.server.http.SOAPAction";
  /**
   * Unlike the other keys, this one does not begin with "oracle.j2ee.ws.server", so prefix-based
   * lookups will not match it.
   */
  public static final String ATTACHMENTS_STREAMS =
    "oracle.j2ee.ws.attachments";
  
  /**
   * Property holding the character set encoding used to read the
   * SOAP Body of a received request.
   */
  public static final String REQUEST_CHARACTER_SET_ENCODING =
    "oracle.j2ee.ws.server.http.request.charset";
  
  /**
   * Determines whether the server should consider MTOM support when writing response messages.
   */  
  public static final String RESPONSE_MTOM_SUPPORT = "oracle.j2ee.ws.server.http.response.mtom.support";
  
  /**
   * Property to allow jax-ws handlers to get the Streaming attachment representation
   */
  public static final String SAAJ_STREAMING_ATTACHMENTS = "oracle.j2ee.ws.server.streaming.attachments";
  
  /**
   * Property set by a handler or endpoint implementer to provide a StreamSource
   * that will be used to send a response.
   */
  public static final String STREAM_PROVIDER_RESMPONSE = "oracle.j2ee.ws.server.stream.provider.response";
}
