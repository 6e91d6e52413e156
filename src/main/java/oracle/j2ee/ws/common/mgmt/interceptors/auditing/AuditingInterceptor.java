package oracle.j2ee.ws.common.mgmt.interceptors.auditing;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.mgmt.interceptors.logging.LoggingConfig;
import oracle.j2ee.ws.common.mgmt.interceptors.logging.LoggingDescriptor;
import oracle.j2ee.ws.common.mgmt.interceptors.logging.LoggingInterceptor;
import oracle.j2ee.ws.common.mgmt.runtime.OperationResolver;
import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.OperationId;

/**
 * Writes the messages of the audited operations of a port to the audit log:
 * the operation that a message calls (as the port's operation resolver tells
 * it) is audited when wsmgmt.xml has an {@code <auditing>} element for it.
 */
public class AuditingInterceptor extends LoggingInterceptor {
  /** Message context property of the audit configuration of the exchange's operation. */
  private static final String CONFIG = "oracle.j2ee.ws.mgmt.interceptor.auditing.config";

  private final LoggingDescriptor.Serializer serializer;
  private InterceptorConfig interceptorConfig;

  public AuditingInterceptor(LoggingDescriptor.PortDescriptor port, LoggingDescriptor.Serializer serializer) {
    super(port);
    this.serializer = serializer;
  }

  public void init(HandlerInfo info) {
    // Read once at set-up. When it is absent, getConfig falls back to a property on each message
    // context.
    interceptorConfig = (InterceptorConfig) info.getHandlerConfig().get("oracle.j2ee.ws.common.mgmt.interceptor.config");
  }

  protected LoggingConfig getConfig(MessageContext context) {
    // A configuration already cached on this exchange is reused, so later calls skip the lookup.
    LoggingConfig config = (LoggingConfig) context.getProperty(CONFIG);
    InterceptorConfig interceptorConfig = this.interceptorConfig != null ? this.interceptorConfig
      : (InterceptorConfig) context.getProperty("oracle.integration.platform.legacyInterceptorConfigProvider");
    // Without a configuration source and port information, nothing can be looked up and null is
    // returned.
    if (config == null && interceptorConfig != null && port.getPortInfo() != null) {
      OperationResolver resolver =
        (OperationResolver) context.getProperty("oracle.j2ee.ws.mgmt.interceptor.operation-resolver");
      // With no resolver, or an operation it cannot name, the result stays null.
      OperationID operation = resolver == null ? null : resolver.determineOperationID(context);
      if (operation != null) {
        // an <operation> element without inputName/outputName has them empty
        OperationId id = new OperationId(port.getPortInfo().getPortId(), operation.getOperationName().getLocalPart(),
                                         emptyIfNull(operation.getInputName()), emptyIfNull(operation.getOutputName()));
        // Only a non-null result is cached, so an operation without <auditing> is looked up again
        // on every call.
        config = serializer.read(interceptorConfig.getOperationConfig(AuditingDescriptor.NAME, id));
        if (config != null) {
          context.setProperty(CONFIG, config);
        }
      }
    }
    return config;
  }

  private static String emptyIfNull(String name) {
    return name == null ? "" : name;
  }
}
