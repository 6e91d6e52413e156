package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.fabric.common.legacy.LegacyInterceptorConfigOperationIdentifier;

/**
 * The interceptor runtime's name of an operation id: a management
 * {@link oracle.webservices.management.OperationId} that also serves the
 * Fabric's legacy interceptor configuration as an operation identifier.
 */
public class OperationId extends oracle.webservices.management.OperationId
  implements LegacyInterceptorConfigOperationIdentifier {

  public OperationId(PortId portId, String operationName, String inputName, String outputName) {
    super((oracle.webservices.management.PortId) portId, operationName, inputName, outputName);
  }

  @Override
  public PortId getPortId() {
    // Every constructor here takes this package's PortId, so the stored port id is one.
    return (PortId) super.getPortId();
  }

  /** The id as this class, the id itself if it is one already. */
  public static OperationId valueOf(oracle.webservices.management.OperationId id) {
    // Null stays null, and an instance of this class is returned itself rather than copied.
    if (id == null || id instanceof OperationId) {
      return (OperationId) id;
    }
    // Copies every field and turns the port id into this package's PortId as well.
    return new OperationId(PortId.valueOf(id.getPortId()), id.getOperationName(), id.getInputName(),
                           id.getOutputName());
  }
}
