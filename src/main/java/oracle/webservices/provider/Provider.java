package oracle.webservices.provider;

import javax.xml.soap.SOAPMessage;

/**
 * A web service implementation that works on whole SOAP messages. The
 * runtime starts it with its configuration, hands it each request and stops it.
 */
public interface Provider {

  /**
   * Called once, before any processMessage. ProviderException is unchecked.
   */
  void init(ProviderConfig config) throws ProviderException;

  /** Answers a request; the context carries the transport's properties. */
  SOAPMessage processMessage(SOAPMessage request, MessageContext messageContext) throws ProviderException;

  /**
   * Called after the last request.
   */
  void destroy() throws ProviderException;
}
