/*
 * Forwards every GET and POST to one servlet path, named by the "to" init parameter, through the
 * servlet context's RequestDispatcher. init must succeed first, since doGet relies on the stored
 * config and target. Before forwarding, the client's request URI is saved as a request attribute,
 * which WSDLPresenterBase.getRequestAddress reads in place of the forwarded URI.
 */
package oracle.j2ee.ws.server;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.j2ee.util.TraceLogger;

/**
 * Servlet that redirects web service endpoint requests (using javax.servlet.RequestDispatcher.forward)
 * to other servlets that handle/process specific protocols
 */
public class WSForwardServlet extends HttpServlet {
  public final static String TO_INIT_PARAM_NAME = "to"; //NOI18N

  private static Logger traceLogger = TraceLogger.getLogger(WSForwardServlet.class);
  /**
   * Context-relative path passed to getRequestDispatcher; set once in init and, after a successful
   * init, never null or empty.
   */
  private String to; //forward to this
  ServletConfig servletConfig;

  @Override
  public void init(ServletConfig servletConfig) throws ServletException {
    to = servletConfig.getInitParameter(TO_INIT_PARAM_NAME);
    this.servletConfig = servletConfig;
    // Failing here stops the servlet from going into service, so doGet never asks for a dispatcher
    // with no path.
    if (to == null || to.isEmpty()) {
        throw new ServletException("toinit parameter must be specified");
    }    
  }

  @Override
  protected void doGet(HttpServletRequest httpServletRequest,
    HttpServletResponse httpServletResponse) throws ServletException,
    IOException {
    if (httpServletRequest.getUserPrincipal() != null) {
      traceLogger.finest("User principle is " + httpServletRequest.getUserPrincipal().getName()); //NOI18N
    }

    if (servletConfig == null) {
      throw new ServletException("servlet config is null"); //NOI18N
    }
    ServletContext servletContext = servletConfig.getServletContext();
    if (servletContext == null) {
      throw new ServletException("servlet context is null"); //NOI18N
    }
    RequestDispatcher requestDispatcher = servletContext
      .getRequestDispatcher(to);
    // After a forward, getRequestURI reports the target's path, so the URI the client actually
    // used is kept here for building addresses.
    httpServletRequest.setAttribute(
      "oracle.webservices.provider.import.schema.uri",
      httpServletRequest.getRequestURI());

    if (requestDispatcher == null) {
      throw new ServletException("requestDispatcher is null"); //NOI18N
    }
    requestDispatcher.forward(httpServletRequest, httpServletResponse);
  }

  @Override
  protected void doPost(HttpServletRequest httpServletRequest,
    HttpServletResponse httpServletResponse) throws ServletException,
    IOException {
    // POST takes exactly the same forwarding path as GET.
    doGet(httpServletRequest, httpServletResponse);

  }

}
