package oracle.j2ee.ws.common.handlers;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.LogicalMessage;
import javax.xml.ws.ProtocolException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.LogicalHandler;
import javax.xml.ws.handler.LogicalMessageContext;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.jaxws.LogicalMessageImpl;

/**
 * Runs a JAX-WS handler chain on the server side of an exchange, following
 * the JAX-WS rules: logical handlers sit before protocol handlers; outbound
 * messages run the chain in order and inbound messages in reverse; a handler
 * returning false on a request that expects a response turns the message
 * around through the handlers already run; a ProtocolException calls
 * handleFault on them instead; every handler that ran is closed once when
 * the exchange ends.
 */
public class HandlerChainInvoker {

  /** The way a message travels through the chain. */
  public enum Direction { INBOUND, OUTBOUND }

  /** Whether the message is the request or the response of the exchange. */
  public enum RequestOrResponse { REQUEST, RESPONSE }

  /**
   * Logical handlers come first, then protocol handlers, each group in the given order.
   */
  private final List<Handler> chain = new ArrayList<Handler>();
  /**
   * Handlers in order of first invocation, each kept once, so a handler that ran in both
   * directions is closed once.
   */
  private final Set<Handler> invoked = new LinkedHashSet<Handler>();
  private final Set<String> roles = new HashSet<String>();

  public HandlerChainInvoker(List<Handler> handlers) {
    // Two passes: [S1, L1, S2, L2] becomes [L1, L2, S1, S2].
    for (Handler handler : handlers) {
      if (handler instanceof LogicalHandler) {
        chain.add(handler);
      }
    }
    for (Handler handler : handlers) {
      if (!(handler instanceof LogicalHandler)) {
        chain.add(handler);
      }
    }
  }

  /**
   * Calls handleMessage on the chain. Returns false if a handler stopped the
   * processing (then, for a request expecting a response, the context holds
   * the response to send back).
   */
  public boolean callHandlers(Direction direction, RequestOrResponse requestOrResponse,
                              SOAPMessageContext context, boolean responseExpected) {
    // Set before the first handler so every handler sees the right MESSAGE_OUTBOUND_PROPERTY.
    setOutbound(context, direction == Direction.OUTBOUND);
    List<Handler> order = ordered(direction);
    for (int i = 0; i < order.size(); i++) {
      Handler handler = order.get(i);
      // Recorded before the call, so a handler that throws is still closed.
      invoked.add(handler);
      boolean proceed;
      try {
        proceed = handler.handleMessage(contextFor(handler, context));
      } catch (ProtocolException e) {
        // Only a request that expects a response goes back through handleFault. Otherwise the
        // handlers are just closed and the exception rethrown.
        if (requestOrResponse == RequestOrResponse.REQUEST && responseExpected) {
          // The fault travels back the other way.
          setOutbound(context, direction != Direction.OUTBOUND);
          // Starts at i-1, so the throwing handler gets no handleFault. A handler returning false
          // stops the reverse pass.
          for (int j = i - 1; j >= 0; j--) {
            if (!order.get(j).handleFault(contextFor(order.get(j), context))) {
              break;
            }
          }
        }
        // close empties invoked, so later close calls do nothing.
        close(context);
        throw e;
      } catch (RuntimeException e) {
        close(context);
        throw e;
      }
      if (!proceed) {
        // The handler that returned false is not called again. Those before it see the message
        // with the direction reversed.
        if (requestOrResponse == RequestOrResponse.REQUEST && responseExpected) {
          setOutbound(context, direction != Direction.OUTBOUND);
          for (int j = i - 1; j >= 0; j--) {
            if (!order.get(j).handleMessage(contextFor(order.get(j), context))) {
              break;
            }
          }
          // Handlers are closed only when the message turned around. Otherwise they stay open
          // until closeHandlersForOneWay or forceCloseHandlersOnServer.
          close(context);
        }
        return false;
      }
    }
    return true;
  }

  /** Calls handleFault on the chain for an outbound fault, then closes the handlers. */
  public void callHandleFault(SOAPMessageContext context) {
    // A fault always runs outbound, through the whole chain, not only the handlers that ran
    // inbound.
    setOutbound(context, true);
    try {
      for (Handler handler : ordered(Direction.OUTBOUND)) {
        invoked.add(handler);
        // A false return stops fault processing for the later handlers.
        if (!handler.handleFault(contextFor(handler, context))) {
          break;
        }
      }
    } finally {
      // Closes every handler that ran in the exchange, even if a handler threw.
      close(context);
    }
  }

  /** Ends a one-way exchange: closes the handlers that ran. */
  public void closeHandlersForOneWay(Direction direction, RequestOrResponse requestOrResponse,
                                     SOAPMessageContext context) {
    // Closes every handler that ran so far, whatever the other arguments.
    close(context);
  }

  /** Ends the exchange after the response was processed: closes the handlers that ran. */
  public void forceCloseHandlersOnServer(SOAPMessageContext context) {
    close(context);
  }

  /** The headers the chain's SOAP handlers understand. */
  public Set<QName> getUnderstoodHeaders() {
    Set<QName> headers = new HashSet<QName>();
    for (Handler handler : chain) {
      if (handler instanceof SOAPHandler) {
        // A null header set counts as none.
        Set<QName> handled = ((SOAPHandler<?>) handler).getHeaders();
        if (handled != null) {
          headers.addAll(handled);
        }
      }
    }
    return headers;
  }

  /** The SOAP roles the chain acts in besides next and ultimate receiver. */
  public Set<String> getRoles() {
    return roles;
  }

  private List<Handler> ordered(Direction direction) {
    // Reversing a copy leaves the chain's own order intact.
    List<Handler> order = new ArrayList<Handler>(chain);
    if (direction == Direction.INBOUND) {
      Collections.reverse(order);
    }
    return order;
  }

  private void close(SOAPMessageContext context) {
    // Closed in reverse order of first invocation. An inbound run [S2, S1, L2, L1] closes L1, L2,
    // S1, S2.
    List<Handler> toClose = new ArrayList<Handler>(invoked);
    // Cleared first, so each invocation is closed at most once even if close is reached again.
    invoked.clear();
    Collections.reverse(toClose);
    for (Handler handler : toClose) {
      handler.close(contextFor(handler, context));
    }
  }

  private static void setOutbound(MessageContext context, boolean outbound) {
    context.put(MessageContext.MESSAGE_OUTBOUND_PROPERTY, Boolean.valueOf(outbound));
  }

  private static MessageContext contextFor(Handler handler, SOAPMessageContext context) {
    // Each call gets a new LogicalContext. Properties are still shared because it delegates to the
    // SOAP context.
    return handler instanceof LogicalHandler ? new LogicalContext(context) : context;
  }

  /** The logical view of a SOAP message context, for logical handlers. */
  private static class LogicalContext extends AbstractMap<String, Object> implements LogicalMessageContext {
    private final SOAPMessageContext context;

    LogicalContext(SOAPMessageContext context) {
      this.context = context;
    }

    public LogicalMessage getMessage() {
      // A new LogicalMessageImpl on each call, over the same context.
      return new LogicalMessageImpl(context);
    }

    /**
     * AbstractMap builds size and iteration on this, so they follow the SOAP context.
     */
    public Set<Entry<String, Object>> entrySet() {
      return context.entrySet();
    }

    public Object get(Object key) {
      return context.get(key);
    }

    public Object put(String key, Object value) {
      return context.put(key, value);
    }

    public Object remove(Object key) {
      return context.remove(key);
    }

    public boolean containsKey(Object key) {
      return context.containsKey(key);
    }

    public void setScope(String name, Scope scope) {
      context.setScope(name, scope);
    }

    public Scope getScope(String name) {
      return context.getScope(name);
    }
  }
}
