package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.webservices.management.OperationId;

/**
 * The runtime of one operation of a port.
 */
public interface OperationRuntime {

  /**
   * Typed as the management OperationId; OperationId.valueOf gives this package's form.
   */
  OperationId getOperationId();
}
