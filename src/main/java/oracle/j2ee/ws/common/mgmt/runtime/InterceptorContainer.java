package oracle.j2ee.ws.common.mgmt.runtime;

import javax.management.MBeanServer;

import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

/**
 * Holds the management interceptors of a process: their registry, their
 * stored configuration, their runtime objects and the MBeanServer where the
 * runtime objects are managed.
 */
public interface InterceptorContainer {

  /**
   * The registry's names decide which interceptor runtime objects each setup makes.
   */
  InterceptorRegistry getRegistry();

  /**
   * In InterceptorContainerImpl, changes to this configuration reconfigure the runtime objects,
   * and it is stored from time to time.
   */
  InterceptorConfig getConfig();

  InterceptorRuntime getRuntime();

  /** The MBeanServer of the runtime's MBeans, or null if they are not managed. */
  MBeanServer getMBeanServer();

  /** Makes the runtime objects of the port and of each interceptor on it. */
  void setupPort(PortId portId);

  /** Makes the runtime objects of the operation and of each interceptor on it. */
  void setupOperation(OperationId operationId);

  /** Makes the global runtime objects and starts following configuration changes. */
  void initializeContainer();

  /** Stores the configuration and destroys the runtime objects. */
  void destroyContainer();
}
