package oracle.j2ee.ws.common.jaxws.runtime;

import java.util.List;

/**
 * An operation of a WSDL port, with the parts of its input and output
 * messages as its binding places them.
 */
public class WSDLOperation {
  private final String name;
  private final List<WSDLMessagePart> inputParts;
  private final List<WSDLMessagePart> outputParts;

  WSDLOperation(String name, List<WSDLMessagePart> inputParts, List<WSDLMessagePart> outputParts) {
    // The lists are kept as passed. Null marks a missing message; an empty list marks a message
    // without parts.
    this.name = name;
    this.inputParts = inputParts;
    this.outputParts = outputParts;
  }

  public String getName() {
    return name;
  }

  /** The parts of the input message; null if the operation has no input. */
  public List<WSDLMessagePart> getInputParts() {
    return inputParts;
  }

  /** The parts of the output message; null for a one-way operation. */
  public List<WSDLMessagePart> getOutputParts() {
    return outputParts;
  }
}
