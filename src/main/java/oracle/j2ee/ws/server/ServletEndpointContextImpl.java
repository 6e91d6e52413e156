package oracle.j2ee.ws.server;

import java.rmi.Remote;
import java.security.Principal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.server.ServletEndpointContext;

import oracle.j2ee.ws.common.EndpointContextImpl;

/**
 * The endpoint context of an endpoint served by a servlet (the JAX-RPC
 * ServletEndpointContext). One context serves the endpoint's implementor for
 * all requests, so the request and message context are held per thread.
 * For stateful implementations it keeps the targets (service instances) of
 * each scope: "session" targets in the HTTP session, "endpoint" targets here.
 */
public class ServletEndpointContextImpl extends EndpointContextImpl implements ServletEndpointContext {
  private static final String TARGET_ATTRIBUTE_PREFIX = "oracle.j2ee.ws.server.target.";

  private final ServletContext servletContext;
  /**
   * Per thread, since one context serves concurrent requests for the implementor.
   */
  private final ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
  private final ThreadLocal<MessageContext> messageContext = new ThreadLocal<MessageContext>();
  private J2EEImplementor implementor;
  private Remote endpointTarget;
  /**
   * -1 leaves the session's own timeout unchanged.
   */
  private int sessionTimeout = -1;

  public ServletEndpointContextImpl(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  /** Sets the request that the current thread serves. */
  public void setRequest(HttpServletRequest request) {
    this.request.set(request);
  }

  public MessageContext getMessageContext() {
    return messageContext.get();
  }

  public void setMessageContext(MessageContext messageContext) {
    this.messageContext.set(messageContext);
  }

  /** Forgets the request of the current thread. */
  public void clear() {
    // Removed rather than set to null, so a pooled thread holds no reference to a finished
    // request.
    request.remove();
    messageContext.remove();
  }

  public Principal getUserPrincipal() {
    HttpServletRequest current = request.get();
    // With no request set on this thread, the caller is unknown and the result is null.
    return current == null ? null : current.getUserPrincipal();
  }

  public HttpSession getHttpSession() {
    HttpServletRequest current = request.get();
    // Does not create a session; gives null if the caller has none.
    return current == null ? null : current.getSession(false);
  }

  public ServletContext getServletContext() {
    return servletContext;
  }

  public boolean isUserInRole(String role) {
    HttpServletRequest current = request.get();
    // With no request on this thread, no role is granted.
    return current != null && current.isUserInRole(role);
  }

  /** The implementor whose targets this context keeps. */
  public void setImplementor(J2EEImplementor implementor) {
    this.implementor = implementor;
  }

  /** The inactivity timeout, in seconds, of the sessions that hold targets. */
  public void setSessionTimeout(int sessionTimeout) {
    this.sessionTimeout = sessionTimeout;
  }

  /**
   * The target of the scope for the endpoint of that name: for "session",
   * the one kept in the caller's HTTP session (made on its first call); for
   * "endpoint", the one shared by all callers; else a new one. A new target
   * has its ServiceLifecycle.init called.
   */
  public Remote getTarget(String scope, String endpointName) throws EndpointInitializationException {
    if ("session".equalsIgnoreCase(scope)) {
      // Needs setRequest on this thread first. The session is created on the caller's first call.
      HttpSession session = request.get().getSession(true);
      if (sessionTimeout >= 0) {
        // Applied on every call, not only when the session is created.
        session.setMaxInactiveInterval(sessionTimeout);
      }
      // One attribute per endpoint, so endpoints sharing a session keep separate targets: endpoint
      // Pay uses oracle.j2ee.ws.server.target.Pay.
      String attribute = TARGET_ATTRIBUTE_PREFIX + endpointName;
      // Synchronized on the session object, so concurrent requests sharing it make only one
      // target.
      synchronized (session) {
        Remote target = (Remote) session.getAttribute(attribute);
        if (target == null) {
          target = newTarget();
          session.setAttribute(attribute, target);
        }
        return target;
      }
    }
    if ("endpoint".equalsIgnoreCase(scope)) {
      // Locked so that concurrent first calls make a single shared target.
      synchronized (this) {
        if (endpointTarget == null) {
          endpointTarget = newTarget();
        }
        return endpointTarget;
      }
    }
    // Any other scope, null included, gets a new target on every call.
    return newTarget();
  }

  private Remote newTarget() throws EndpointInitializationException {
    // setImplementor must have been called before the first target is made.
    Remote target = implementor.createTarget();
    // init runs before the target is stored in a session or shared.
    JAXRPCProcessor.callInitIfImplementsServiceLifecycle(target, implementor);
    return target;
  }
}
