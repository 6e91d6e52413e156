/*
 * Models one operation of a web-service port as a registered management bean that sits between its
 * port bean and its per-interceptor operation beans. The constructor links the bean into the
 * parent port's operation map, marks it clean and registers it. Destroy undoes those steps in
 * reverse order: it unregisters, destroys each child interceptor bean, then detaches from the
 * port. Deploy and a recursive revert walk the children before marking this bean clean, and
 * reconfigure is passed up to the port. The object name combines the port's identity with the
 * operation name and any input or output names.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class ServerOperationRuntime extends MBeanBase implements OperationRuntime, ServerOperationRuntimeMBean {

  /**
   * Owning port. It supplies the sibling operations counted by getoverloaded and receives
   * reconfigure calls. Destroy clears it after removing this bean from the port.
   */
  ServerPortRuntime portMBean;

  OperationId operationId;

  /**
   * Maps the value of getinterceptorName to that interceptor's operation bean, so adding a second
   * bean with the same name replaces the first. Destroy sets it to null.
   */
  Map interceptorOperationMBeans;

  public ServerOperationRuntime(ServerPortRuntime parent, 
                                OperationId operationId) 
  {
    super(parent.getContainer(), parent);
    this.operationId = operationId;
    this.interceptorOperationMBeans = new HashMap();
    this.portMBean = parent;
    // The port keys its map by getOperationId, so operationId must be assigned before this call.
    this.portMBean.addOperation(this);
    // Non-recursive revert only clears the dirty flag, since there are no children yet.
    revert(false);
    register();
  }

  public void destroy() 
  {
    unregister();
    if (interceptorOperationMBeans != null) {
      // Destroys children from an array snapshot, so any change their destroy calls make to the
      // map cannot upset this loop.
      Object[] interceptors = interceptorOperationMBeans.values().toArray();
      for (int i = 0; i < interceptors.length; i++) {
        ServerInterceptorOperationRuntime interceptorOperationConfig =
          (ServerInterceptorOperationRuntime) interceptors[i];
        interceptorOperationConfig.destroy();
      }
      interceptorOperationMBeans.clear();
      interceptorOperationMBeans = null;
    }
    revert(false);
    // Together with the null check above, this lets a repeated destroy skip the steps already
    // done.
    if (portMBean != null) {
      portMBean.removeOperation(this);
      portMBean = null;
    }
  }

  public void postDeregister()
  {
    super.postDeregister();
    // Once JMX deregistration finishes, the rest of the bean is torn down as well.
    this.destroy();
  }

  public Iterator getInterceptorOperations() 
  {
    // Iterates the live map, so it is valid only before destroy sets the map to null.
    return interceptorOperationMBeans.values().iterator();
  }

  public InterceptorOperationRuntime getInterceptorOperation
    (String interceptorName) 
  {
    // Returns null when no interceptor operation bean is registered under that name.
    return (ServerInterceptorOperationRuntime) 
      interceptorOperationMBeans.get(interceptorName);
  }

  public void addInterceptorOperation
    (InterceptorOperationRuntime interceptorOperation) 
  {
    interceptorOperationMBeans.put
      (interceptorOperation.getinterceptorName(), interceptorOperation);
  }

  public void removeInterceptorOperation
    (InterceptorOperationRuntime interceptorOperation) 
  {
    interceptorOperationMBeans.remove(interceptorOperation.getinterceptorName());
  }

  public String getoperationName() 
  {
    return operationId.getOperationName();
  }

  public OperationId getOperationId() 
  {
    return operationId;
  }

  public void reconfigure() 
  {
    // Passed up to the port, which discards its cached interceptor chain.
    portMBean.reconfigure();
  }

  void deploy() 
  {
    // Called for each operation by the port's deploy. It deploys every interceptor operation child
    // under this bean's lock and then clears the dirty flag.
    synchronized (this) {
      Iterator interceptorIter = interceptorOperationMBeans.values().iterator();
      while (interceptorIter.hasNext()) {
        ServerInterceptorOperationRuntime interceptorOperationConfig =
          (ServerInterceptorOperationRuntime) interceptorIter.next();
        interceptorOperationConfig.deploy();
      }
      setClean();
    }
  }

  public void revert(boolean recursive) 
  {
    synchronized (this) {
      // With false, only the dirty flag is cleared. The port's recursive revert passes true, which
      // also reverts each child.
      if (recursive) {
        Iterator interceptorIter =
          interceptorOperationMBeans.values().iterator();
        while (interceptorIter.hasNext()) {
          ServerInterceptorOperationRuntime interceptorOperationConfig =
            (ServerInterceptorOperationRuntime) interceptorIter.next();
          interceptorOperationConfig.revert();
        }
      }
      setClean();
    }
  }

  /**
   * Null until getoverloaded first runs, then cached. Operations added to the port later do not
   * change it.
   */
  private Boolean overloaded = null;

  public boolean getoverloaded() 
  {
    if (overloaded == null) {
      // The count includes this bean, because it is in the port's map. For operations named get,
      // get and put, get gives 2, so it is overloaded, and put gives 1, so it is not.
      int count = 0;
      String name = getoperationName();
      Iterator operations = portMBean.getOperations();
      while (operations.hasNext()) {
        ServerOperationRuntime operation = (ServerOperationRuntime)
          operations.next();
        if (name.equals(operation.getoperationName())) {
          count++;
        }
      }
      overloaded = new Boolean(count>1);
    }
    return overloaded;
  }

  public String createObjectName() 
  {
    PortId portId = operationId.getPortId();
    // Hashtable rejects null values, so the optional keys below are added only when a value is
    // present.
    Hashtable keys = new Hashtable();
    keys.put("j2eeType","WSMOperationConfig");
    keys.put("J2EEServer", "standalone");
    keys.put("J2EEApplication",portId.getAppName());
    if (portId.isBasedOnEJB21()) {
      // EJB module names are always quoted, while web module names are used as they are.
      keys.put("EJBModule", ObjectName.quote(portId.getModuleName()));
    } else {
      keys.put("WebModule", portId.getModuleName());
    }
    keys.put("WebService",quoteIfNecessary(portId.getServiceName().toString()));
    keys.put("WebServicePort", portId.getPortName());
    if (portId.getVersionID() != null)
       keys.put("VersionID", portId.getVersionID());

    keys.put("operation",
             quoteIfNecessary(operationId.getOperationName()));
    String input = operationId.getInputName();
    // Input and output names are added only when they are non-null and non-empty.
    if ((input != null) && (input.length() > 0)) {
      keys.put("inputName", input);
    }
    String output = operationId.getOutputName();
    if ((output != null) && (output.length() > 0)) {
      keys.put("outputName", output);
    }
    return super.createObjectName(keys);
  }

  /**
   * Static, so every operation bean shares one cache, separate from the one in the port class.
   */
  private static Map infoCache = new HashMap();

  public Map getMBeanInfoCache() 
  {
    return infoCache;
  }

  protected ModelMBeanInfo createModelMBeanInfo(Locale locale) 
    throws NoSuchFieldException, NoSuchMethodException, 
    IntrospectionException 
  {
    // Descriptions come from the bundle for the given locale. A missing key makes getString throw
    // MissingResourceException.
    ResourceBundle bundle = ResourceBundle.getBundle
      ("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
    ModelMBeanInfoBuilder builder =
      new ModelMBeanInfoBuilder(this.getClass());
    builder.setDescription(bundle.getString("WSMOperationConfig_desc"));
    ModelMBeanInfoBuilder.Attribute attribute;
    attribute = builder.addAttribute("eventProvider", boolean.class);
    attribute.setDescription(bundle.getString("event_provider"));
    attribute = builder.addAttribute("statisticsProvider", boolean.class);
    attribute.setDescription(bundle.getString("statistics_provider"));
    attribute = builder.addAttribute("stateManageable", boolean.class);
    attribute.setDescription(bundle.getString("state_manageable"));
    attribute = builder.addAttribute("objectName", String.class);
    attribute.setDescription(bundle.getString("object_name"));
    attribute = builder.addAttribute("ObjectName", ObjectName.class);
    attribute.setDescription(bundle.getString("Object_Name"));
    attribute = builder.addAttribute("dirty", boolean.class);
    attribute.setDescription(bundle.getString("dirty"));
    attribute = builder.addAttribute("operationName", String.class);
    attribute.setDescription(bundle.getString("operationName"));
    attribute = builder.addAttribute("overloaded", boolean.class);
    attribute.setDescription(bundle.getString("overloaded"));
    // The result declares eight attributes and no operations.
    return builder.getBeanInfo();
  }
}
