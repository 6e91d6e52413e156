/*
 * Models one web-service port as a management bean that owns operation beans and per-port
 * interceptor beans and holds a staged interceptor pipeline. The constructor links the bean into
 * the global interceptor bean and registers it. Destroy drops the cached interceptor chain,
 * destroys every child, then detaches from the global bean. Deploy first deploys the global bean,
 * writes any staged pipeline back to configuration, deploys each interceptor-port and operation
 * child, records the time and marks the bean clean. Revert discards the staged pipeline and can
 * also revert the children. The interceptor chain is built lazily and discarded by reconfigure.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.MBeanOperationInfo;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.fabric.util.StringUtil;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChain;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChainImpl;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class ServerPortRuntime extends MBeanBase 
  implements PortRuntime, ServerPortRuntimeMBean {

  ServerInterceptorRuntime globalMBean;
  PortId portId;
  String[] deployedPipeline;
  /**
   * Null means nothing is staged. getStagedPipeline fills it from the current pipeline, and revert
   * clears it again.
   */
  String[] stagedPipeline;
  /**
   * Milliseconds since the epoch at the end of the last deploy, or 0 before the first deploy.
   */
  long lastDeployTime;
  /**
   * Built on first use by getInterceptorChain and dropped by reconfigure, so the next request
   * rebuilds it from the current configuration.
   */
  InterceptorChain chain;
  /**
   * Keyed by interceptor name. A later bean with the same name replaces the earlier one.
   */
  Map interceptorPortMBeansByInterceptorName;
  /**
   * Keyed by OperationId. Each operation bean adds itself here from its own constructor.
   */
  Map operationMBeansByOperationId;

  public ServerPortRuntime(ServerInterceptorRuntime globalMBean, 
                           PortId portId) 
  {
    // Unlike the operation bean, the port passes no parent to the base class.
    super(globalMBean.getContainer(), null);
    this.portId = portId;
    this.lastDeployTime = 0;
    this.interceptorPortMBeansByInterceptorName = new HashMap();
    this.operationMBeansByOperationId = new HashMap();
    this.globalMBean = globalMBean;
    this.globalMBean.addPort(this);
    // Clears the staged pipeline and the dirty flag without touching children, since there are
    // none yet.
    revert(false);
    register();
  }

  public void destroy() 
  {
    unregister();
    // The chain is discarded before the children are destroyed.
    reconfigure();
    if (interceptorPortMBeansByInterceptorName != null) {
      // Children are destroyed from an array snapshot, so any change their destroy calls make to
      // these maps cannot upset the loops.
      Object[] interceptors =
        interceptorPortMBeansByInterceptorName.values().toArray();
      for (int i = 0; i < interceptors.length; i++) {
        ServerInterceptorPortRuntime interceptorPortConfig =
          (ServerInterceptorPortRuntime) interceptors[i];
        interceptorPortConfig.destroy();
      }
      interceptorPortMBeansByInterceptorName.clear();
      interceptorPortMBeansByInterceptorName = null;
    }
    if (operationMBeansByOperationId != null) {
      Object[] operations = operationMBeansByOperationId.values().toArray();
      for (int i = 0; i < operations.length; i++) {
        ServerOperationRuntime operationConfig =
          (ServerOperationRuntime) operations[i];
        operationConfig.destroy();
      }
      operationMBeansByOperationId.clear();
      operationMBeansByOperationId = null;
    }
    revert(false);
    // Together with the null checks above, this lets a repeated destroy skip the steps already
    // done.
    if (globalMBean != null) {
      globalMBean.removePort(this);
      globalMBean = null;
    }
  }

  public void reconfigure()
  {
    if (chain != null) {
      chain.destroy();
      chain = null;
    }
  }

  public void postDeregister()
  {
    super.postDeregister();
    this.destroy();
  }

  // Attributes

  public PortId getportId() 
  {
    return portId;
  }

  public long getlastDeployTime() 
  {
    return lastDeployTime;
  }

  public String[] getPipeline() 
  {
    // Recomputed on each call from the registry's interceptor names and this port's configured
    // pipeline, combined by StringUtil.reorder.
    return 
      StringUtil.reorder(getContainer().getRegistry().getInterceptorNames(),
                    getContainer().getConfig().getPipeline(portId));
  }

  public String[] getStagedPipeline() 
  {
    // The first call caches a snapshot, so later configuration changes are not seen until revert
    // clears it.
    if (stagedPipeline == null) {
      stagedPipeline = getPipeline();
    }
    return stagedPipeline;
  }

  public void setStagedPipeline(String[] interceptorNames) 
  {
    // The given array is kept as it is. Because deploy runs right away, setting a staged pipeline
    // commits it at once: dirty is set first, then deploy clears it.
    stagedPipeline = interceptorNames;
    this.setDirty();
    this.deploy();
  }

  public void deploy() 
  {
    // Holds this bean's lock for the whole sequence. The global bean is deployed before the staged
    // pipeline is written, and the children after it. The staged pipeline is kept after deploy, so
    // getStagedPipeline still returns it.
    synchronized (this) {
      // deploy the globalMBean first
      globalMBean.deploy(false);
      // commit the staged pipeline back to the pdconfig
      if (stagedPipeline != null) {
        // Skipped when nothing was staged, which leaves the stored pipeline unchanged.
        getContainer().getConfig().setPipeline(portId, stagedPipeline, false);
      }
      // deploy all the new Interceptor Config
      Iterator interceptorIter =
        interceptorPortMBeansByInterceptorName.values().iterator();
      while (interceptorIter.hasNext()) {
        ServerInterceptorPortRuntime interceptorPortConfig =
          (ServerInterceptorPortRuntime) interceptorIter.next();
        interceptorPortConfig.deploy();
      }
      // deploy all the new Operation Config
      Iterator operationIter =
        operationMBeansByOperationId.values().iterator();
      while (operationIter.hasNext()) {
        ServerOperationRuntime operationConfig = 
          (ServerOperationRuntime) operationIter.next();
        operationConfig.deploy();
      }
      // reset lastDeployTime to now
      lastDeployTime = System.currentTimeMillis();
      // finally set dirty state to false
      setClean();
    }
  }

  public void revert() 
  {
    // This no-argument form is the one exposed as a JMX operation, and it always reverts the
    // children too.
    revert(true);
  }

  public void revert(boolean recursive) 
  {
    synchronized (this) {
      // Clearing the staged pipeline makes the next getStagedPipeline read the configuration
      // again.
      stagedPipeline = null;
      deployedPipeline = null;
      if (recursive) {
        // revert all the new Interceptor Config
        Iterator interceptorIter =
          interceptorPortMBeansByInterceptorName.values().iterator();
        while (interceptorIter.hasNext()) {
          ServerInterceptorPortRuntime interceptorPortConfig =
            (ServerInterceptorPortRuntime) interceptorIter.next();
          interceptorPortConfig.revert();
        }
        // revert all the new Operation Config
        Iterator operationIter =
          operationMBeansByOperationId.values().iterator();
        while (operationIter.hasNext()) {
          ServerOperationRuntime operationConfig = 
            (ServerOperationRuntime) operationIter.next();
          // Operations are reverted with true, so their interceptor operation beans are reverted
          // as well.
          operationConfig.revert(true);
        }
      }
      // finally set dirty state to false
      setClean();
    }
  }

  // Management of interceptorPortMBeansByInterceptorName

  public Iterator getInterceptorPortMBeans() 
  {
    // Iterates the live map, so it is valid only before destroy sets the map to null.
    return interceptorPortMBeansByInterceptorName.values().iterator();
  }

  public InterceptorPortRuntime getInterceptorPort(String interceptorName) 
  {
    return (InterceptorPortRuntime)
      interceptorPortMBeansByInterceptorName.get(interceptorName);
  }

  public void addInterceptorPort(ServerInterceptorPortRuntime interceptorPort) 
  {
    interceptorPortMBeansByInterceptorName.put
      (interceptorPort.getinterceptorName(), interceptorPort);
  }

  public void removeInterceptorPort(ServerInterceptorPortRuntime interceptorPort) 
  {
    // Removing null is ignored instead of failing.
    if (interceptorPort != null) {
      interceptorPortMBeansByInterceptorName.remove
        (interceptorPort.getinterceptorName());
    }
  }

  // Management of operationMBeansByOperationId

  public Iterator getOperations() 
  {
    return operationMBeansByOperationId.values().iterator();
  }

  public OperationRuntime getOperation(OperationId operationId) 
  {
    // Returns null when no operation is registered for that id.
    return (OperationRuntime) operationMBeansByOperationId.get(operationId);
  }

  public void addOperation(OperationRuntime operation) 
  {
    operationMBeansByOperationId.put
      (operation.getOperationId(), operation);
  }

  public void removeOperation(OperationRuntime operation) 
  {
    // Called by an operation's destroy to detach itself.
    operationMBeansByOperationId.remove(operation.getOperationId());
  }

  // Method from MBeanBase
  public String createObjectName() 
  {
    // Shares the key layout of the operation bean's name, except for j2eeType and the operation
    // keys that the operation bean adds.
    Hashtable keys = new Hashtable();
    keys.put("j2eeType","WSMServiceConfig");
    keys.put("J2EEServer", "standalone");
    keys.put("J2EEApplication", portId.getAppName());
    if (portId.isBasedOnEJB21()) {
      keys.put("EJBModule", ObjectName.quote(portId.getModuleName()));
    } else {
      keys.put("WebModule", portId.getModuleName());
    }
    keys.put("WebService", quoteIfNecessary(portId.getServiceName().toString()));
    keys.put("WebServicePort", portId.getPortName());
    // Hashtable rejects null values, so VersionID is added only when present.
    if (portId.getVersionID() != null)
       keys.put("VersionID", portId.getVersionID());
    return super.createObjectName(keys);
  }

  // Management of infoCache
  private static Map infoCache = new HashMap();

  /**
   * The static cache is shared by every port bean.
   */
  public Map getMBeanInfoCache() 
  {
    return infoCache;
  }

  // Management of modelMBeanInfo
  protected ModelMBeanInfo createModelMBeanInfo(Locale locale) 
    throws NoSuchFieldException, NoSuchMethodException, 
    IntrospectionException 
  {
    // Declares eight attributes plus deploy and revert as ACTION operations. A missing bundle key
    // makes getString throw.
    ResourceBundle bundle = ResourceBundle.getBundle
      ("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
    ModelMBeanInfoBuilder builder =
      new ModelMBeanInfoBuilder(this.getClass());
    builder.setDescription(bundle.getString("WSMServiceConfig_desc"));
    ModelMBeanInfoBuilder.Attribute attribute;
    // Standard attributes
    attribute = builder.addAttribute("eventProvider", boolean.class);
    attribute.setDescription(bundle.getString("event_provider"));
    attribute = builder.addAttribute("statisticsProvider", boolean.class);
    attribute.setDescription(bundle.getString("statistics_provider"));
    attribute = builder.addAttribute("stateManageable", boolean.class);
    attribute.setDescription(bundle.getString("state_manageable"));
    // PortRuntime attributes
    attribute = builder.addAttribute("objectName", String.class);
    attribute.setDescription(bundle.getString("object_name"));
    attribute = builder.addAttribute("ObjectName", ObjectName.class);
    attribute.setDescription(bundle.getString("Object_Name"));
    attribute = builder.addAttribute("dirty", boolean.class);
    attribute.setDescription(bundle.getString("dirty"));
    attribute = builder.addAttribute("lastDeployTime", long.class);
    attribute.setDescription(bundle.getString("lastDeployTime"));
    attribute = builder.addAttribute("portId", PortId.class);
    attribute.setDescription(bundle.getString("portId"));
    // PortRuntime operations
    ModelMBeanInfoBuilder.Operation operation;
    operation = builder.addOperation("deploy", void.class);
    operation.setDescription(bundle.getString("deploy"));
    operation.setImpact(MBeanOperationInfo.ACTION);
    operation = builder.addOperation("revert", void.class);
    operation.setDescription(bundle.getString("revert"));
    operation.setImpact(MBeanOperationInfo.ACTION);
    return builder.getBeanInfo();
  }

  // Other

  public InterceptorChain getInterceptorChain(HandlerInfo info) 
  {
    // The info argument is used only when the chain is first built. Later calls return the cached
    // chain and ignore it.
    if (chain == null) {
      chain = 
        new InterceptorChainImpl(portId, getContainer().getRuntime(), info);
    }
    return chain;
  }

}
