/*
 * Builds an OperationMapping from one endpoint method. processMethod reads the method's
 * annotations and names the operation in the parent's target namespace. It takes the body style
 * from @SOAPBinding on the method, else from the parent, and creates the input and output wrappers
 * to match. Each parameter goes into the operation's full parameter list and, unless it is a
 * header, into one or both wrappers according to its direction. Checked exceptions become fault
 * mappings, and the dispatch name is set last from the finished input wrapper. Each call
 * overwrites the fields method, operation and operationName, so one modeler works on one method at
 * a time.
 */
package oracle.j2ee.ws.common.jaxws.runtime;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.rmi.RemoteException;

import javax.jws.Oneway;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.soap.SOAPBinding;
import javax.xml.namespace.QName;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import oracle.j2ee.ws.common.mapping.SoapBodyStyle;

/**
 * Models an operation of an endpoint from its Java method and the JSR-181 /
 * JAX-WS annotations on it, with the JAX-WS defaults for names: document
 * wrapped elements are the operation name and that name + "Response", their
 * children unqualified "argN" and "return"; bare elements are in the target
 * namespace; RPC parts are unqualified.
 */
public class OperationMappingModeler {
  protected final ServiceEndpointRuntimeModeler parent;
  /** The method being modeled. */
  protected Method method;
  /** The operation being modeled. */
  protected OperationMapping operation;
  /** The WSDL name of the operation being modeled. */
  protected String operationName;

  protected OperationMappingModeler(ServiceEndpointRuntimeModeler parent) {
    this.parent = parent;
  }

  /**
   * A subclass can override this to return its own OperationMapping type; processMethod calls it
   * before it sets anything on the operation.
   */
  protected OperationMapping createOperationMapping(Method m) {
    return new OperationMapping(m);
  }

  /** Models the operation of the method; the result is in the field operation. */
  protected void processMethod(Method m) {
    method = m;
    operation = createOperationMapping(m);
    String tns = parent.getTargetNamespace();
    WebMethod webMethod = m.getAnnotation(WebMethod.class);
    operationName = webMethod != null && webMethod.operationName().length() > 0 ? webMethod.operationName() : m.getName();
    operation.setOperationName(new QName(tns, operationName));
    operation.setOneWay(m.isAnnotationPresent(Oneway.class));
    if (webMethod != null && webMethod.action().length() > 0) {
      operation.setInputAction(webMethod.action());
    }
    // @Action(input) is applied after @WebMethod(action), so when both are set the @Action value
    // wins.
    Action action = m.getAnnotation(Action.class);
    if (action != null) {
      if (action.input().length() > 0) {
        operation.setInputAction(action.input());
      }
      if (action.output().length() > 0) {
        operation.setOutputAction(action.output());
      }
    }

    SoapBodyStyle style = getBodyStyle(m);
    operation.setSoapBodyStyle(style);
    BodyParameterWrapper input;
    BodyParameterWrapper output;
    if (style == SoapBodyStyle.DocumentBare) {
      input = new BodyParameterWrapper(null);
      output = new BodyParameterWrapper(null);
    } else if (style == SoapBodyStyle.RpcLiteral) {
      // RPC wrappers always take the operation name in the target namespace; @RequestWrapper and
      // @ResponseWrapper are not read here.
      input = new BodyParameterWrapper(new QName(tns, operationName));
      output = new BodyParameterWrapper(new QName(tns, operationName + "Response"));
    } else {
      // An empty attribute, or a missing annotation, falls back to the default: an unannotated
      // method "add" gets wrappers {tns}add and {tns}addResponse.
      RequestWrapper req = m.getAnnotation(RequestWrapper.class);
      ResponseWrapper res = m.getAnnotation(ResponseWrapper.class);
      input = new BodyParameterWrapper(wrapperName(req == null ? "" : req.targetNamespace(),
                                                   req == null ? "" : req.localName(), tns, operationName));
      output = new BodyParameterWrapper(wrapperName(res == null ? "" : res.targetNamespace(),
                                                    res == null ? "" : res.localName(), tns, operationName + "Response"));
    }
    operation.setInputBodyParameters(input);
    operation.setOutputBodyParameters(output);

    Type[] types = m.getGenericParameterTypes();
    java.lang.annotation.Annotation[][] annotations = m.getParameterAnnotations();
    for (int i = 0; i < types.length; i++) {
      WebParam wp = null;
      for (java.lang.annotation.Annotation a : annotations[i]) {
        if (a instanceof WebParam) {
          wp = (WebParam) a;
        }
      }
      ParameterMapping.Mode mode = ParameterMapping.Mode.IN;
      // Only a Holder can be OUT or INOUT. A Holder without @WebParam(mode=OUT) is INOUT, and a
      // non-Holder stays IN whatever its @WebParam mode says.
      if (javax.xml.ws.Holder.class.equals(new GenericJavaType(types[i]).getRawType())) {
        mode = wp != null && wp.mode() == WebParam.Mode.OUT ? ParameterMapping.Mode.OUT : ParameterMapping.Mode.INOUT;
      }
      boolean header = wp != null && wp.header();
      String name = wp != null && wp.name().length() > 0 ? wp.name() : null;
      // An RPC body part prefers @WebParam(partName) to @WebParam(name).
      if (style == SoapBodyStyle.RpcLiteral && wp != null && wp.partName().length() > 0 && !header) {
        name = wp.partName();
      }
      String ns = wp != null && wp.targetNamespace().length() > 0 ? wp.targetNamespace() : null;
      // An unannotated third parameter becomes the unqualified "arg2" in wrapped or RPC style, and
      // {tns} plus the operation name in bare style.
      QName element = elementName(style, header, name, ns, tns, "arg" + i, operationName);
      ParameterMapping p = new ParameterMapping(element, new GenericJavaType(types[i]), mode, header);
      operation.getParameters().add(p);
      // Headers stay in the operation's parameter list but never enter the wrappers, which
      // describe only the SOAP body.
      if (!header) {
        // An INOUT parameter passes both tests and is added to both wrappers.
        if (p.isIN()) {
          input.addParameter(p);
        }
        if (p.isOUT()) {
          output.addParameter(p);
        }
      }
    }

    if (!void.class.equals(m.getReturnType())) {
      WebResult wr = m.getAnnotation(WebResult.class);
      boolean header = wr != null && wr.header();
      String name = wr != null && wr.name().length() > 0 ? wr.name() : null;
      if (style == SoapBodyStyle.RpcLiteral && wr != null && wr.partName().length() > 0 && !header) {
        name = wr.partName();
      }
      String ns = wr != null && wr.targetNamespace().length() > 0 ? wr.targetNamespace() : null;
      QName element = elementName(style, header, name, ns, tns, "return", operationName + "Response");
      ParameterMapping r = new ParameterMapping(element, new GenericJavaType(m.getGenericReturnType()),
                                                ParameterMapping.Mode.OUT, header);
      operation.setReturnValue(r);
      if (!header) {
        // All parameters were added first, so index 0 puts the return value ahead of any OUT or
        // INOUT parameters.
        output.getParameters().add(0, r);
      }
    }

    // RemoteException and unchecked exceptions get no fault. The others default to the target
    // namespace unless they carry @WebFault.
    for (Class<?> ex : m.getExceptionTypes()) {
      if (!RemoteException.class.isAssignableFrom(ex) && !RuntimeException.class.isAssignableFrom(ex)) {
        operation.addFaultMapping(new FaultMapping(ex, tns));
      }
    }

    // Order of choice: the wrapper element, else the first input body parameter, else an empty
    // QName, which a bare operation with no input body parameters gets.
    if (input.getElementName() != null) {
      operation.setDispatchName(input.getElementName());
    } else if (!input.getParameters().isEmpty()) {
      operation.setDispatchName(input.getParameters().get(0).getElementName());
    } else {
      operation.setDispatchName(new QName(""));
    }
  }

  /**
   * The method's annotation overrides the parent's. RPC style maps to RpcLiteral whatever its
   * parameterStyle, and document style is wrapped unless parameterStyle is BARE.
   */
  private SoapBodyStyle getBodyStyle(Method m) {
    SOAPBinding binding = m.getAnnotation(SOAPBinding.class);
    if (binding == null) {
      binding = (SOAPBinding) parent.getAnnotation(SOAPBinding.class);
    }
    if (binding == null) {
      return SoapBodyStyle.DocumentWrapper;
    }
    if (binding.style() == SOAPBinding.Style.RPC) {
      return SoapBodyStyle.RpcLiteral;
    }
    return binding.parameterStyle() == SOAPBinding.ParameterStyle.BARE ? SoapBodyStyle.DocumentBare
                                                                        : SoapBodyStyle.DocumentWrapper;
  }

  /**
   * The annotation attributes are empty strings when unset, so an empty value selects the default.
   */
  private static QName wrapperName(String ns, String local, String defaultNs, String defaultLocal) {
    return new QName(ns.length() > 0 ? ns : defaultNs, local.length() > 0 ? local : defaultLocal);
  }

  private static QName elementName(SoapBodyStyle style, boolean header, String name, String ns, String tns,
                                   String wrappedDefault, String bareDefault) {
    // Headers and bare elements default to the target namespace and the bare default name. Wrapped
    // children and RPC parts stay unqualified unless a namespace is given.
    if (header || style == SoapBodyStyle.DocumentBare) {
      return new QName(ns != null ? ns : tns, name != null ? name : bareDefault);
    }
    return new QName(ns != null ? ns : "", name != null ? name : wrappedDefault);
  }
}
