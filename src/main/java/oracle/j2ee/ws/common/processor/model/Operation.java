package oracle.j2ee.ws.common.processor.model;

import javax.xml.namespace.QName;

/**
 * An operation of a port: its name, the names of its input and output, its
 * use ("literal" or "encoded") and its request and response messages.
 */
public class Operation extends ModelObject {
  /** Property: the QName of the element that carries the result in the response. */
  public static final String RESULT_NAME = "oracle.j2ee.ws.common.processor.model.ResultName";

  private final QName name;
  private String inputName;
  private String outputName;
  /**
   * Stays "literal" unless the input's SOAP body states a use; the output body's use is not read.
   */
  private String use = "literal";
  /**
   * Starts empty, never null. An operation without input keeps it, and its tie then fails for lack
   * of a request element.
   */
  private Message request = new Message();
  /**
   * Stays null (one-way) unless the WSDL operation has an output.
   */
  private Message response;

  public Operation(QName name) {
    this.name = name;
  }

  public QName getName() {
    return name;
  }

  public String getInputName() {
    return inputName;
  }

  public void setInputName(String inputName) {
    this.inputName = inputName;
  }

  public String getOutputName() {
    return outputName;
  }

  public void setOutputName(String outputName) {
    this.outputName = outputName;
  }

  public String getUse() {
    return use;
  }

  public void setUse(String use) {
    this.use = use;
  }

  public Message getRequest() {
    return request;
  }

  public void setRequest(Message request) {
    this.request = request;
  }

  /** The response, or null for a one-way operation. */
  public Message getResponse() {
    return response;
  }

  public void setResponse(Message response) {
    this.response = response;
  }
}
