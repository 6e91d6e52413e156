/*
 * Runtime objects are kept in concurrent maps: globals by interceptor name, and ports by PortId.
 * Each port has its own maps of interceptor ports and operations, and each operation has a map of
 * its interceptor operations. The create methods are synchronized and return the existing object
 * for a key. Otherwise they create the parent port or operation first, then build and register the
 * object, and for globals and interceptor ports initialize and configure it. The get methods are
 * unsynchronized lookups that return null when absent. initializeRuntime must run before any
 * create call, since descriptors and configuration are read through the container.
 */
package oracle.j2ee.ws.client.mgmt.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalInfo;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChain;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChainImpl;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorGlobalRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * The interceptor runtime of a process without management MBeans: its
 * runtime objects live in memory only, apply the deployed configuration of
 * the container and have no staged configuration (the staged configuration
 * is the deployed one).
 */
public class ClientInterceptorRuntime implements InterceptorRuntime {
  private static final Logger LOGGER = Logger.getLogger(ClientInterceptorRuntime.class.getName());

  /**
   * Set by initializeRuntime; every descriptor or configuration lookup dereferences it, so it must
   * not be null by then.
   */
  private InterceptorContainer container;
  /**
   * Concurrent maps let the unsynchronized get methods read while a synchronized create adds
   * entries.
   */
  private final Map<String, GlobalRuntime> globals = new ConcurrentHashMap<String, GlobalRuntime>();
  private final Map<PortId, Port> ports = new ConcurrentHashMap<PortId, Port>();

  public void initializeRuntime(InterceptorContainer container) {
    this.container = container;
  }

  public void destroyRuntime() {
    // Ports go first, destroying their chains and interceptor-port descriptors, and then the
    // global descriptors are destroyed.
    for (Port port : ports.values()) {
      port.destroy();
    }
    ports.clear();
    for (GlobalRuntime global : globals.values()) {
      global.descriptor.destroy();
    }
    globals.clear();
  }

  public synchronized InterceptorGlobalRuntime createInterceptorGlobal(String interceptorName) {
    GlobalRuntime global = globals.get(interceptorName);
    if (global == null) {
      global = new GlobalRuntime(interceptorName);
      // Registered before init and configure, so getInterceptorGlobal already finds it while the
      // descriptor initializes.
      globals.put(interceptorName, global);
      global.descriptor.init(global);
      global.reconfigure();
    }
    return global;
  }

  public InterceptorGlobalRuntime getInterceptorGlobal(String interceptorName) {
    return globals.get(interceptorName);
  }

  public synchronized PortRuntime createPort(PortId portId) {
    Port port = ports.get(portId);
    if (port == null) {
      port = new Port(portId);
      ports.put(portId, port);
    }
    return port;
  }

  public PortRuntime getPort(PortId portId) {
    return ports.get(portId);
  }

  public synchronized InterceptorPortRuntime createInterceptorPort(String interceptorName, PortId portId) {
    // Makes the port if absent; calling another synchronized method of this object on the same
    // thread re-enters the lock it already holds.
    Port port = (Port) createPort(portId);
    InterceptorPort interceptorPort = port.interceptors.get(interceptorName);
    if (interceptorPort == null) {
      interceptorPort = new InterceptorPort(port, interceptorName);
      port.interceptors.put(interceptorName, interceptorPort);
      interceptorPort.descriptor.init(interceptorPort);
      interceptorPort.reconfigure();
    }
    return interceptorPort;
  }

  public InterceptorPortRuntime getInterceptorPort(String interceptorName, PortId portId) {
    Port port = ports.get(portId);
    return port == null ? null : port.interceptors.get(interceptorName);
  }

  public synchronized OperationRuntime createOperation(OperationId operationId) {
    Port port = (Port) createPort(operationId.getPortId());
    Operation operation = port.operations.get(operationId);
    if (operation == null) {
      operation = new Operation(port, operationId);
      port.operations.put(operationId, operation);
    }
    return operation;
  }

  public OperationRuntime getOperation(OperationId operationId) {
    Port port = ports.get(operationId.getPortId());
    return port == null ? null : port.operations.get(operationId);
  }

  public synchronized InterceptorOperationRuntime createInterceptorOperation(String interceptorName,
                                                                             OperationId operationId) {
    // Creates the operation, and through it the port, if they do not exist yet.
    Operation operation = (Operation) createOperation(operationId);
    InterceptorOperation interceptorOperation = operation.interceptors.get(interceptorName);
    if (interceptorOperation == null) {
      interceptorOperation = new InterceptorOperation(operation, interceptorName);
      operation.interceptors.put(interceptorName, interceptorOperation);
    }
    return interceptorOperation;
  }

  public InterceptorOperationRuntime getInterceptorOperation(String interceptorName, OperationId operationId) {
    // getOperation returns null when either the port or the operation is absent.
    Operation operation = (Operation) getOperation(operationId);
    return operation == null ? null : operation.interceptors.get(interceptorName);
  }

  private InterceptorGlobalDescriptor descriptor(String interceptorName) {
    // An unregistered name yields null, and creating a global or interceptor port for that name
    // then throws NullPointerException.
    return container.getRegistry().getInterceptorDescriptorByName(interceptorName);
  }

  /** The configuration object of the element, or the default one where there is no element. */
  private static Object readConfig(ConfigSerializer serializer, Element element) {
    // No serializer means the interceptor has no configuration at this level, and null is passed
    // to configure.
    if (serializer == null) {
      return null;
    }
    try {
      // Example: with no element for this interceptor, the serializer's default configuration is
      // used; with one, the DOM is converted to objects.
      return element == null ? serializer.getDefaultConfig() : serializer.convertDomToObjects(element, false);
    } catch (ConfigException e) {
      // An unreadable configuration is logged and null is applied, so the create or reconfigure
      // call still completes.
      LOGGER.log(Level.WARNING, "cannot read interceptor configuration", e);
      return null;
    }
  }

  private class GlobalRuntime implements InterceptorGlobalRuntime, InterceptorGlobalInfo {
    final String name;
    final InterceptorGlobalDescriptor descriptor;
    /**
     * The last applied configuration, returned as the staged one since there is no separate
     * staging.
     */
    Object config;

    GlobalRuntime(String name) {
      this.name = name;
      this.descriptor = descriptor(name);
    }

    public String getinterceptorName() {
      return name;
    }

    public Object getStagedConfigObject() {
      return config;
    }

    public void reconfigure() {
      // Re-reads the deployed global configuration on each call, so changes in the container take
      // effect only when this runs.
      config = readConfig(descriptor.getGlobalSerializer(), container.getConfig().getGlobalConfig(name));
      descriptor.configure(config);
    }
  }

  private class Port implements PortRuntime {
    final PortId portId;
    final Map<String, InterceptorPort> interceptors = new ConcurrentHashMap<String, InterceptorPort>();
    final Map<OperationId, Operation> operations = new ConcurrentHashMap<OperationId, Operation>();
    InterceptorChain chain;

    Port(PortId portId) {
      this.portId = portId;
    }

    public PortId getportId() {
      return portId;
    }

    /** The registered interceptors that the port's configured pipeline names, in registry order. */
    public String[] getPipeline() {
      // Example: registry order [A, B, C] and configured [C, A] give [A, C]; a null configuration
      // gives an empty pipeline, and configured names missing from the registry are dropped.
      String[] configured = container.getConfig().getPipeline(portId);
      List<String> enabled = configured == null ? new ArrayList<String>() : Arrays.asList(configured);
      List<String> pipeline = new ArrayList<String>();
      for (String name : container.getRegistry().getInterceptorNames()) {
        if (enabled.contains(name)) {
          pipeline.add(name);
        }
      }
      return pipeline.toArray(new String[0]);
    }

    /**
     * The chain is built on the first call and cached; the HandlerInfo of later calls is ignored
     * until reconfigure drops the chain.
     */
    public synchronized InterceptorChain getInterceptorChain(HandlerInfo info) {
      if (chain == null) {
        chain = new InterceptorChainImpl(portId, ClientInterceptorRuntime.this, info);
      }
      return chain;
    }

    /**
     * Destroys and drops the cached chain so the next getInterceptorChain builds a new one;
     * interceptor descriptors are kept.
     */
    public synchronized void reconfigure() {
      if (chain != null) {
        chain.destroy();
        chain = null;
      }
    }

    void destroy() {
      reconfigure();
      for (InterceptorPort interceptorPort : interceptors.values()) {
        // Port descriptors are destroyed after the chain, which reconfigure has already torn down.
        interceptorPort.descriptor.destroy();
      }
      interceptors.clear();
      operations.clear();
    }
  }

  private class InterceptorPort implements InterceptorPortRuntime, InterceptorPortInfo {
    final Port port;
    final String name;
    final InterceptorPortDescriptor descriptor;
    Object config;

    InterceptorPort(Port port, String name) {
      this.port = port;
      this.name = name;
      // Each interceptor port gets its own descriptor, made from the global descriptor registered
      // under the same name.
      this.descriptor = descriptor(name).createPortDescriptor();
    }

    public InterceptorPortDescriptor getInterceptorPortDescriptor() {
      return descriptor;
    }

    public Object getStagedConfigObject() {
      return config;
    }

    public PortId getPortId() {
      return port.portId;
    }

    public void reconfigure() {
      // The serializer is taken from the global descriptor on each call, and the configuration for
      // this name and port from the container.
      config = readConfig(descriptor(name).getPortSerializer(), container.getConfig().getPortConfig(name, port.portId));
      descriptor.configure(config);
    }
  }

  private static class Operation implements OperationRuntime {
    final Port port;
    final OperationId operationId;
    final Map<String, InterceptorOperation> interceptors = new ConcurrentHashMap<String, InterceptorOperation>();

    Operation(Port port, OperationId operationId) {
      this.port = port;
      this.operationId = operationId;
    }

    public OperationId getOperationId() {
      return operationId;
    }

    public void reconfigure() {
      // An operation has no configuration of its own here; reconfiguring it rebuilds the whole
      // chain of its port.
      port.reconfigure();
    }
  }

  private static class InterceptorOperation implements InterceptorOperationRuntime {
    final Operation operation;
    final String name;

    InterceptorOperation(Operation operation, String name) {
      this.operation = operation;
      this.name = name;
    }

    public String getinterceptorName() {
      return name;
    }

    /** The operation's configuration is read by the interceptors of the port's chain, which is made again. */
    public void reconfigure() {
      operation.reconfigure();
    }
  }
}
