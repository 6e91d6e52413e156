/*
 * Each start call gets a token from the processor and keeps it in a field, and the matching stop
 * or abort call passes it back. Deserialize and serialize each have one field, so a second start
 * of the same phase before its stop or abort replaces the first token.
 */
package oracle.j2ee.ws.server.management;

import oracle.j2ee.ws.common.management.DatabindingStatisticsCollector;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;

/**
 * Records the databinding phases of a call in the sensors of the MBean of
 * the processor's port, through the processor.
 */
public class DatabindingStatsticsCollectorImpl implements DatabindingStatisticsCollector {
  private final WebServiceProcessor processor;
  private long deserializeToken;
  private long serializeToken;

  public DatabindingStatsticsCollectorImpl(WebServiceProcessor processor) {
    this.processor = processor;
  }

  private WebServicePort port() {
    // The port MBean is looked up again on every record, keyed by the processor's endpoint, and is
    // null when none is registered.
    return WebServicesDescriptorRuntime.getMbean(processor.getEndpoint());
  }

  public void recordDeserializeStart() {
    // Must run before recordDeserializeStop or recordDeserializeAbort, which use the token stored
    // here.
    deserializeToken = processor.recordDeserializeStart(port(), 0L);
  }

  public void recordDeserializeStop() {
    processor.recordDeserializeStop(port(), deserializeToken);
  }

  public void recordDeserializeAbort() {
    processor.recordDeserializeAbort(port(), deserializeToken);
  }

  public void recordSerializeStart() {
    // Must run before recordSerializeStop or recordSerializeAbort, which use the token stored
    // here.
    serializeToken = processor.recordSerializeStart(port(), 0L);
  }

  public void recordSerializeStop() {
    processor.recordSerializeStop(port(), serializeToken);
  }

  public void recordSerializeAbort() {
    processor.recordSerializeAbort(port(), serializeToken);
  }
}
