package oracle.j2ee.ws.common;

import oracle.j2ee.ws.server.ProcessorContext;

/**
 * Serves one web service request; registered for callers in the same
 * server that invoke an endpoint without the transport.
 */
public interface WebServiceInvoker {
  void doService(ProcessorContext processorContext) throws Exception;
}
