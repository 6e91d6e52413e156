package oracle.j2ee.ws.common.context;

import java.util.Iterator;
import java.util.ServiceLoader;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

/**
 * Finds the installed context provider (a java.util.ServiceLoader service)
 * and hands it the context headers of incoming messages.
 */
public class ContextInterceptor {
  private ContextInterceptor() {
  }

  /** The first installed ContextProvider, or null if there is none. */
  public static ContextProvider loadContextProvider() {
    Iterator<ContextProvider> providers = ServiceLoader.load(ContextProvider.class).iterator();
    // Only the first provider in ServiceLoader order is used; any others are ignored.
    return providers.hasNext() ? providers.next() : null;
  }

  /**
   * Gives each of the message's headers named by the provider to the
   * provider; with removeHeaders true they are then taken out of the message.
   */
  public static void getContextFromHeader(ContextProvider provider, SOAPMessage message, boolean removeHeaders)
    throws SOAPException {
    SOAPHeader header = message.getSOAPHeader();
    // A message without a header has no context to import.
    if (header == null) {
      return;
    }
    // Every matching header is imported, not only the first.
    for (Iterator it = header.examineAllHeaderElements(); it.hasNext(); ) {
      SOAPHeaderElement element = (SOAPHeaderElement)it.next();
      // QName equality compares namespace URI and local part and ignores the prefix.
      if (provider.getHeaderName().equals(element.getElementQName())) {
        provider.importContext(element);
        if (removeHeaders) {
          // Detached only after importContext has seen it.
          element.detachNode();
        }
      }
    }
  }
}
