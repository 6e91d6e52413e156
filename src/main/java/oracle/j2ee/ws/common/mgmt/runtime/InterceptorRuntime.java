package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

/**
 * The runtime objects of the interceptors of a container: one per
 * interceptor globally, one per port, per interceptor on a port, per
 * operation and per interceptor on an operation. A create method returns
 * the existing object if there is one.
 */
public interface InterceptorRuntime {

  /**
   * Ties the runtime to its container; destroyRuntime is its counterpart.
   */
  void initializeRuntime(InterceptorContainer container);

  void destroyRuntime();

  /**
   * Returns the existing global runtime of that name if there is one, so two calls give the same
   * object.
   */
  InterceptorGlobalRuntime createInterceptorGlobal(String interceptorName);

  /**
   * Only looks up; unlike createInterceptorGlobal it makes no new object.
   */
  InterceptorGlobalRuntime getInterceptorGlobal(String interceptorName);

  PortRuntime createPort(PortId portId);

  PortRuntime getPort(PortId portId);

  InterceptorPortRuntime createInterceptorPort(String interceptorName, PortId portId);

  InterceptorPortRuntime getInterceptorPort(String interceptorName, PortId portId);

  /**
   * There is no getOperation, so operation runtimes are reached through this method.
   */
  OperationRuntime createOperation(OperationId operationId);

  InterceptorOperationRuntime createInterceptorOperation(String interceptorName, OperationId operationId);

  InterceptorOperationRuntime getInterceptorOperation(String interceptorName, OperationId operationId);
}
