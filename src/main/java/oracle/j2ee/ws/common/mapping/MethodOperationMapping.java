/*
 * A mutable holder for one method's WSDL mapping, filled through its setters. JaxRpcMappingXml1_1
 * sets the method name, operation, messages, parameter parts, return value and the same body style
 * for both directions; nothing shown sets the input element name.
 */
package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * How a Java method of a service endpoint interface maps to a WSDL
 * operation: its messages, body styles, parameters and return value.
 */
public class MethodOperationMapping {
  private String javaMethodName;
  private String wsdlOperation;
  /**
   * Name of the WSDL message for the request. The mapping reader takes it from the first IN or
   * INOUT parameter part.
   */
  private QName inputMessage;
  /**
   * Name of the WSDL message for the response. It comes from the first OUT or INOUT part,
   * otherwise from the return value mapping.
   */
  private QName outputMessage;
  private QName inputElementName;
  /**
   * The input and output styles are kept separately, so the two directions of an operation may use
   * different styles.
   */
  private SoapBodyStyle inputSoapBodyStyle;
  private SoapBodyStyle outputSoapBodyStyle;
  /**
   * Parameter parts in the order they were added; it is final, so the list is never replaced, only
   * appended to.
   */
  private final List<ParamPartMapping> paramPartMapping = new ArrayList<ParamPartMapping>();
  /**
   * Null when the method has no return value mapping.
   */
  private WsdlReturnValueMapping wsdlReturnValueMapping;

  public String getJavaMethodName() {
    return javaMethodName;
  }

  public void setJavaMethodName(String javaMethodName) {
    this.javaMethodName = javaMethodName;
  }

  /** The local name of the WSDL operation. */
  public String getWsdlOperation() {
    return wsdlOperation;
  }

  public void setWsdlOperation(String wsdlOperation) {
    this.wsdlOperation = wsdlOperation;
  }

  public QName getInputMessage() {
    return inputMessage;
  }

  public void setInputMessage(QName inputMessage) {
    this.inputMessage = inputMessage;
  }

  public QName getOutputMessage() {
    return outputMessage;
  }

  public void setOutputMessage(QName outputMessage) {
    this.outputMessage = outputMessage;
  }

  /** The element (document style) or operation (rpc style) that the request body carries. */
  public QName getInputElementName() {
    return inputElementName;
  }

  public void setInputElementName(QName inputElementName) {
    this.inputElementName = inputElementName;
  }

  public SoapBodyStyle getInputSoapBodyStyle() {
    return inputSoapBodyStyle;
  }

  public void setInputSoapBodyStyle(SoapBodyStyle inputSoapBodyStyle) {
    this.inputSoapBodyStyle = inputSoapBodyStyle;
  }

  public SoapBodyStyle getOutputSoapBodyStyle() {
    return outputSoapBodyStyle;
  }

  public void setOutputSoapBodyStyle(SoapBodyStyle outputSoapBodyStyle) {
    this.outputSoapBodyStyle = outputSoapBodyStyle;
  }

  public List<ParamPartMapping> getParamPartMapping() {
    // Returns the list itself, so anything a caller adds to it here is seen by every other reader
    // of this mapping.
    return paramPartMapping;
  }

  public void addParamPartMapping(ParamPartMapping mapping) {
    paramPartMapping.add(mapping);
  }

  public WsdlReturnValueMapping getWsdlReturnValueMapping() {
    return wsdlReturnValueMapping;
  }

  public void setWsdlReturnValueMapping(WsdlReturnValueMapping wsdlReturnValueMapping) {
    this.wsdlReturnValueMapping = wsdlReturnValueMapping;
  }
}
