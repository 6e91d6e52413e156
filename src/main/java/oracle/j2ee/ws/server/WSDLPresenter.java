package oracle.j2ee.ws.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers an HTTP GET for the WSDL (or an imported document) of the
 * endpoint served by a processor.
 */
public interface WSDLPresenter {

  /**
   * The processor gives the endpoint whose document is written to the response.
   */
  void presentWSDL(WebServiceProcessor processor, HttpServletRequest request,
                   HttpServletResponse response) throws IOException, ServletException;
}
