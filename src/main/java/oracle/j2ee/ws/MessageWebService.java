package oracle.j2ee.ws;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;

import oracle.j2ee.util.TraceLogger;

import org.apache.soap.Body;
import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.XMLParserUtils;

/**
 * Message-style service. Subclasses receive the raw body in dispatchRequest(). There are no
 * generated wrappers and no GET invocations.
 */
public abstract class MessageWebService extends BaseWebService {
  private static final Logger logger =
    TraceLogger.getLogger(oracle.j2ee.ws.MessageWebService.class);

  protected String soapAction = null;

  static {
    // Set Debug level if trace is enabled
    // to FINE
    if (WS_DEBUG) {
      logger.setLevel(Level.FINE);
    }
  }

  protected void doGetGeneratedSource(HttpServletRequest req,
                                      HttpServletResponse resp) throws ServletException,
                                                                       IOException {
    throw new ServletException("Message style services doesn't have wrappers!");
  }

  protected void doGetRequest(HttpServletRequest req, HttpServletResponse res,
                              String qString) throws ServletException {
    throw new ServletException("Message style services doesn't support " +
                               "GET invocations!");
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException,
                                                                             IOException {
    Envelope callEnv;
    callEnv = null;

    // Use the SOAP XML parser for both MUST-have parsing and
    // application related parsing
    DocumentBuilder xdb = XMLParserUtils.getXMLDocBuilder();

    SOAPContext reqCtx = new SOAPContext();

    // Let the "invocation layer" know of the servlet's existence;
    // needed for application resource management
    reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLET, this);
    reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETREQUEST, req);
    reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETRESPONSE, res);

    try {
      callEnv = readEnvelopeFromRequest(xdb, req.getContentType(), req.getContentLength(),
                                        req.getInputStream(),
                                        null, res, reqCtx);

      String soapAction = req.getHeader("SOAPAction");
      if (soapAction != null) {
        // The header is expected to be quoted: "\"urn:oracle:ping\"" becomes "ping". Without the
        // header, dispatchRequest() receives a null action.
        soapAction = soapAction.substring(1, soapAction.length() - 1);
        if (soapAction.indexOf("urn:oracle:") != -1) {
          int prefixLen = "urn:oracle:".length();
          soapAction =
              soapAction.substring(prefixLen, soapAction.length()); // strip the prefix
        }
        logger.fine("SOAPAction is : " + soapAction);
      }

      // The local soapAction shadows the field of the same name; the field is not set here.
      Bean result = dispatchRequest(soapAction, callEnv.getBody());

      // Check the result for marshalling
      Object operation = null;
      // Void methods and null results both send a null document.
      if (result != null && result.type != void.class)
        operation = result.value;

      sendDocResponse(operation, res, res.SC_OK);
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINE)) {
        logger.log(Level.FINE, e.getLocalizedMessage(), e);
      }
      SOAPException se = null;

      // SOAP faults keep their own code; any other exception becomes a Server ".Exception:" fault
      // carrying its message.
      if (e instanceof SOAPException)
        se = (SOAPException)e;
      else
        se =
            new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER +
                              ".Exception:", e.getMessage(), e);

      Fault fault = new Fault(se);
      fault.setFaultActorURI(req.getRequestURI());
      try {
        // Faults are always sent as an RPC-encoded envelope with status 500.
        sendRpcResponse(fault, null, null, Constants.NS_URI_SOAP_ENC, null,
                        new SOAPMappingRegistry(), res,
                        HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      } catch (Exception ee) {
        if (logger.isLoggable(Level.FINE)) {
          logger.log(Level.FINE, e.getLocalizedMessage(), e);
        }
        throw new ServletException("Error building response envelope: " +
                                   "" + ee);
      }
    }
  }

  // This is the entry point for a message style service
  protected abstract Bean dispatchRequest(String action,
                                          Body body) throws SOAPException;

  // Provides the name of the service; defaults to the servlet name
  // and can be overridden by subclasses.
  String getServiceName() {
    // Resource names for the WSDL and proxy jar derive from this, so overriding it moves both.
    return getServletName();
  }

  // Message style services publish no service interface
  Class getServiceInterface() throws ServletException {
    // Message-style services publish no service interface.
    return null;
  }

  // Returns the WSDL resource for this service, or null if there is none.
  protected InputStream loadWSDL() throws ServletException {
    // See if there is a WSDL resource for the service
    String serviceName = getServiceName();
    // For example, service "my.Svc" maps to resource "my/Svc.wsdl", looked up through the service
    // class loader.
    String wsdlResource = serviceName.replace('.', '/').concat(".wsdl");
    InputStream is = classLoader.getResourceAsStream(wsdlResource);
    if (is != null)
      return is;
    else
      return null;
  }

  // Loads the proxy jar for the service, falling back to the
  // generated client stub jar.
  protected InputStream loadProxy(String packageName,
                                  boolean includeSource) throws ServletException {
    String serviceName = getServiceName();
    // "my.Svc" maps to "my/Svc_proxy.jar". When that jar is absent, the generated stub jar is
    // tried, and null is returned if neither exists.
    String proxyResource =
      serviceName.replace('.', '/').concat("_proxy.jar");
    InputStream is = classLoader.getResourceAsStream(proxyResource);
    if (is != null)
      return is;

    proxyResource =
        getGeneratedClientStubJarResourceName(packageName, includeSource);
    is = classLoader.getResourceAsStream(proxyResource);
    return is;
  }
}
