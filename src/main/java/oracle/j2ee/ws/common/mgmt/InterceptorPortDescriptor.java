package oracle.j2ee.ws.common.mgmt;

import oracle.j2ee.ws.common.mgmt.runtime.OperationId;
import oracle.j2ee.ws.common.mgmt.runtime.PortId;
import oracle.webservices.management.ConfigException;

/**
 * One kind of interceptor on one port: it makes the interceptor of the
 * port's chain, applies the port configuration and checks port and
 * operation configurations against the levels above them.
 */
public interface InterceptorPortDescriptor {

  Interceptor createInterceptor();

  void init(InterceptorPortInfo portInfo);

  /** Applies the deployed port configuration. */
  void configure(Object portConfig);

  /**
   * The global configuration is passed too, so the port configuration can be checked against it.
   */
  void validate(PortId portId, Object globalConfig, Object portConfig) throws ConfigException;

  void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig) throws ConfigException;

  /** Validates a configuration of the port that a management id names. */
  default void validate(oracle.webservices.management.PortId portId, Object globalConfig, Object portConfig)
    throws ConfigException {
    // Converts the management id to the runtime PortId and calls the abstract overload, so
    // implementations only need the runtime-id form.
    validate(PortId.valueOf(portId), globalConfig, portConfig);
  }

  /** Validates a configuration of the operation that a management id names. */
  default void validate(oracle.webservices.management.OperationId opId, Object globalConfig, Object portConfig,
                        Object opConfig) throws ConfigException {
    // Same conversion for operations: implementing the runtime-id overload covers both kinds of
    // id.
    validate(OperationId.valueOf(opId), globalConfig, portConfig, opConfig);
  }

  /** Stops taking new work, before the descriptor is destroyed. */
  void quiesce();

  void destroy();
}
