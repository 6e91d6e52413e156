package oracle.j2ee.ws.common.mgmt.util;

import javax.xml.rpc.handler.MessageContext;

import oracle.fabric.common.legacy.LegacyInterceptorConfigOperationIdentifier;
import oracle.j2ee.ws.common.mgmt.runtime.OperationId;
import oracle.j2ee.ws.common.mgmt.runtime.OperationResolver;
import oracle.j2ee.ws.common.mgmt.runtime.PortId;
import oracle.j2ee.ws.common.processor.model.OperationID;

/**
 * Lets the Fabric's interceptors find the operation of the current message in
 * the legacy (per port and operation) interceptor configuration: the
 * processor's operation resolver, applied to the message context, names the
 * operation of the port.
 */
public class LegacyInterceptorConfigOperationResolverAdapter {
  private final PortId portId;
  private final OperationResolver resolver;
  private final MessageContext messageContext;

  public LegacyInterceptorConfigOperationResolverAdapter(oracle.webservices.management.PortId portId,
                                                         OperationResolver resolver, MessageContext messageContext) {
    // Converted once here, so every resolved OperationId carries this package's PortId.
    this.portId = PortId.valueOf(portId);
    this.resolver = resolver;
    this.messageContext = messageContext;
  }

  /** The identifier of the operation the message calls, or null if it cannot be told. */
  public LegacyInterceptorConfigOperationIdentifier resolveOperation() {
    OperationID id = resolver.determineOperationID(messageContext);
    // Null when the resolver cannot tell the operation or the id has no operation name.
    if (id == null || id.getOperationName() == null) {
      return null;
    }
    // Only the local part of the operation name is kept and the namespace is dropped; for example
    // {urn:x}echo becomes echo.
    return new OperationId(portId, id.getOperationName().getLocalPart(), id.getInputName(), id.getOutputName());
  }
}
