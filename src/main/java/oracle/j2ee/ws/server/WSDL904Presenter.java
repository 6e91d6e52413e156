/*
 * Answers a GET for the WSDL of an endpoint deployed the 9.0.4 way. It reads the packaged document
 * in full, puts the request's address in place of every placeholder and writes the result back as
 * UTF-8 XML; a missing document is logged and answered with 404.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.webservices.WebServiceEndpointInfo;

/**
 * Presents the WSDL of an endpoint deployed the 9.0.4 way (not JSR-109):
 * the endpoint's WSDL as packaged, with the address placeholder replaced by
 * the address the request came to.
 */
public class WSDL904Presenter extends WebServiceEndpointWSDLPresenter {
  private static final String ADDRESS_PLACEHOLDER = "REPLACE_WITH_ACTUAL_URL";

  private final ServletContext servletContext;

  public WSDL904Presenter(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  protected void presentWSDL(JAXRPCProcessor processor, HttpServletRequest request,
                             HttpServletResponse response) throws IOException, ServletException {
    WebServiceEndpointInfo endpoint = processor.getEndpoint();
    InputStream in = endpoint.getWsdlAsStream();
    // The servlet context is used only to log this case.
    if (in == null) {
      servletContext.log("No WSDL packaged for endpoint " + endpoint.getEndpointName());
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    // The whole document is read before the replacement, so a placeholder can never be split
    // across two buffer reads.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1; ) {
        bytes.write(buffer, 0, n);
      }
    } finally {
      in.close();
    }
    // Every occurrence is replaced; the bytes are decoded and written as UTF-8 whatever encoding
    // the document declares.
    String wsdl = bytes.toString("UTF-8").replace(ADDRESS_PLACEHOLDER, getRequestAddress(request));
    response.setContentType("text/xml; charset=UTF-8");
    response.getOutputStream().write(wsdl.getBytes("UTF-8"));
  }
}
