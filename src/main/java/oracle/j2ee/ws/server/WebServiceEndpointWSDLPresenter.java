/*
 * Narrows the generic presentWSDL entry point to JAX-RPC processors: any processor whose class is
 * not JAXRPCProcessor or a subclass is rejected. Accepted processors are cast and handed to the
 * typed overload that subclasses implement.
 */
package oracle.j2ee.ws.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A class that delivers the WSDL or sends out xml schema files. Used for present WSDLs for web
 * service endpoints.
 */
public abstract class WebServiceEndpointWSDLPresenter extends WSDLPresenterBase {
  public WebServiceEndpointWSDLPresenter() {
    super();
  }

  @Override
  public void presentWSDL(WebServiceProcessor processor, HttpServletRequest request,
    HttpServletResponse response)
    throws IOException, ServletException {
    // isAssignableFrom also accepts subclasses of JAXRPCProcessor.
    if (!JAXRPCProcessor.class.isAssignableFrom(processor.getClass())) {
      throw new IllegalArgumentException("Invalid config object type: "
        + processor.getClass() + "; Required type is "
        + JAXRPCProcessor.class.getName());
    }
    presentWSDL((JAXRPCProcessor) processor, request, response);
  }

  protected abstract void presentWSDL(JAXRPCProcessor processor,
    HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException;
}
