package oracle.j2ee.ws.common.metadata.annotation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.handlers.HandlerAdapter;
import oracle.j2ee.ws.common.handlers.HandlerChainParser;
import oracle.j2ee.ws.common.tools.api.Handler;

import org.xml.sax.SAXException;

/**
 * Loads the handlers of a @HandlerChain file into the handler model of the
 * deployment tools.
 */
public class HandlerBuilder {

  private HandlerBuilder() {
  }

  /** The handlers of a JAX-WS handler chain file that apply to the service, port and binding. */
  public static List<Handler> loadHandlerChain(InputStream is, QName serviceName, QName portName,
                                               String protocolBindingUri)
    throws InstantiationException, IOException, SAXException {
    List<Handler> handlers = new ArrayList<Handler>();
    // The stream is always closed, even when parsing throws, so the caller must not reuse it.
    try {
      for (Object h : new HandlerChainParser().parse(is, serviceName, portName, protocolBindingUri)) {
        // Every parsed entry must be a HandlerAdapter; any other type throws ClassCastException.
        handlers.add(new Handler(new oracle.j2ee.ws.server.deployment.Handler((HandlerAdapter)h)));
      }
    } finally {
      is.close();
    }
    return handlers;
  }

  /** The handlers of a handler chain file of a JAX-RPC endpoint; every chain of the file applies. */
  public static List<Handler> loadJAXRPCHandlerChain(InputStream is)
    throws InstantiationException, IOException, SAXException {
    // Null service, port and binding mean that no chain is filtered out. The stream is closed here
    // as well.
    return loadHandlerChain(is, null, null, null);
  }
}
