/*
 * Identifies an operation by its QName together with its input and output names. Two IDs are equal
 * only when all three match, and two nulls count as a match. The hash uses only the operation
 * name, so overloads that share a name hash alike while equals still tells them apart.
 */
package oracle.j2ee.ws.common.processor.model;

import javax.xml.namespace.QName;

/**
 * Identifies an operation of a port: its name and the names of its input
 * and output (which tell overloaded operations apart).
 */
public class OperationID {
  private final QName operationName;
  private final String inputName;
  private final String outputName;

  public OperationID(QName operationName, String inputName, String outputName) {
    this.operationName = operationName;
    this.inputName = inputName;
    this.outputName = outputName;
  }

  public QName getOperationName() {
    return operationName;
  }

  public String getInputName() {
    return inputName;
  }

  public String getOutputName() {
    return outputName;
  }

  public boolean equals(Object o) {
    if (!(o instanceof OperationID)) {
      return false;
    }
    OperationID other = (OperationID) o;
    return same(operationName, other.operationName) && same(inputName, other.inputName)
        && same(outputName, other.outputName);
  }

  public int hashCode() {
    return operationName == null ? 0 : operationName.hashCode();
  }

  /**
   * Prints, for example, {urn:q}add(addIn,null) when there is no output name.
   */
  public String toString() {
    return operationName + "(" + inputName + "," + outputName + ")";
  }

  private static boolean same(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
