package oracle.j2ee.ws.server;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.webservices.model.Model;

/**
 * Serves the test page of an endpoint: the home page, the form of each
 * operation and the invocation of the operation from the form.
 */
public interface TestPageProvider {

  void doPage(HttpServletRequest request, HttpServletResponse response) throws IOException;

  /** Serves the page of a service described by a model (the JavaScript test page). */
  void doPage(HttpServletRequest request, HttpServletResponse response, Model model,
              TestPageErrorHandler errorHandler, String portName, List interceptors,
              String filePrefix, boolean isRest) throws IOException;

  void doPage(HttpServletRequest request, HttpServletResponse response, List interceptors,
              boolean isRest) throws IOException;

  void destroy();
}
