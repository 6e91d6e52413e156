/*
 * Wires a registry, a runtime and a stored configuration together for one process.
 * initializeContainer must run before the rest: it loads the stored configuration, initializes the
 * runtime, makes one global runtime object per registered interceptor, subscribes to configuration
 * changes and hands a store task to the work scheduler. setupPort and setupOperation then add
 * per-port and per-operation objects for every registered name. handleChange routes each change to
 * the global, port or operation objects it names, and destroyContainer stops the store task,
 * stores once more and tears the runtime down.
 */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.concurrent.ScheduledFuture;

import javax.management.MBeanServer;

import oracle.j2ee.ws.common.mgmt.util.FileListener;
import oracle.j2ee.ws.common.mgmt.util.WorkScheduler;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.InterceptorConfigListener;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

/**
 * The interceptor container: it sets up the runtime objects from the
 * registry, has them reconfigured when the stored configuration changes, and
 * stores changed configuration from time to time with the work scheduler.
 */
public class InterceptorContainerImpl implements InterceptorContainer, InterceptorConfigListener {
  /** How often (ms) changed configuration is stored. */
  static final long STORE_PERIOD = 10000L;

  private final InterceptorRegistry registry;
  private final InterceptorRuntime runtime;
  private final InterceptorConfig config;
  private final MBeanServer mbeanServer;
  private final WorkScheduler workScheduler;
  /**
   * Set by initializeContainer and cleared by destroyContainer, which cancels it.
   */
  private ScheduledFuture<?> storeWork;

  public InterceptorContainerImpl(InterceptorRegistry registry, InterceptorRuntime runtime, InterceptorConfig config,
                                  MBeanServer mbeanServer, WorkScheduler workScheduler) {
    this.registry = registry;
    this.runtime = runtime;
    this.config = config;
    this.mbeanServer = mbeanServer;
    this.workScheduler = workScheduler;
  }

  public InterceptorRegistry getRegistry() {
    return registry;
  }

  public InterceptorConfig getConfig() {
    return config;
  }

  public InterceptorRuntime getRuntime() {
    return runtime;
  }

  public MBeanServer getMBeanServer() {
    return mbeanServer;
  }

  public void initializeContainer() {
    if (config instanceof FileListener) {
      // read the stored configuration (the config's constructor starts from an empty one)
      ((FileListener) config).fileChanged();
    }
    runtime.initializeRuntime(this);
    for (String name : registry.getInterceptorNames()) {
      runtime.createInterceptorGlobal(name);
    }
    // Subscribed only after the global objects exist; handleChange skips any name that has no
    // runtime object.
    config.addConfigListener(this);
    storeWork = workScheduler.schedule(new Runnable() {
      public void run() {
        config.store();
      }
    }, STORE_PERIOD);
  }

  public void destroyContainer() {
    if (storeWork != null) {
      // Passing false lets a store that is already running finish; the direct store below then
      // saves whatever changed since.
      storeWork.cancel(false);
      storeWork = null;
    }
    // Unsubscribed first so that no change reconfigures objects while the runtime is being
    // destroyed.
    config.removeConfigListener(this);
    config.store();
    runtime.destroyRuntime();
  }

  public synchronized void setupPort(PortId portId) {
    runtime.createPort(portId);
    for (String name : registry.getInterceptorNames()) {
      runtime.createInterceptorPort(name, portId);
    }
  }

  public synchronized void setupOperation(OperationId operationId) {
    runtime.createOperation(operationId);
    for (String name : registry.getInterceptorNames()) {
      runtime.createInterceptorOperation(name, operationId);
    }
  }

  /** Reconfigures the runtime objects that the change concerns. */
  public void handleChange(InterceptorConfigChange change) {
    // A change with no interceptor name applies to every registered interceptor.
    String[] names = change.getInterceptorName() != null ? new String[] { change.getInterceptorName() } :
                     registry.getInterceptorNames();
    PortId portId = change.getPortId();
    OperationId operationId = change.getOperationId();
    // The global branch runs only when both ids are null, and an operation id selects the
    // operation branch even without a port id. For example, a change for logging on port P with no
    // operation reconfigures logging's runtime for P, then P's own runtime.
    if (portId == null && operationId == null) {
      for (String name : names) {
        InterceptorGlobalRuntime global = runtime.getInterceptorGlobal(name);
        if (global != null) {
          global.reconfigure();
        }
      }
    } else if (operationId == null) {
      for (String name : names) {
        InterceptorPortRuntime port = runtime.getInterceptorPort(name, portId);
        if (port != null) {
          port.reconfigure();
        }
      }
      PortRuntime port = runtime.getPort(portId);
      if (port != null) {
        port.reconfigure();
      }
    } else {
      for (String name : names) {
        InterceptorOperationRuntime operation = runtime.getInterceptorOperation(name, operationId);
        if (operation != null) {
          operation.reconfigure();
        }
      }
    }
  }
}
