package oracle.j2ee.ws;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;

import oracle.j2ee.util.TraceLogger;

import org.apache.soap.Body;
import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.Header;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Element;

/**
 * Document-style Java service. The operation comes from the SOAPAction header or the first body
 * element, and the whole first body element is passed as the single argument.
 */
public class JavaDocWebService extends JavaRpcWebService {
  private static final Logger logger =
    TraceLogger.getLogger(oracle.j2ee.ws.JavaDocWebService.class);

  /**
   * SOAPAction to operation name map, built from the WSDL on the first request that needs it and
   * kept for the servlet's life.
   */
  private Hashtable operNames = null;
  /**
   * Message element name to operation name map, built lazily from the WSDL like operNames.
   */
  private Hashtable partNames = null;

  static {
    // Set Debug level if trace is enabled
    // to FINE
    if (WS_DEBUG) {
      logger.setLevel(Level.FINE);
    }
  }

  /**
   * Differs from the RPC suffix so generated files of document and RPC services don't share a temp
   * directory.
   */
  protected String getTempDirSuffix() {
    return "__java_statefull_doc";
  }

  public void doPost(HttpServletRequest req,
                     HttpServletResponse res) throws ServletException,
                                                     IOException {
    String methodName = null;
    Envelope callEnv = null;

    InvocationWrapper wrapper = getWrapper();

    // Use the SOAP XML parser for both MUST-have parsing and
    // application related parsing
    DocumentBuilder xdb = org.apache.soap.util.xml.XMLParserUtils.getXMLDocBuilder();

    SOAPContext reqCtx = new SOAPContext();

    // Let the "invocation layer" know of the servlet's existence;
    // needed for application resource management
    reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLET, this);
    reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETREQUEST, req);
    reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETRESPONSE, res);

    try {
      callEnv =
          readEnvelopeFromRequest(xdb, req.getContentType(), req.getContentLength(), req.getInputStream(),
                                  null, res, reqCtx);

      // If the MU headers in the incoming message are
      // not understood, then fault out
      if (processSOAPMUHeaders(callEnv.getHeader())) {
        // Only fails when processSOAPMUHeaders reports mustUnderstand headers and the service has
        // no header callback to take them.
        if (!wrapper.implementsHeaderCallback(reqCtx)) {
          throw new SOAPException(Constants.FAULT_CODE_MUST_UNDERSTAND,
                                  "Service should implement" +
            " HeaderCallback interface to handle" +
            " the mustUnderstand Headers", null);
        }
      }

      Body body = callEnv.getBody();
      Vector bodyEntries = body.getBodyEntries();
      Element e = null;
      // Only the first body entry is used; any further entries are ignored.
      if (bodyEntries != null && bodyEntries.size() > 0) {
        e = (Element)bodyEntries.elementAt(0);
      }

      if (e != null) {
        logger.fine("Element  : " + e.toString() + "\n" +
                    "Tag Name : " + e.getTagName());
      }

      // if wrapped/literal style, then use the element's tag name as
      // the method name
      String soapAction = req.getHeader("SOAPAction");
      if (soapAction != null) {
        // Containers hand header bytes over as ISO-8859-1 characters, so this round trip recovers
        // UTF-8 text. For example, "é" sent as bytes C3 A9 arrives as two chars and comes back as
        // one.
        soapAction = new String(soapAction.getBytes("ISO-8859-1"), "UTF-8");
      }

      String operName = null;
      // A missing header, an empty header, and a header of just two quote characters all mean no
      // action, so the operation is taken from the body element.
      if (soapAction == null || soapAction.length() == 0 ||
          soapAction.equals("\"\"")) {
        // Can be either a wrapped/doc API or a wrapped literal
        // API
        if (e == null) {
          // wrapped/literal API
          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  "Body entries cannot be empty for wrapped case!");
        }
        // For example, "ns1:getQuote" becomes "getQuote" once the prefix is stripped.
        methodName = e.getTagName();
        int i = 0;
        // Need to strip the prefix
        if ((i = methodName.indexOf(':')) != -1) {
          methodName = methodName.substring(i + 1, methodName.length());
        }

        // Lazily build the message name to operation name map from the WSDL
        if (partNames == null) {
          partNames =
              WSDLIntrospector.getMsgToOperNames(getWSDLDocument(req));
        }
        // Map the element name to the operation name if the WSDL knows it
        if (partNames.containsKey(methodName)) {
          methodName = (String)partNames.get(methodName);
        }
      } else {
        // The java doc, the operation MUST be known
        operName = soapAction.substring(1, soapAction.length() - 1);

        if (operName == null) {
          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  "Invalid SOAPAction" + operName);
        }

        // The header is expected to be quoted: "\"urn:oracle:getQuote\"" gives operName
        // "urn:oracle:getQuote" and methodName "getQuote".
        if (operName.indexOf("urn:oracle:") != -1) {
          int prefixLen = "urn:oracle:".length();
          methodName =
              operName.substring(prefixLen, operName.length()); // strip the prefix
        } else {
          if (operNames == null) {
            operNames =
                WSDLIntrospector.getSoapActionOperationPairs(getWSDLDocument(req));
          }

          // A null result means the action is not in the WSDL, which produces a fault.
          methodName = (String)operNames.get(operName);
          if (methodName == null) {
            throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                    "SOAPAction value is not deterministic");
          } else if (methodName.equals("_NON_DETERMINISTIC_SOAP_ACTION_")) {
            // Need to use an additional mapping from msg part
            // names to operation names to determine the operation
            if (e == null) {
              // wrapped/literal API
              throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                      "Body entries cannot be empty!");
            }
            // This sentinel means several operations share the action, so the body element decides
            // exactly as in the empty-action branch.
            methodName = e.getTagName();
            int i = 0;
            // Need to strip the prefix
            if ((i = methodName.indexOf(':')) != -1) {
              methodName =
                  methodName.substring(i + 1, methodName.length());
            }

            // Lazily build the message name to operation name map from the WSDL
            if (partNames == null) {
              partNames =
                  WSDLIntrospector.getMsgToOperNames(getWSDLDocument(req));
            }
            if (partNames.containsKey(methodName)) {
              methodName = (String)partNames.get(methodName);
            }
          }
        }
      }

      logger.fine("Method Name: " + methodName);

      if (methodName == null) {
        throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,
                                "Invalid Method Name " + methodName);
      }

      // The argument is null when the body is empty and the operation was resolved from SOAPAction
      // alone.
      Object args[] = new Object[1];
      args[0] = e;

      // Set in the header for use
      Header hdr = callEnv.getHeader();
      // Header is only stored when the envelope has one, so handlers must expect it to be absent.
      if (hdr != null) {
        reqCtx.setProperty("Header", hdr);
      }

      // Let the "invocation layer" know of the servlet's existence;
      // needed for application resource management
      reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLET, this);
      reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETREQUEST,
                         req);
      reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETRESPONSE,
                         res);

      // getSession() creates a session when none exists. Stateless services skip it so calls don't
      // start sessions.
      if (!(this instanceof StatelessJavaDocWebService)) {
        HttpSession session = req.getSession();
        reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSESSION,
                           session);
      }

      // Invoke the method
      Bean result =
          wrapper.invokeMethod(null, methodName, args, reqCtx, null);
      Object operation = null;
      // Void methods and null results both send a null document.
      if (result != null && result.type != void.class) {
        operation = result.value;
      }

      sendDocResponse(operation, res, res.SC_OK);
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINE)) {
        logger.log(Level.FINE, e.getLocalizedMessage(), e);
      }
      SOAPException se = null;

      // SOAP faults keep their own code; any other exception becomes a Server ".Exception:" fault
      // carrying its message.
      if (e instanceof SOAPException) {
        se = (SOAPException)e;
      } else {
        se =
            new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER +
                              ".Exception:", e.getMessage(), e);
      }

      Fault fault = new Fault(se);
      fault.setFaultActorURI(req.getRequestURI());
      try {
        // Faults always go out as an RPC-encoded envelope with status 500, even for this document
        // service.
        sendRpcResponse(fault, null, null, Constants.NS_URI_SOAP_ENC, null,
                        new SOAPMappingRegistry(), res,
                        HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      } catch (Exception ee) {
        if (logger.isLoggable(Level.FINE)) {
          logger.log(Level.FINE, ee.getLocalizedMessage(), ee);
        }
        // If the fault itself can't be written, the error surfaces to the container as a
        // ServletException.
        throw new ServletException("Error building response envelope: " +
                                   "" + ee);
      }
    }
  }

  /**
   * False marks this as a document-style service.
   */
  boolean isRpcService() {
    return false;
  }
}
