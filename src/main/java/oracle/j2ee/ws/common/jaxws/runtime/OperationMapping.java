package oracle.j2ee.ws.common.jaxws.runtime;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mapping.SoapBodyStyle;

/**
 * How an operation of an endpoint maps to its Java method: the style of its
 * SOAP body, its parameters, return value and faults, and its WS-Addressing
 * actions.
 */
public class OperationMapping {
  private final Method method;
  private QName operationName;
  private QName dispatchName;
  private SoapBodyStyle soapBodyStyle;
  private boolean oneWay;
  private String inputAction;
  private String outputAction;
  private final List<ParameterMapping> parameters = new ArrayList<ParameterMapping>();
  private ParameterMapping returnValue;
  private BodyParameterWrapper inputBodyParameters;
  private BodyParameterWrapper outputBodyParameters;
  private final List<FaultMapping> faults = new ArrayList<FaultMapping>();

  public OperationMapping(Method method) {
    this.method = method;
  }

  public Method getMethod() {
    return method;
  }

  public QName getOperationName() {
    return operationName;
  }

  public void setOperationName(QName operationName) {
    this.operationName = operationName;
  }

  /** The name of the first element of a request's body, by which a request finds its operation. */
  public QName getDispatchName() {
    return dispatchName;
  }

  public void setDispatchName(QName dispatchName) {
    this.dispatchName = dispatchName;
  }

  /**
   * Input and output always share one style, the one set by setSoapBodyStyle.
   */
  public SoapBodyStyle getInputSoapBodyStyle() {
    return soapBodyStyle;
  }

  public SoapBodyStyle getOutputSoapBodyStyle() {
    return soapBodyStyle;
  }

  public void setSoapBodyStyle(SoapBodyStyle style) {
    this.soapBodyStyle = style;
  }

  public boolean isOneWay() {
    return oneWay;
  }

  public void setOneWay(boolean oneWay) {
    this.oneWay = oneWay;
  }

  /** The runtime writes the response of every request-response operation. */
  public boolean sendAutoResponse() {
    return true;
  }

  /**
   * True unless the method (or its class) has an EJB transaction attribute
   * NOT_SUPPORTED or NEVER: the operation can run in a global transaction.
   */
  public boolean supportsGlobalTransaction() {
    // An annotation on the method wins over one on the method's declaring class.
    TransactionAttribute attribute = method.getAnnotation(TransactionAttribute.class);
    if (attribute == null) {
      attribute = method.getDeclaringClass().getAnnotation(TransactionAttribute.class);
    }
    // Only NOT_SUPPORTED and NEVER keep the operation out of a global transaction. No annotation,
    // or any other value, allows one.
    return attribute == null || (attribute.value() != TransactionAttributeType.NOT_SUPPORTED
                                 && attribute.value() != TransactionAttributeType.NEVER);
  }

  /**
   * False: the runtime treats every operation as non-idempotent, so that a
   * redelivered asynchronous request is checked against its last execution.
   */
  public boolean isIdempotent() {
    return false;
  }

  public String getInputAction() {
    return inputAction;
  }

  public void setInputAction(String inputAction) {
    this.inputAction = inputAction;
  }

  /** The action of the response; null unless the endpoint sets one. */
  public String getOutputAction() {
    return outputAction;
  }

  public void setOutputAction(String outputAction) {
    this.outputAction = outputAction;
  }

  /** The mappings of the method's parameters, in order. */
  public List<ParameterMapping> getParameters() {
    return parameters;
  }

  public ParameterMapping getReturnValue() {
    return returnValue;
  }

  public void setReturnValue(ParameterMapping returnValue) {
    this.returnValue = returnValue;
  }

  public BodyParameterWrapper getInputBodyParameters() {
    return inputBodyParameters;
  }

  public void setInputBodyParameters(BodyParameterWrapper wrapper) {
    this.inputBodyParameters = wrapper;
  }

  public BodyParameterWrapper getOutputBodyParameters() {
    return outputBodyParameters;
  }

  public void setOutputBodyParameters(BodyParameterWrapper wrapper) {
    this.outputBodyParameters = wrapper;
  }

  public void addFaultMapping(FaultMapping fault) {
    // Declared in the order of the method's throws clause; a lookup does not depend on that order.
    faults.add(fault);
  }

  /** The fault of the nearest declared exception class the exception is an instance of; null if none. */
  public FaultMapping getFaultMapping(Class<?> exceptionClass) {
    FaultMapping found = null;
    for (FaultMapping f : faults) {
      // A match replaces the current one only when it is a subclass of it. For example, with
      // Exception and IOException declared, a FileNotFoundException maps to IOException.
      if (f.getExceptionClass().isAssignableFrom(exceptionClass)
          && (found == null || found.getExceptionClass().isAssignableFrom(f.getExceptionClass()))) {
        found = f;
      }
    }
    return found;
  }
}
