package oracle.j2ee.ws.common.processor.model.mgmt;

/**
 * The configuration that a management handler (interceptor) holds for one
 * port: the data of each operation, by operation name.
 */
public interface PortHandlerManagementData {

  /** The configuration of an operation (by local name), or null. */
  Object getOperationData(String operationName);
}
