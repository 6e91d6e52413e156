package oracle.webservices.management;

import java.util.Objects;

import oracle.fabric.common.legacy.LegacyInterceptorConfigOperationIdentifier;
import oracle.fabric.common.legacy.LegacyInterceptorConfigPortIdentifier;

/**
 * Names one operation of a deployed web service port for management: the
 * port, the operation name and the names of its input and output (which tell
 * overloaded operations apart). Two ids are equal when all these parts are.
 */
public class OperationId {

  /**
   * All fields are final and set once, so an id stays a stable map key.
   */
  private final PortId portId;
  private final String operationName;
  private final String inputName;
  private final String outputName;

  public OperationId(PortId portId, String operationName, String inputName, String outputName) {
    this.portId = portId;
    this.operationName = operationName;
    this.inputName = inputName;
    this.outputName = outputName;
  }

  /**
   * Converts the Fabric port identifier through PortId's matching constructor.
   */
  public OperationId(LegacyInterceptorConfigPortIdentifier portId, String operationName, String inputName,
                     String outputName) {
    this(new PortId(portId), operationName, inputName, outputName);
  }

  /** The id of the operation that a Fabric (legacy interceptor) operation identifier names. */
  public OperationId(LegacyInterceptorConfigOperationIdentifier id) {
    // Copies the Fabric identifier's parts; a null id throws NullPointerException.
    this(id.getPortId(), id.getOperationName(), id.getInputName(), id.getOutputName());
  }

  public PortId getPortId() {
    return portId;
  }

  public String getOperationName() {
    return operationName;
  }

  public String getInputName() {
    return inputName;
  }

  public String getOutputName() {
    return outputName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OperationId)) {
      return false;
    }
    OperationId other = (OperationId) o;
    // Objects.equals lets any part be null; ids with the same null parts are equal.
    return Objects.equals(portId, other.portId) && Objects.equals(operationName, other.operationName) &&
           Objects.equals(inputName, other.inputName) && Objects.equals(outputName, other.outputName);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the parts equals compares, keeping the two consistent for maps and sets.
    return Objects.hash(portId, operationName, inputName, outputName);
  }

  @Override
  public String toString() {
    // For example, "a/m/{urn:x}S/P/op(in,out)", where the port prints first; null parts print as
    // "null".
    return portId + "/" + operationName + "(" + inputName + "," + outputName + ")";
  }
}
