/*
 * Base for model MBeans registered in an InterceptorContainer's MBean server. register puts the
 * bean in that server, preRegister names it through createObjectName, and postRegister and
 * postDeregister track registration so unregister only acts on a registered bean. Object names
 * combine caller key pairs with a fixed J2EEServer key under the domain given by the platform's
 * DMS name adapter. Beans form a parent chain along which the dirty flag spreads upward. When the
 * container has no MBean server, naming, registering and unregistering do nothing.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.Hashtable;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.webservices.portability.ManagementAdapter;

public abstract class MBeanBase
  extends ExtendedModelMBean
{
  private InterceptorContainer container;
  private MBeanBase parent;
  private ObjectName mbeanName = null;
  /**
   * Set by register and postRegister and cleared by postDeregister.
   */
  private boolean isRegistered = false;
  private boolean isDirty = false;
  
  protected MBeanBase(InterceptorContainer container, MBeanBase parent)
  {
    this.container = container;
    this.parent = parent;
  }
  
  public InterceptorContainer getContainer()
  {
    return this.container;
  }
  
  protected boolean isConfigurationValidationEnabled()
  {
    // Validation is on when the provider platform asks for it or the system property
    // "validateWsmgmtXml" is true.
    return (ProviderPlatformManager.getProviderPlatformAdapter().getXmlValidate()) || (Boolean.getBoolean("validateWsmgmtXml"));
  }
  
  private void addJ2eeServerName(Hashtable<String, String> pairs)
    throws MalformedObjectNameException
  {
    // Adds to the caller's table and overwrites any J2EEServer entry already in it.
    pairs.put("J2EEServer", "standalone");
  }
  
  /**
   * Returns the canonical name or null when there is no MBean server or any step fails; canonical
   * keys are sorted, so pairs type=X and name=Y give "domain:J2EEServer=standalone,name=Y,type=X".
   */
  protected String createObjectName(Hashtable<String, String> pairs)
  {
    String mbeanName = null;
    MBeanServer mbeanServer = this.container.getMBeanServer();
    if (mbeanServer != null)
    {
      try
      {
        addJ2eeServerName(pairs);
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        
        String domain = managementAdapter.getDMSNameAdapter().getResourcePatternDomain();
        ObjectName objectName = new ObjectName(domain, pairs);
        mbeanName = objectName.getCanonicalName();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return mbeanName;
  }
  
  protected void register()
  {
    MBeanServer mbeanServer = this.container.getMBeanServer();
    if (mbeanServer != null)
    {
      try
      {
        // No name is passed; preRegister supplies it.
        mbeanServer.registerMBean(this, null);
        this.isRegistered = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  protected void unregister()
  {
    if (this.isRegistered)
    {
      MBeanServer mbeanServer = this.container.getMBeanServer();
      ObjectName mbeanName = getObjectName();
      // Unregisters only when both a server and a name are available; failures are printed, not
      // thrown.
      if ((mbeanServer != null) && (mbeanName != null))
      {
        try
        {
          mbeanServer.unregisterMBean(mbeanName);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  @Override
  public ObjectName preRegister(MBeanServer mbeanServer, ObjectName objectName)
    throws Exception
  {
    // A null name leaves the previous mbeanName (initially null) to be passed on.
    String str = createObjectName();
    if (str != null) {
      this.mbeanName = new ObjectName(str);
    }
    return super.preRegister(mbeanServer, this.mbeanName);
  }
  
  @Override
  public void postRegister(Boolean registered)
  {
    // A null flag counts as not registered.
    this.isRegistered = ((registered != null) && (registered.booleanValue()));
    super.postRegister(registered);
  }
  
  @Override
  public void postDeregister()
  {
    this.isRegistered = false;
    super.postDeregister();
  }
  
  /**
   * This base provides no noun name or type and creates no sensors.
   */
  @Override
  protected String createNounName()
  {
    return null;
  }
  
  @Override
  protected String createNounType()
  {
    return null;
  }
  
  @Override
  protected void createSensors() {}
  
  @Override
  protected void destroySensors() {}
  
  public MBeanServer getJmxServer()
  {
    return this.container.getMBeanServer();
  }
  
  public ObjectName getJmxName()
  {
    return this.mbeanName;
  }
  
  public boolean isdirty()
  {
    return this.isDirty;
  }
  
  // Marks this bean and all of its ancestors as dirty
  public void setDirty()
  {
    // Recurses up the parent chain, so marking a child also marks its parent and every ancestor to
    // the root.
    this.isDirty = true;
    if (this.parent != null) {
      this.parent.setDirty();
    }
  }
  
  /**
   * Clears only this bean; parents and children keep their flags.
   */
  public void setClean()
  {
    this.isDirty = false;
  }
}
