package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.rpc.handler.HandlerInfo;

import oracle.webservices.management.PortId;

/**
 * The runtime of one port: the names of the interceptors of its pipeline and
 * the chain that runs them.
 */
public interface PortRuntime {

  /**
   * The management PortId, not this package's subclass; PortId.valueOf converts it where the
   * legacy identifier is needed.
   */
  PortId getportId();

  /** The interceptor names of the port's deployed pipeline, in the order they run. */
  String[] getPipeline();

  /** The chain of the port's interceptors, made at first use with the handler information. */
  InterceptorChain getInterceptorChain(HandlerInfo info);

  /** Drops the chain, so that the next use makes it from the deployed configuration. */
  void reconfigure();
}
