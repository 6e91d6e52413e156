/*
 * Manages one interceptor's global configuration as a JMX model MBean. It keeps a staged copy and
 * a lazily loaded deployed copy, each as XML text, a DOM element and the serializer's object. The
 * constructor links the bean to its parent runtime, registers it, initializes the descriptor and
 * then calls reconfigure, which hands the deployed object to the descriptor. Setting the staged
 * config parses and validates it, marks the bean dirty and deploys at once: the element is written
 * into the container config, the time is recorded and every cache is dropped, so the next read
 * reloads from the container. Any failure while staging restores the previous staged fields and
 * surfaces as a ConfigException.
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

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalInfo;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorGlobalRuntime;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.webservices.management.ConfigException;

import org.w3c.dom.Element;

public class ServerInterceptorGlobalRuntime
  extends MBeanBase
  implements InterceptorGlobalRuntime, ServerInterceptorGlobalRuntimeMBean, InterceptorGlobalInfo
{
  /**
   * Parent runtime: the constructor adds this bean to it and destroy removes it and nulls the
   * field.
   */
  private ServerInterceptorRuntime globalMBean;
  private String interceptorName;
  private InterceptorGlobalDescriptor descriptor;
  
  /**
   * Staged configuration in three forms that are kept in step. Null means nothing is staged, and
   * getstagedConfig then falls back to the deployed text.
   */
  String stagedConfig;
  Element stagedConfigElement;
  Object stagedConfigObject;

  // deployed configuration, loaded lazily by cacheDeployedConfig()
  Element deployedConfigElement;
  String deployedConfigString;
  Object deployedConfigObject;

  /**
   * Wall-clock milliseconds of the last deploy that actually wrote config. It stays 0 until the
   * first one.
   */
  long lastDeployTime;

  public ServerInterceptorGlobalRuntime(ServerInterceptorRuntime containerMBean, String interceptorName)
  {
    super(containerMBean.getContainer(), null);
    this.interceptorName = interceptorName;

    stagedConfig = null;
    stagedConfigElement = null;
    stagedConfigObject = null;

    deployedConfigElement = null;
    deployedConfigString = null;
    deployedConfigObject = null;

    lastDeployTime = 0;

    globalMBean = containerMBean;
    // The parent learns of this bean before it is registered and before the descriptor is looked
    // up.
    globalMBean.addInterceptorGlobal(this);
    register();

    // The cast requires the registry entry under this name to be an InterceptorGlobalDescriptor.
    // init receives this bean so the descriptor can reach its runtime.
    descriptor = (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
    descriptor.init(this);

    // This must run after the descriptor field is set, because reconfigure calls
    // descriptor.configure.
    reconfigure();
  }
  
  /**
   * Drops all staged and cached deployed state, so getDeployedConfigObject reloads from the
   * container config, or from defaults. The descriptor may be given null if loading failed or the
   * interceptor has no global serializer.
   */
  public void reconfigure()
  {
    //load config 
    revert();
    
    descriptor.configure(getDeployedConfigObject());   
  }  

  public void destroy()
  {
    // Unregistering comes first, then the caches are cleared. The null checks below make a
    // repeated call skip the descriptor and parent steps.
    unregister();
    revert();
    if (descriptor != null)
    {
      descriptor.destroy();
      descriptor = null;
    }
    if (globalMBean != null)
    {
      globalMBean.removeInterceptorGlobal(this);
      globalMBean = null;
    }
  }

  /**
   * Lazily parses the staged text, or the deployed text if nothing is staged, into an element and
   * an object with the validation flag off. It returns null when there is no text at all.
   */
  public Object getStagedConfigObject()
    throws ConfigException
  {
    if (stagedConfigObject == null)
    {
      String oldStagedConfig = stagedConfig;
      Element oldStagedConfigElement = stagedConfigElement;
      Object oldStagedConfigObject = stagedConfigObject;
      try
      {
        // getstagedConfig copies the deployed text into stagedConfig when it is null, so the parse
        // below reads the same value as s.
        String s = getstagedConfig();
        if (s != null)
        {
          stagedConfigElement = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
          InterceptorGlobalDescriptor descriptor =
            (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(
              interceptorName);
          stagedConfigObject =
              descriptor.getGlobalSerializer().convertDomToObjects(stagedConfigElement, false);
        }
      }
      catch (Exception ex)
      {
        // Restores all three fields so a failed parse never leaves, for example, an element set
        // while the object is still null.
        stagedConfig = oldStagedConfig;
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
    return stagedConfigObject;
  }

  public void postDeregister()
  {
    // Called by the MBean server after deregistration. Chaining to destroy makes removal from
    // outside release the descriptor and the parent link too.
    super.postDeregister();
    // some one has destroyed this mbean.
    destroy();
  }

  public InterceptorGlobalDescriptor getInterceptorDescriptor()
  {
    return descriptor;
  }

  /**
   * Fills the deployed fields only while the element is null. It reads the stored global element
   * and, when none exists, builds one from the serializer's default object inside the container's
   * config document. If there is no serializer, only the element is set. A ConfigException is
   * printed and not rethrown, so callers see whatever fields were filled before it.
   */
  private void cacheDeployedConfig()
  {
    InterceptorGlobalDescriptor descriptor =
        (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(
            interceptorName);
    // revert nulls the element, so after a revert or a deploy this branch runs again and picks up
    // the current container config.
    if (deployedConfigElement == null)
    {
      deployedConfigElement = getContainer().getConfig().getGlobalConfig(interceptorName);
      try
      {
        ConfigSerializer serializer = descriptor.getGlobalSerializer();
        if (serializer != null)
        {
          if (deployedConfigElement == null) // get DOM for default config
          {
            deployedConfigObject = serializer.getDefaultConfig();
            deployedConfigElement = serializer.convertObjectsToDom(getContainer().getConfig().getDocument(), deployedConfigObject);
            deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
          }
          else
          {
            // The validation flag is false here, whereas setstagedConfig passes
            // isConfigurationValidationEnabled().
            deployedConfigObject = serializer.convertDomToObjects(deployedConfigElement, false);
            deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
          }
        }
      }
      catch (ConfigException e)
      {
        e.printStackTrace();
      }
    }
  }
  /**
   * Retries the load on every call while the object is still null. It can return null when loading
   * fails or there is no serializer.
   */
  public Object getDeployedConfigObject()
  {
    if (deployedConfigObject == null)
    {
      cacheDeployedConfig();
    }
    return deployedConfigObject;
  }

  // Management interface
  public String getinterceptorName()
  {
    return interceptorName;
  }

  public String getdeployedConfig()
  {
    if (deployedConfigString == null)
    {
      cacheDeployedConfig();
    }
    return deployedConfigString;
  }

  public long getlastDeployTime()
  {
    return lastDeployTime;
  }

  /**
   * Until something is staged, the staged text becomes a copy of the deployed text. That copy is
   * then kept until revert clears it.
   */
  public String getstagedConfig()
  {
    if (stagedConfig == null)
    {
      stagedConfig = getdeployedConfig();
    }
    return stagedConfig;
  }

  /**
   * A null argument resets the staged config to the serializer's default. Otherwise the text is
   * parsed, converted and checked by descriptor.validate. For example, staging valid XML sets all
   * three fields, marks the bean dirty, writes the element through deploy, updates lastDeployTime
   * and then clears every field, so getdeployedConfig reloads.
   */
  public void setstagedConfig(String stagedConfig)
    throws ConfigException
  {
    String oldStagedConfig = this.stagedConfig;
    Element oldStagedConfigElement = stagedConfigElement;
    Object oldStagedConfigObject = stagedConfigObject;
    try
    {
      InterceptorGlobalDescriptor descriptor =
        (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
      ConfigSerializer globalSerializer = descriptor.getGlobalSerializer();
      // Interceptors without a global serializer are rejected before any field changes.
      if (globalSerializer == null) {
          throw new ConfigException("Global level configuration is not supported by " + interceptorName);
      }
      if (stagedConfig == null)
      {
        stagedConfigObject = globalSerializer.getDefaultConfig();
        if (stagedConfigObject != null)
        {
            stagedConfigElement = globalSerializer.convertObjectsToDom(getContainer().getConfig().getDocument(),
              stagedConfigObject);
          this.stagedConfig = XMLUtil.stringFromElement(stagedConfigElement);
        }
        else
        {
          // With no default object, all staged fields are null, and deploy passes a null element
          // to setGlobalConfig.
          this.stagedConfig = null;
          stagedConfigElement = null;
        }
      }
      else
      {
        this.stagedConfig = stagedConfig;
        stagedConfigElement = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
        stagedConfigObject =
            globalSerializer.convertDomToObjects(stagedConfigElement, isConfigurationValidationEnabled());
        descriptor.validate(stagedConfigObject);
      }
      // This must come before deploy, which writes only when the bean is dirty.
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
   * Runs the same parse, convert and validate steps as setstagedConfig without touching any field.
   * The validation flag is on if the platform adapter requests XML validation or the system
   * property validateWsmgmtXml is "true".
   */
  public void validateConfig(String config) throws ConfigException
  {
    InterceptorGlobalDescriptor descriptor = (InterceptorGlobalDescriptor)getContainer().
        getRegistry().getInterceptorDescriptorByName(interceptorName);
    ConfigSerializer globalSerializer = descriptor.getGlobalSerializer();
    if (globalSerializer == null) {
        throw new ConfigException("Global level configuration is not supported by " + interceptorName);
    }
    try {
      Element el=ServerInterceptorGlobalRuntime.elementFromString(config);
      Object obj = globalSerializer.convertDomToObjects(el,
                       ProviderPlatformManager.getProviderPlatformAdapter().getXmlValidate() || Boolean.getBoolean("validateWsmgmtXml"));
      descriptor.validate(obj);
    }
    catch (Exception ex)
    {
      if (ex instanceof ConfigException)
      {
        throw (ConfigException)ex;
      }
      throw new ConfigException(ex);
    }
  }

  /**
   * Shared with the operation-level bean for parsing staged XML.
   */
  public static Element elementFromString(String string)
      throws Exception
  {
    return XMLUtil.elementFromString(string);
  }

  /**
   * Does nothing unless the bean is dirty. The final revert also marks it clean and drops the
   * caches, so later reads reflect the stored config.
   */
  public void deploy()
  {
    if (isdirty())
    {
      getContainer().getConfig().setGlobalConfig(interceptorName, stagedConfigElement, false);
      lastDeployTime = System.currentTimeMillis();
      revert();
    }
  }

  /**
   * Deployed data is reloaded lazily on the next read. Staged data falls back to it.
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
   * For an interceptor named log, the keys are j2eeType=WSMHandlerGlobalConfig,
   * J2EEServer=standalone and handler=log, combined into a name by the base class.
   */
  @Override
  protected String createObjectName()
  {
    Hashtable<String,String> keys = new Hashtable<String,String>();
    keys.put("j2eeType", "WSMHandlerGlobalConfig");
    keys.put("J2EEServer", "standalone");
    keys.put("handler", interceptorName);
    return super.createObjectName(keys);
  }

  /**
   * One map is shared across all instances of this class and handed out through getMBeanInfoCache.
   */
  private static Map infoCache = new HashMap();

  public Map getMBeanInfoCache()
  {
    return infoCache;
  }

  /**
   * Builds the JMX metadata from the resource bundle for the given locale. A missing key makes
   * ResourceBundle throw MissingResourceException.
   */
  protected ModelMBeanInfo createModelMBeanInfo(Locale locale)
      throws NoSuchFieldException, NoSuchMethodException, IntrospectionException
  {

    ResourceBundle bundle =
      ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
    ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(getClass());
    ModelMBeanInfoBuilder.Attribute a;
    ModelMBeanInfoBuilder.Operation op;

    builder.setDescription(bundle.getString("WSMHandlerGlobalConfig_desc"));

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
    // Only stagedConfig carries apply and persist policies in this bean's metadata.
    a.setApplyPolicy("Persisted");
    a.setPersistPolicy("Explicit");
    
    a = builder.addAttribute("interceptorName", String.class);
    a.setDescription(bundle.getString("interceptorName"));

    a = builder.addAttribute("dirty", boolean.class);
    a.setDescription(bundle.getString("dirty"));

    a = builder.addAttribute("lastDeployTime", long.class);
    a.setDescription(bundle.getString("lastDeployTime"));

    op = builder.addOperation("deploy", void.class);
    op.setDescription(bundle.getString("deploy"));
    // Impact 1 is the JMX ACTION value, marking an operation that changes state.
    op.setImpact(1);

    op = builder.addOperation("revert", void.class);
    op.setDescription(bundle.getString("revert"));
    op.setImpact(1);
    
    op = builder.addOperation("validateConfig", void.class);
    op.setDescription(bundle.getString("validateConfig"));
    op.setImpact(1);
    op.addParameter("config", String.class);
    return builder.getBeanInfo();
  }  
}
