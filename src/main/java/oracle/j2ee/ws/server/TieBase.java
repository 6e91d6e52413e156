/*
 * Dispatches SOAP requests for a generated tie: a subclass constructor declares operations with
 * addOperation and handlers with addHandler, and setTarget supplies the object called. handle
 * builds the handler instances on first use and passes the request forward through them. invoke
 * then matches the first body element to an operation, converts each child element to its
 * parameter type, calls the interface method on the target and stores a new response message. Any
 * exception on that path becomes a fault of the port's SOAP version through toFault, and the
 * handlers that saw the request get the response or fault in reverse order.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.saaj.soap.InvalidSoapMessageException;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServiceOperation;

/**
 * Base of the generated ties: keeps the target and the endpoint served, and
 * finds an operation of the endpoint from the SOAP action of a request.
 * A generated tie declares its port's operations and handler chain;
 * {@link #handle} runs the chain around the call: it reads the request
 * element of the SOAP body (RPC/literal or document/literal wrapped, with
 * XSD built-in simple types), calls the target and writes the response, or
 * a SOAP fault of the port's SOAP version.
 */
public abstract class TieBase implements Tie {
  /** Message context property: the tie handling the request. */
  public static final String TIE = "oracle.j2ee.ws.server.Tie";

  /**
   * Namespace of the nil attribute, checked on parameters and written on null results.
   */
  private static final String XSI = XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI;

  /**
   * Object whose interface methods invoke calls; it must be set before handle.
   */
  protected Remote target;
  /**
   * Only getOperationID reads this; while it is null, no SOAP action is matched.
   */
  protected WebServiceEndpoint endpoint;

  private final SOAPVersion soapVersion;
  private final Class serviceEndpointInterface;
  /**
   * Keyed by request body element; each value holds, by index, the method name, parameter types,
   * response element and result element, and invoke reads them back in that order.
   */
  private final Map<QName, Object[]> operations = new LinkedHashMap<QName, Object[]>();
  /**
   * Parallel to handlerInfos: entry i of both lists describes the same handler, in chain order.
   */
  private final List<String> handlerClassNames = new ArrayList<String>();
  private final List<HandlerInfo> handlerInfos = new ArrayList<HandlerInfo>();
  /**
   * Built once by getHandlers from the two lists above; null until the first request.
   */
  private List<Handler> handlers;

  /** A tie of a port of the SOAP version ("1.1" or "1.2") whose operations the interface declares. */
  protected TieBase(String soapVersion, Class serviceEndpointInterface) {
    // The version chosen here decides the fault classes and the protocol of every response
    // message.
    this.soapVersion = SOAPVersion.getSOAPVersionForVersion(soapVersion);
    this.serviceEndpointInterface = serviceEndpointInterface;
  }

  /**
   * Declares an operation: the body element of its request, the interface
   * method it calls, the element of its response (null if one-way) and the
   * element inside it that carries the result (null if none).
   */
  protected void addOperation(QName requestElement, String methodName, Class[] parameterTypes,
                              QName responseElement, QName resultElement) {
    // A second declaration with the same request element replaces the first.
    operations.put(requestElement, new Object[] { methodName, parameterTypes, responseElement, resultElement });
  }

  /** Declares the next handler of the port's chain: its class, init params (name, value, ...) and headers. */
  protected void addHandler(String className, String[] params, QName[] headers) {
    Map<String, String> config = new HashMap<String, String>();
    // Params are read as name, value pairs, and the i + 1 bound drops an unpaired last name:
    // {"a","1","b"} gives only a=1.
    for (int i = 0; i + 1 < params.length; i += 2) {
      config.put(params[i], params[i + 1]);
    }
    handlerClassNames.add(className);
    // The handler class stays null here until getHandlers loads it and sets it on this info.
    handlerInfos.add(new HandlerInfo(null, config, headers));
  }

  public void setTarget(Remote target) {
    this.target = target;
  }

  public Remote getTarget() {
    return target;
  }

  public SOAPVersion getSoapVersion() {
    return soapVersion;
  }

  public void setWebServiceEndpoint(WebServiceEndpoint endpoint) {
    this.endpoint = endpoint;
  }

  /** The operation of the endpoint whose input action is the SOAP action, or null. */
  public OperationID getOperationID(String soapAction) {
    if (endpoint == null) {
      return null;
    }
    // Linear search in the endpoint's order; the first operation whose input action equals the
    // SOAP action wins.
    for (Iterator it = endpoint.getOperations().iterator(); it.hasNext(); ) {
      WebServiceOperation operation = (WebServiceOperation) it.next();
      if (soapAction.equals(operation.getInputAction())) {
        return new OperationID(operation.getOperationName(), operation.getInputName(),
                               operation.getOutputName());
      }
    }
    return null;
  }

  /** Runs the handler chain and the call on the request of the context; leaves the response in it. */
  public void handle(MessageContext messageContext) throws Exception {
    SOAPMessageContext context = (SOAPMessageContext) messageContext;
    // Set first so that handlers such as ServletPostHandler can reach the tie and its SOAP version
    // through the context.
    context.setProperty(TIE, this);
    // Called outside the try, so a handler class that fails to load or initialize is thrown from
    // handle instead of being answered with a fault.
    List<Handler> chain = getHandlers();
    // Counts every handler whose handleRequest was called, including one that returned false or
    // threw, because each of them gets the response or fault below.
    int ran = 0;
    boolean proceed = true;
    try {
      // A false return stops the forward pass and skips the call; whatever message that handler
      // left in the context becomes the answer.
      while (proceed && ran < chain.size()) {
        proceed = chain.get(ran++).handleRequest(context);
      }
      if (proceed) {
        invoke(context);
      }
    } catch (Exception e) {
      // The request message is replaced by the fault, so the backward pass works on the fault.
      context.setMessage(toFault(e).createSOAPFaultForException(context));
    }
    // Read once, after the call or fault has set the message; it decides for the whole backward
    // pass whether handlers get handleFault or handleResponse.
    boolean fault = context.isFailure();
    // With three handlers where the second returned false, ran is 2, so handlers 2 then 1 are
    // called; a false return stops the walk.
    for (int i = ran - 1; i >= 0; i--) {
      Handler handler = chain.get(i);
      if (!(fault ? handler.handleFault(context) : handler.handleResponse(context))) {
        break;
      }
    }
  }

  /**
   * Synchronized so that concurrent first requests build one chain; each class is loaded with the
   * tie's loader and given its info before init. If building fails, handlers stays null and the
   * next request tries again.
   */
  private synchronized List<Handler> getHandlers() throws Exception {
    if (handlers == null) {
      List<Handler> chain = new ArrayList<Handler>();
      for (int i = 0; i < handlerInfos.size(); i++) {
        HandlerInfo info = handlerInfos.get(i);
        Class handlerClass = Class.forName(handlerClassNames.get(i), true, getClass().getClassLoader());
        info.setHandlerClass(handlerClass);
        Handler handler = (Handler) handlerClass.getDeclaredConstructor().newInstance();
        handler.init(info);
        chain.add(handler);
      }
      handlers = chain;
    }
    return handlers;
  }

  private void invoke(SOAPMessageContext context) throws Exception {
    // Only the first element of the body is the request; text nodes and any later elements are
    // ignored.
    SOAPElement request = firstElement(context.getMessage().getSOAPBody().getChildElements());
    if (request == null) {
      throw clientFault("The SOAP body holds no request");
    }
    // An element without a namespace is looked up under the empty namespace, which is how QName
    // represents unqualified names.
    QName name = new QName(request.getNamespaceURI() == null ? "" : request.getNamespaceURI(), request.getLocalName());
    Object[] operation = operations.get(name);
    if (operation == null) {
      throw clientFault("No operation of the port takes " + name);
    }
    Class[] types = (Class[]) operation[1];
    Object[] args = new Object[types.length];
    int count = 0;
    // Parameters are positional: the nth element child fills the nth parameter whatever its name,
    // and non-element children such as whitespace are skipped.
    for (Iterator it = request.getChildElements(); it.hasNext(); ) {
      Object child = it.next();
      if (child instanceof SOAPElement) {
        if (count == args.length) {
          throw clientFault("Too many parameters for " + name);
        }
        try {
          args[count] = fromXml((SOAPElement) child, types[count]);
        } catch (IllegalArgumentException e) {
          throw clientFault("Bad parameter " + ((SOAPElement) child).getLocalName() + " of " + name + ": " + e.getMessage());
        }
        count++;
      }
    }
    // A method of two parameters sent one element gives "... takes 2 parameters, not 1".
    if (count != args.length) {
      throw clientFault(name + " takes " + args.length + " parameters, not " + count);
    }
    // Looked up on the interface, not on the target's class, with the exact declared types.
    Method method = serviceEndpointInterface.getMethod((String) operation[0], types);
    Object result;
    try {
      result = method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // The target's own exception is unwrapped so that toFault can keep a SOAP fault it threw; a
      // thrown Error stays wrapped and becomes a server fault.
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
    QName responseName = (QName) operation[2];
    // The response is always a new message in the port's SOAP version; the request message is not
    // reused.
    SOAPMessage response = MessageFactory.newInstance(SOAPVersion.SOAP_12.equals(soapVersion)
        ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL).createMessage();
    if (responseName == null) {
      // One-way operations still get the empty response message, marked through the OneWayMessage
      // property.
      context.setProperty("OneWayMessage", "true");
    } else {
      SOAPElement wrapper = response.getSOAPBody().addChildElement(prefixed(responseName));
      QName resultName = (QName) operation[3];
      // Void methods, and operations declared with no result element, get only the bare response
      // wrapper.
      if (resultName != null && method.getReturnType() != void.class) {
        SOAPElement element = wrapper.addChildElement(prefixed(resultName));
        if (result == null) {
          // A null result is written as an empty element with xsi:nil="true", the form fromXml
          // reads back as null.
          element.addNamespaceDeclaration("xsi", XSI);
          element.setAttributeNS(XSI, "xsi:nil", "true");
        } else if (result instanceof SOAPElement) {
          // an xsd:anyType result: the element's content
          for (org.w3c.dom.Node node = ((SOAPElement) result).getFirstChild(); node != null; node = node.getNextSibling()) {
            // The result's children are imported because they belong to another document; the
            // result element itself is not copied.
            element.appendChild(element.getOwnerDocument().importNode(node, true));
          }
        } else {
          element.addTextNode(toXml(result));
        }
      }
    }
    response.saveChanges();
    context.setMessage(response);
  }

  private static QName prefixed(QName name) {
    // Unqualified names stay unprefixed, and qualified names get the fixed prefix ns0.
    return name.getNamespaceURI().length() == 0 ? name : new QName(name.getNamespaceURI(), name.getLocalPart(), "ns0");
  }

  private static SOAPElement firstElement(Iterator children) {
    while (children.hasNext()) {
      Object child = children.next();
      if (child instanceof SOAPElement) {
        return (SOAPElement) child;
      }
    }
    return null;
  }

  /** The value of an element of an XSD built-in simple type as the Java type. */
  private static Object fromXml(SOAPElement element, Class type) throws Exception {
    // Checked first, so nil wins over any text the element holds.
    if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
      return null;
    }
    // An xsd:anyType parameter receives the request element itself, content and all.
    if (type == SOAPElement.class) {
      return element;
    }
    String text = element.getTextContent();
    // Strings keep their whitespace; every other type is trimmed first.
    if (type == String.class) {
      return text;
    }
    text = text.trim();
    if (type == int.class || type == Integer.class) {
      return Integer.valueOf(text);
    } else if (type == long.class || type == Long.class) {
      return Long.valueOf(text);
    } else if (type == short.class || type == Short.class) {
      return Short.valueOf(text);
    } else if (type == byte.class || type == Byte.class) {
      return Byte.valueOf(text);
    } else if (type == double.class || type == Double.class) {
      // XSD writes infinity as INF and -INF, and replacing gives Java's Infinity and -Infinity;
      // NaN needs no change.
      return Double.valueOf(text.replace("INF", "Infinity"));
    } else if (type == float.class || type == Float.class) {
      return Float.valueOf(text.replace("INF", "Infinity"));
    } else if (type == boolean.class || type == Boolean.class) {
      // xsd:boolean allows exactly these four forms, and 1 maps to true and 0 to false.
      if (!text.matches("true|false|1|0")) {
        throw new IllegalArgumentException("not a boolean: " + text);
      }
      return Boolean.valueOf(text.equals("true") || text.equals("1"));
    } else if (type == BigDecimal.class) {
      return new BigDecimal(text);
    } else if (type == BigInteger.class) {
      return new BigInteger(text);
    } else if (type == Calendar.class) {
      return DatatypeFactory.newInstance().newXMLGregorianCalendar(text).toGregorianCalendar();
    } else if (type == byte[].class) {
      // The MIME decoder accepts base64 text that contains line breaks.
      return Base64.getMimeDecoder().decode(text);
    }
    // Any other parameter type ends here and becomes a client fault in invoke.
    throw new IllegalArgumentException("no XSD built-in simple type for " + type.getName());
  }

  private static String toXml(Object value) throws Exception {
    if (value instanceof GregorianCalendar) {
      return DatatypeFactory.newInstance().newXMLGregorianCalendar((GregorianCalendar) value).toXMLFormat();
    } else if (value instanceof byte[]) {
      // Encoded without line breaks; fromXml's MIME decoder reads this form too.
      return Base64.getEncoder().encodeToString((byte[]) value);
    } else if (value instanceof BigDecimal) {
      // The plain form avoids exponent notation: new BigDecimal("1E+3") is written as 1000.
      return ((BigDecimal) value).toPlainString();
    } else if (value instanceof Double || value instanceof Float) {
      // Java's Infinity and -Infinity become XSD's INF and -INF.
      return String.valueOf(value).replace("Infinity", "INF");
    }
    return String.valueOf(value);
  }

  private SOAPFaultException clientFault(String message) {
    return fault(SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion).getQNameFaultCodeClient(), message,
                 null, null);
  }

  private SOAPFaultException fault(QName code, String message, String actor, javax.xml.soap.Detail detail) {
    return SOAPVersion.SOAP_12.equals(soapVersion) ? new SOAP12FaultException(code, message, actor, detail)
                                                   : new SOAP11FaultException(code, message, actor, detail);
  }

  /** The fault of the port's SOAP version that answers an exception. */
  private SOAPFaultException toFault(Exception e) {
    // A fault already in the port's SOAP version is returned unchanged.
    if (e instanceof SOAPFaultException && soapVersion.equals(((SOAPFaultException) e).getSOAPVersion())) {
      return (SOAPFaultException) e;
    } else if (e instanceof javax.xml.rpc.soap.SOAPFaultException) {
      javax.xml.rpc.soap.SOAPFaultException f = (javax.xml.rpc.soap.SOAPFaultException) e;
      // A JAX-RPC fault keeps its code, string, actor and detail but is rebuilt in the port's
      // version.
      return fault(f.getFaultCode(), f.getFaultString(), f.getFaultActor(), f.getDetail());
    } else if (e instanceof InvalidSoapMessageException) {
      // the request is no SOAP envelope: the client's fault
      return clientFault(e.getMessage());
    }
    String message = e.getMessage();
    // Anything else counts as a server fault named by its class: a NullPointerException with no
    // message reads java.lang.NullPointerException.
    return fault(SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion).getQNameFaultCodeServer(),
                 message == null ? e.getClass().getName() : e.getClass().getName() + ": " + message, null, null);
  }

  public void destroy() {
    // Only handlers that were already built are destroyed; a tie that never handled a request has
    // none.
    if (handlers != null) {
      for (Handler handler : handlers) {
        handler.destroy();
      }
    }
    target = null;
  }
}
