package oracle.j2ee.ws.common.processor.model.mgmt;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The configuration that a management handler (interceptor) holds for one
 * port: its port-level data and the data of each operation, by operation
 * name.
 */
public class PortHandlerManagementData {
  private final QName portName;
  private Object portData;
  private final Map<String, Object> operationData = new HashMap<String, Object>();

  public PortHandlerManagementData(QName portName) {
    this.portName = portName;
  }

  public QName getPortName() {
    return portName;
  }

  public Object getPortData() {
    return portData;
  }

  public void setPortData(Object portData) {
    this.portData = portData;
  }

  /** The configuration of an operation (by local name), or null. */
  public Object getOperationData(String operationName) {
    return operationData.get(operationName);
  }

  public void setOperationData(String operationName, Object data) {
    operationData.put(operationName, data);
  }
}
