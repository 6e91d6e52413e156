package oracle.j2ee.ws.common.mgmt;

import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;
import oracle.webservices.management.ConfigException;

/**
 * Describes one kind of management interceptor to the interceptor runtime:
 * its name, the serializers of its configuration at each level (null where
 * the level is not configurable), the checks of a global configuration, and
 * the descriptor of the interceptor on one port.
 */
public interface InterceptorGlobalDescriptor {

  /** The interceptor's name, which is also the name of its configuration elements. */
  String getName();

  void init(InterceptorGlobalInfo info);

  /** Applies the deployed global configuration. */
  void configure(Object globalConfig);

  /**
   * Checks a global configuration without applying it. Applying it is configure's job.
   */
  void validate(Object globalConfig) throws ConfigException;

  ConfigSerializer getGlobalSerializer();

  ConfigSerializer getPortSerializer();

  ConfigSerializer getOperationSerializer();

  InterceptorPortDescriptor createPortDescriptor();

  /** Makes the WSDL assertions of the interceptor's capabilities, or null if it advertises none. */
  CapabilityAssertionsGenerator getCapabilityAssertionsGenerator();

  void destroy();
}
