package oracle.j2ee.ws.common.mgmt.runtime;

/**
 * The runtime of one interceptor on one operation of a port.
 */
public interface InterceptorOperationRuntime {

  /**
   * The interceptor's name; together with the operation id it identifies this runtime.
   */
  String getinterceptorName();

  /** Applies the deployed operation configuration again. */
  void reconfigure();
}
