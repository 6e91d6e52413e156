package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.processor.model.OperationID;

/**
 * Tells which operation of its port a message calls, for the interceptors
 * that are configured per operation.
 */
public interface OperationResolver {

  /** The id of the operation the message calls, or null if it cannot be told. */
  OperationID determineOperationID(MessageContext messageContext);

  /** The name of the operation the message calls, or null if it cannot be told. */
  QName determineOperationQName(MessageContext messageContext);
}
