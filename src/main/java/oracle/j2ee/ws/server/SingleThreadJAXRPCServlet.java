package oracle.j2ee.ws.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet of a single-threaded JAX-RPC port (single-threaded in
 * oracle-webservices.xml): a JAXRPCServlet that serves one request at a time.
 */
public class SingleThreadJAXRPCServlet extends JAXRPCServlet {

    protected void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
        // Locks this servlet instance, so its requests queue and run one at a time, each waiting
        // for the one before.
        synchronized (this) {
            super.service(request, response);
        }
    }
}
