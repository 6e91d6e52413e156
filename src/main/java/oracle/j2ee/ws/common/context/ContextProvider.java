package oracle.j2ee.ws.common.context;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPHeaderElement;

/**
 * Takes a context (such as a security or diagnostic context) that a caller
 * sends in a SOAP header, and sets it up on the current thread.
 */
public interface ContextProvider {
  /** The name of the header that carries the context. */
  QName getHeaderName();

  /**
   * Called once for each matching header, so possibly several times for one message.
   */
  void importContext(SOAPHeaderElement header);
}
