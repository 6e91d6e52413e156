package oracle.j2ee.ws;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.soap.Constants;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.QName;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Element;

/**
 * Base class of the generated wrappers, which call the methods of a service's
 * target object. The generated <code>invokeMethod</code> dispatches one call;
 * the generated subclass may override init(), implementsHeaderCallback and
 * setAttribute.
 */
public abstract class InvocationWrapper {
  /** Init parameter: seconds a stateful service's session lives without calls. */
  public static final String SESSION_TIMEOUT_PROP = "session-timeout";

  /** Name under which a stateful wrapper keeps its target (per wrapper class). */
  protected final String TARGET_ATTRIBUTE = getClass().getName() + ".target";

  /**
   * This is null until init(ServletConfig) runs.
   */
  protected ServletConfig config;

  /**
   * The config is stored before init() runs, so init() and getSessionTimeout can read it.
   */
  public void init(ServletConfig config) throws ServletException {
    this.config = config;
    init();
  }

  /** Sets up the wrapper once its config is known. */
  protected void init() throws ServletException {
  }

  public void destroy() throws ServletException {
  }

  /** Calls the named method of the target with the given arguments. */
  public abstract Bean invokeMethod(Call call, String methodName, Object[] arguments,
                                    SOAPContext reqCtx, SOAPContext resCtx) throws Exception;

  /** Whether the target implements {@link HeaderCallback}. */
  protected boolean implementsHeaderCallback(SOAPContext reqCtx) {
    return false;
  }

  /** Keeps the target under the given name; stateless wrappers keep nothing. */
  protected void setAttribute(SOAPContext reqCtx, String key, Object target) throws Exception {
  }

  protected int getSessionTimeout() {
    String timeout = config.getInitParameter(SESSION_TIMEOUT_PROP);
    // The default is 1800 seconds, which is 30 minutes. A value that is not a number throws
    // NumberFormatException.
    return timeout == null ? 1800 : Integer.parseInt(timeout);
  }

  protected Class voidClass() {
    return void.class;
  }

  /**
   * Invokes an RPC call and sends its result as the SOAP response, the return
   * value named by the WSDL's return part (else <code>return</code>).
   */
  public void invoke(Call call, String targetObjectURI, SOAPContext reqCtx, SOAPContext resCtx,
                     RpcWebService service) throws Exception {
    Vector params = call.getParams();
    // A call with no parameters gives an empty argument array.
    Object[] arguments = new Object[params == null ? 0 : params.size()];
    for (int i = 0; i < arguments.length; i++)
      arguments[i] = ((Parameter)params.elementAt(i)).getValue();
    String methodName = call.getMethodName();
    Bean result = invokeMethod(call, methodName, arguments, reqCtx, resCtx);

    Parameter returnValue = null;
    // invokeMethod must return a Bean. A void method returns one typed void.class, and it is sent
    // with no return value.
    if (result.type != void.class) {
      // Without a WSDL output part the return value is named "return".
      String part = service.getOperationReturnPart(methodName);
      returnValue = new Parameter(part != null ? part : RPCConstants.ELEM_RETURN,
                                  result.type, result.value, null);
    }
    String encodingStyle = call.getEncodingStyleURI();
    // The HTTP response must already be in reqCtx. The call's encoding style is used, or SOAP
    // encoding if it has none.
    service.sendRpcResponse(null, targetObjectURI, methodName,
                            encodingStyle != null ? encodingStyle : Constants.NS_URI_SOAP_ENC,
                            returnValue, call.getSOAPMappingRegistry(),
                            (HttpServletResponse)reqCtx.getProperty(Constants.BAG_HTTPSERVLETRESPONSE),
                            HttpServletResponse.SC_OK);
  }

  /**
   * Invokes a call given as an HTTP query <code>method=name&amp;p1=v1&amp;p2=v2...</code>:
   * the values, in order, are read as the types of the published method of that
   * name and number of parameters, as the mapping registry reads them in SOAP.
   * Returns the result as text.
   */
  public String invoke(SOAPMappingRegistry registry, RpcWebService service, HttpServletRequest req,
                       HttpServletResponse res, String query) throws Exception {
    String methodName = null;
    List<String> values = new ArrayList<String>();
    // For example, "method=add&a=1&b=2" gives method "add" and values ["1","2"]. Only the first
    // "method" pair names the method. Every other pair becomes a value by position, whatever its
    // name. A pair without '=' gives "".
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      String name = URLDecoder.decode(pair.substring(0, eq < 0 ? pair.length() : eq), StandardCharsets.UTF_8);
      String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      if (methodName == null && name.equals("method"))
        methodName = value;
      else
        values.add(value);
    }
    Method method = null;
    Method[] methods = service.getPublishedInterface().getMethods();
    // Only the name and the parameter count are compared. If several overloads match, the last one
    // getMethods returns wins. With no "method" pair, nothing matches.
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().equals(methodName) && methods[i].getParameterCount() == values.size())
        method = methods[i];
    if (method == null)
      throw new ServletException("No method " + methodName + " with " + values.size() + " parameters");

    // getSession creates a session if the request has none.
    SOAPContext reqCtx = new SOAPContext();
    reqCtx.setProperty(Constants.BAG_HTTPSERVLET, service);
    reqCtx.setProperty(Constants.BAG_HTTPSERVLETREQUEST, req);
    reqCtx.setProperty(Constants.BAG_HTTPSERVLETRESPONSE, res);
    reqCtx.setProperty(Constants.BAG_HTTPSESSION, req.getSession());
    Class[] types = method.getParameterTypes();
    Object[] arguments = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      // Each text value is read the way the registry reads that Java type in SOAP. For example,
      // "2" for an int parameter gives 2.
      QName type = registry.queryElementType(types[i], Constants.NS_URI_SOAP_ENC);
      Element e = XMLParserUtils.getXMLDocBuilder().newDocument().createElement("arg" + i);
      e.appendChild(e.getOwnerDocument().createTextNode(values.get(i)));
      arguments[i] = registry.queryDeserializer(type, Constants.NS_URI_SOAP_ENC)
        .unmarshall(Constants.NS_URI_SOAP_ENC, type, e, registry, reqCtx).value;
    }
    // The Call and resCtx are null here, so the dispatch code must not need them on this path.
    Bean result = invokeMethod(null, methodName, arguments, reqCtx, null);
    // A void method gives "". A null result gives "null".
    return result.type == void.class ? "" : String.valueOf(result.value);
  }
}
