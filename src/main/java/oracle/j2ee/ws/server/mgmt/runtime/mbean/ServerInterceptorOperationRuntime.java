/*
 * Exposes one interceptor's configuration for a single operation as a JMX model MBean. It keeps
 * staged and lazily loaded deployed config as XML text, a DOM element and the serializer's object,
 * read from and written to the container keyed by interceptor name and the parent's OperationId.
 * Staging checks the new operation config together with the interceptor's staged global config and
 * staged port config through the port descriptor. It then marks this bean and its port dirty and
 * deploys at once. Reconfiguration is handed to the parent operation runtime. The object name
 * encodes application, module, service, port, operation and handler.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.dms.instrument.PhaseEvent;
import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

public class ServerInterceptorOperationRuntime
  extends MBeanBase
  implements InterceptorOperationRuntime, ServerInterceptorOperationRuntimeMBean
{
    /**
     * Parent operation runtime. It supplies the operation id, the operation name and the
     * overloaded flag, and it is nulled in destroy.
     */
    ServerOperationRuntime operationMBean;
    String interceptorName;

    String stagedConfig;
    Element stagedConfigElement;
    Object stagedConfigObject;
    
    // deployed configuration, loaded lazily by cacheDeployedConfig()
    Element deployedConfigElement;
    String deployedConfigString;
    Object deployedConfigObject;
   
    /**
     * Unlike the global bean, no descriptor is looked up or configured here. revert starts the
     * bean with empty caches and a clean state before registration.
     */
    public ServerInterceptorOperationRuntime(ServerOperationRuntime parent, String interceptorName)
    {
      super(parent.getContainer(), parent);

      this.interceptorName = interceptorName;
      operationMBean = parent;

      operationMBean.addInterceptorOperation(this);
      
      revert();
      register();
    }

    /**
     * Clears the caches, unregisters, destroys any sensors that are set and detaches from the
     * parent. The null checks make a repeated call skip those steps.
     */
    public void destroy()
    {
      revert();
      unregister();
      if (requestSensor != null)
      {
        requestSensor.destroy();
        requestSensor = null;
      }
      if (responseSensor != null)
      {
        responseSensor.destroy();
        responseSensor = null;
      }
      if (faultSensor != null)
      {
        faultSensor.destroy();
        faultSensor = null;
      }
      if (operationMBean != null)
      {
        operationMBean.removeInterceptorOperation(this);
        operationMBean = null;
      }
    }

    public void postDeregister()
    {
      // Called by the MBean server after deregistration, so removal from outside also detaches
      // this bean from its operation.
      super.postDeregister();
    // some one has destroyed this mbean.
      destroy();
    }

    /**
     * Uses the operation serializer. If there is none, nothing is loaded and every deployed field
     * stays null. When the container holds no operation config for this interceptor and operation,
     * the serializer's default object is converted to DOM instead. A ConfigException is printed
     * and not rethrown.
     */
    private void cacheDeployedConfig()
    {
      InterceptorGlobalDescriptor descriptor =
          (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(
              interceptorName);
      ConfigSerializer serializer = descriptor.getOperationSerializer();
      if (serializer != null)
      {
        if (deployedConfigElement == null)
        {
          deployedConfigElement = getContainer().getConfig().getOperationConfig(interceptorName, getOperationId());

          try
          {
            if (deployedConfigElement == null) // get DOM for default config
            {
              deployedConfigObject = serializer.getDefaultConfig();
              deployedConfigElement = serializer.convertObjectsToDom(getContainer().getConfig().getDocument(), deployedConfigObject);
              deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
            }
            else
            {
              deployedConfigObject = serializer.convertDomToObjects(deployedConfigElement, false);
              deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
            }
          }
          catch (ConfigException e)
          {
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * Returns the deployed object, retrying the load while it is null. It stays null when there is
     * no operation serializer.
     */
    public Object getConfig()
    {
        if (deployedConfigObject == null)
        {
          cacheDeployedConfig();
        }
        return deployedConfigObject;
    }
  
    public void reconfigure()
    {
      // Dropping the caches first means any getConfig call made during the parent's reconfigure
      // reloads from the container config.
      revert();
      
      // reconfiguration is done by the parent operation
      operationMBean.reconfigure();   
    }  
  
    /**
     * Requires the parent link, so it works only before destroy has nulled operationMBean.
     */
    public OperationId getOperationId()
    {
      return operationMBean.getOperationId();
    }

    public ServerOperationRuntime getParent()
    {
      return operationMBean;
    }

    // Management interface
    public String getdeployedConfig()
    {
      if (deployedConfigString == null)
      {
        cacheDeployedConfig();
      }
      return deployedConfigString;
    }

    /**
     * Until something is staged, this copies the deployed text and keeps it until revert.
     */
    public String getstagedConfig()
    {
      if (stagedConfig == null)
      {
        stagedConfig = getdeployedConfig();
      }
      return stagedConfig;
    }

    public String getoperationName()
    {
      return operationMBean.getoperationName();
    }

    public String getinterceptorName()
    {
      return interceptorName;
    }

    /**
     * A null argument stages the serializer's default. Otherwise the text is parsed, converted,
     * and validated together with the global and port staged objects, in the order operation id,
     * global, port, operation. Success marks the bean dirty and deploys at once. Failure restores
     * the previous staged fields and rethrows as a ConfigException.
     */
    public void setstagedConfig(String stagedConfig)
      throws ConfigException
    {
      String oldStagedConfig = this.stagedConfig;
      Element oldStagedConfigElement = stagedConfigElement;
      Object oldStagedConfigObject = stagedConfigObject;
      try
      {
        InterceptorGlobalDescriptor globalDescriptor =
            (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
        ConfigSerializer opSerializer = globalDescriptor.getOperationSerializer();
        if (opSerializer == null) {
          throw new ConfigException("Operation level configuration is not supported by " + interceptorName);
        }
        if (stagedConfig == null)
        {
          stagedConfigObject = opSerializer.getDefaultConfig();
          if (stagedConfigObject != null)
          {
            stagedConfigElement = opSerializer.convertObjectsToDom(getContainer().getConfig().getDocument(),
              stagedConfigObject);
            this.stagedConfig = XMLUtil.stringFromElement(stagedConfigElement);
          }
          else
          {
            this.stagedConfig = null;
            stagedConfigElement = null;
          }
        }
        else
        {
          this.stagedConfig = stagedConfig;
          stagedConfigElement = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
          stagedConfigObject =
              opSerializer.convertDomToObjects(stagedConfigElement, isConfigurationValidationEnabled());
          // The global staged object is parsed without validation. A ConfigException from it lands
          // in the catch below and restores this bean's fields.
          Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
          InterceptorPortRuntime portRuntime =
            getContainer().getRuntime().getInterceptorPort(interceptorName, operationMBean.operationId.getPortId());
          portRuntime.getInterceptorPortDescriptor()
            .validate(operationMBean.operationId, globalConfig, portRuntime.getStagedConfigObject(), stagedConfigObject);
        }
        // setDirty also marks the port runtime dirty. deploy then reverts only this bean, so the
        // port stays dirty.
        setDirty();
        deploy();
      }
      catch (Exception ex)
      {
        this.stagedConfig = oldStagedConfig;
        stagedConfigElement = oldStagedConfigElement;
        stagedConfigObject = oldStagedConfigObject;
        if (ex instanceof ConfigException)
        {
          throw (ConfigException)ex;
        }
        else
        {
          throw new ConfigException(ex);
        }
      }
    }
    
    /**
     * Performs the same combined validation as setstagedConfig without changing any field. The
     * global and port lookups run outside the try, so only failures in parsing, conversion or
     * validation are wrapped into a ConfigException.
     */
    public void validateConfig(String config) throws ConfigException
    {
      InterceptorGlobalDescriptor globalDescriptor =
        (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
      ConfigSerializer opSerializer = globalDescriptor.getOperationSerializer();
      if (opSerializer == null) {
        throw new ConfigException("Operation level configuration is not supported by " + interceptorName);
      }
      Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
      InterceptorPortRuntime portRuntime =
        getContainer().getRuntime().getInterceptorPort(interceptorName, operationMBean.operationId.getPortId());
      try {
        portRuntime.getInterceptorPortDescriptor()
                        .validate(operationMBean.operationId, globalConfig, portRuntime.getStagedConfigObject(),
                        opSerializer.convertDomToObjects(ServerInterceptorGlobalRuntime.elementFromString(config), 
                        ProviderPlatformManager.getProviderPlatformAdapter().getXmlValidate() || 
                        Boolean.getBoolean("validateWsmgmtXml")));
      }
      catch (Exception ex)
      {
        if (ex instanceof ConfigException)
        {
          throw (ConfigException)ex;
        }
        else
        {
          throw new ConfigException(ex);
        }
      }
    }  

    /**
     * Writes only when dirty, keyed by interceptor name and operation id. Unlike the global bean,
     * it records no deploy time.
     */
    void deploy()
    {
      if (isdirty())
      {
        getContainer().getConfig().setOperationConfig(interceptorName, getOperationId(), stagedConfigElement, false);
        revert();
      }
    }

    /**
     * Deployed data is reloaded lazily on the next read, and the dirty flag is cleared.
     */
    public void revert()
    {
      //reverting staged config back to deployed config
      stagedConfig = null;
      stagedConfigElement = null;
      stagedConfigObject = null;

      deployedConfigElement = null;
      deployedConfigString = null;
      deployedConfigObject = null;

      setClean();
    }

    /**
     * Marks the port runtime for the same interceptor and this operation's port dirty before this
     * bean. The cast requires the runtime to return a ServerInterceptorPortRuntime.
     */
    @Override
    public void setDirty()
    {
      // marks the owning interceptor port dirty as well
      ServerInterceptorPortRuntime port =
        (ServerInterceptorPortRuntime)getContainer().getRuntime().getInterceptorPort(interceptorName,
          operationMBean.getOperationId().getPortId());
      port.setDirty();
      super.setDirty();
    }

    /**
     * The empty body replaces the base class hook, so nothing from MBeanBase.postRegister runs for
     * this bean.
     */
    @Override
    public void postRegister(Boolean registered)
    {
    }

    /**
     * Phase event sensors, exposed through the getters. destroy releases any that are set.
     */
    private PhaseEvent requestSensor;
    private PhaseEvent responseSensor;
    private PhaseEvent faultSensor;

    public PhaseEvent getRequestSensor()
    {
      return requestSensor;
    }
  
    public PhaseEvent getResponseSensor()
    {
      return responseSensor;
    }
  
    public PhaseEvent getFaultSensor()
    {
      return faultSensor;
    }

    public boolean getoverloaded()
    {
      return operationMBean.getoverloaded();
    }

    /**
     * Only EJB 2.1 module names are always quoted. The service QName string and the operation name
     * are quoted only when needed. VersionID, inputName and outputName are added only when present
     * and non-empty. For example, an operation with an empty input name gets no inputName key.
     */
    @Override
    public String createObjectName()
    {
      PortId portId = getOperationId().getPortId();
      Hashtable<String,String> keys = new Hashtable<String,String>();
      keys.put("j2eeType", "WSMHandlerOperationConfig");
      keys.put("J2EEServer", "standalone");
      keys.put("J2EEApplication", portId.getAppName());
      if (portId.isBasedOnEJB21())
      {
        keys.put("EJBModule", ObjectName.quote(portId.getModuleName()));
      }
      else
      {
        keys.put("WebModule", portId.getModuleName());
      }
      keys.put("WebService", quoteIfNecessary(QNameUtils.qnameToString(portId.getServiceName())));
      keys.put("WebServicePort", portId.getPortName());
      if (portId.getVersionID() != null)
      {
        keys.put("VersionID", portId.getVersionID());
      }
      keys.put("operation", quoteIfNecessary(getoperationName()));
      String input = getOperationId().getInputName();
      if ((input != null) && (input.length() > 0))
      {
        keys.put("inputName", input);
      }
      String output = getOperationId().getOutputName();
      if ((output != null) && (output.length() > 0))
      {
        keys.put("outputName", output);
      }
      keys.put("handler", interceptorName);
      return super.createObjectName(keys);
    }

    /**
     * One map is shared across all instances of this class and returned by getMBeanInfoCache.
     */
    private static Map infoCache = new HashMap();    

    public Map getMBeanInfoCache()
    {
      return infoCache;
    }
  
    /**
     * Compared with the global bean, this adds operationName and overloaded, drops lastDeployTime,
     * gives stagedConfig no persist policies and exposes only validateConfig as an operation.
     */
    protected ModelMBeanInfo createModelMBeanInfo(Locale locale)
        throws NoSuchFieldException, NoSuchMethodException, IntrospectionException
    {  
  
      ResourceBundle bundle =
        ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
      ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(getClass());
      ModelMBeanInfoBuilder.Attribute a;
      ModelMBeanInfoBuilder.Operation op;

      builder.setDescription(bundle.getString("WSMHandlerOperationConfig_desc"));

      a = builder.addAttribute("eventProvider", boolean.class);
      a.setDescription(bundle.getString("event_provider"));
  
      a = builder.addAttribute("statisticsProvider", boolean.class);
      a.setDescription(bundle.getString("statistics_provider"));
  
      a = builder.addAttribute("stateManageable", boolean.class);
      a.setDescription(bundle.getString("state_manageable"));
  
      a = builder.addAttribute("objectName", String.class);
      a.setDescription(bundle.getString("object_name"));
     
      a = builder.addAttribute("ObjectName", ObjectName.class);
      a.setDescription(bundle.getString("Object_Name"));
  
      a = builder.addAttribute("deployedConfig", String.class);
      a.setDescription(bundle.getString("deployedConfig"));
  
      a = builder.addAttribute("stagedConfig", String.class);
      a.setDescription(bundle.getString("stagedConfig"));
      
      a = builder.addAttribute("interceptorName", String.class);
      a.setDescription(bundle.getString("interceptorName"));

      a = builder.addAttribute("operationName", String.class);
      a.setDescription(bundle.getString("operationName"));

      a = builder.addAttribute("dirty", boolean.class);
      a.setDescription(bundle.getString("dirty"));
      
      a = builder.addAttribute("overloaded", boolean.class);
      a.setDescription(bundle.getString("overloaded"));
      
      op = builder.addOperation("validateConfig", void.class);
      op.setDescription(bundle.getString("validateConfig"));
      // Impact 1 is the JMX ACTION value.
      op.setImpact(1);
      op.addParameter("config", String.class);
      
      return builder.getBeanInfo();
    }
   

}
