package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

/**
 * One change of the interceptor configuration, told to its listeners: the
 * interceptor, port and operation it concerns (null where it concerns all of
 * them) and its type, 1 for an added configuration, 2 for a changed one and
 * 3 for a removed one.
 */
public class InterceptorConfigChange {
  private final String interceptorName;
  private final PortId portId;
  private final OperationId operationId;
  private final int type;

  /**
   * Which ids are null decides what InterceptorContainerImpl.handleChange reconfigures: the
   * globals when both are null, the port when only the operation is null, otherwise the operation.
   */
  public InterceptorConfigChange(String interceptorName, PortId portId, OperationId operationId, int type) {
    this.interceptorName = interceptorName;
    this.portId = portId;
    this.operationId = operationId;
    this.type = type;
  }

  /** The interceptor whose configuration changed, or null for all of them. */
  public String getInterceptorName() {
    return interceptorName;
  }

  /** The port whose configuration changed, or null for the global configuration. */
  public PortId getPortId() {
    return portId;
  }

  /** The operation whose configuration changed, or null. */
  public OperationId getOperationId() {
    // A non-null operation id makes the change concern that operation, whatever getPortId returns.
    return operationId;
  }
}
