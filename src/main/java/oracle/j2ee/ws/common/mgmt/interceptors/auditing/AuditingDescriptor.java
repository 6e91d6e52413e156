package oracle.j2ee.ws.common.mgmt.interceptors.auditing;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.interceptors.logging.LoggingDescriptor;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;

/**
 * Global descriptor of the auditing interceptor: on a port that has
 * "auditing" in its pipeline, the operations with an {@code <auditing>}
 * element in wsmgmt.xml ({@code <operation name="..."><runtime><auditing/>})
 * have their messages written to the audit log.
 */
public class AuditingDescriptor extends AbstractInterceptorGlobalDescriptor {
  public static final String NAME = "auditing";
  /** The audit log, unless the configuration names another. */
  public static final String AUDIT_LOG = "oracle.j2ee.ws.common.mgmt.audit";

  /**
   * One serializer serves this descriptor's operation level and every interceptor it creates, so
   * both read the same format.
   */
  private final LoggingDescriptor.Serializer operationSerializer = new LoggingDescriptor.Serializer(NAME, AUDIT_LOG);

  public AuditingDescriptor() {
    super(NAME);
  }

  public ConfigSerializer getGlobalSerializer() {
    // Only operations are configurable, so there is no global or port serializer.
    return null;
  }

  public ConfigSerializer getPortSerializer() {
    return null;
  }

  public ConfigSerializer getOperationSerializer() {
    return operationSerializer;
  }

  public InterceptorPortDescriptor createPortDescriptor() {
    // Every call makes a new port descriptor. Its interceptors audit rather than log, and the rest
    // of the port's behaviour comes from LoggingDescriptor.
    return new LoggingDescriptor.PortDescriptor(NAME) {
      public Interceptor createInterceptor() {
        return new AuditingInterceptor(this, operationSerializer);
      }
    };
  }

  public CapabilityAssertionsGenerator getCapabilityAssertionsGenerator() {
    return null;
  }
}
