/*
 * Carries one servlet request and response to the web service runtime. createEndpointContext makes
 * a fresh ServletEndpointContextImpl. setupEndpointContext puts this request and the message
 * context on it for the current thread, and clearEndpointContext removes them again. Setup
 * therefore has to come before the endpoint runs on a thread, and clear after it.
 */
package oracle.j2ee.ws.server;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.EndpointContextImpl;
import oracle.j2ee.ws.common.WebServiceContextualizer;

/**
 * Contextualizer of a request that came through a servlet: the endpoint
 * context is a ServletEndpointContext, set up with the HTTP request, and
 * the message context carries the servlet request and response.
 */
public class ServletContextualizer implements WebServiceContextualizer {
  private final ServletContext servletContext;
  private final HttpServletRequest request;
  private final HttpServletResponse response;

  public ServletContextualizer(ServletContext servletContext, HttpServletRequest request,
                               HttpServletResponse response) {
    this.servletContext = servletContext;
    this.request = request;
    this.response = response;
  }

  public Object createEndpointContext() {
    return new ServletEndpointContextImpl(servletContext);
  }

  public void setupEndpointContext(Object endpointContext, MessageContext messageContext) {
    // Both properties are set only when no servlet request is stored yet, so values already in the
    // message context are kept, and the request and response go in together.
    if (messageContext.getProperty("transport.http.servletRequest") == null) {
      messageContext.setProperty("transport.http.servletRequest", request);
      messageContext.setProperty("transport.http.servletResponse", response);
    }
    // A ServletEndpointContextImpl is also an EndpointContextImpl, so it gets both the request and
    // then the message context. Other EndpointContextImpl objects get only the message context.
    if (endpointContext instanceof ServletEndpointContextImpl) {
      ((ServletEndpointContextImpl) endpointContext).setRequest(request);
    }
    if (endpointContext instanceof EndpointContextImpl) {
      ((EndpointContextImpl) endpointContext).setMessageContext(messageContext);
    }
  }

  public void clearEndpointContext(Object endpointContext) {
    // For a ServletEndpointContextImpl, clear removes the current thread's request and message
    // context. Objects of other types are left as they are.
    if (endpointContext instanceof EndpointContextImpl) {
      ((EndpointContextImpl) endpointContext).clear();
    }
  }
}
