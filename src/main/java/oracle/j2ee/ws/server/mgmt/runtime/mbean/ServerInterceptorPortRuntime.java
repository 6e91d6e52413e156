/*
 * Manages one interceptor's configuration on one port, holding a staged copy and a cached deployed
 * copy, each kept as an XML string, a DOM element and a parsed object. The deployed copy is loaded
 * lazily from the container's config store through the interceptor's port serializer, or from the
 * serializer's default when nothing is stored. setstagedConfig and setstagedEnabled stage a
 * change, mark the bean dirty and call deploy at once. deploy writes the staged element back to
 * the store, and revert then clears every cache so the next read reloads. The constructor joins
 * the owning port bean, registers with JMX, builds a per-port descriptor, and pushes the deployed
 * config into that descriptor.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.xml.namespace.QName;

import oracle.fabric.util.StringUtil;
import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * MBean implementation for InterceptorPortRuntimeMBean.
 * 
 */
public class ServerInterceptorPortRuntime extends MBeanBase implements InterceptorPortRuntime,
                                                                       ServerInterceptorPortRuntimeMBean, InterceptorPortInfo {

    
    /* ------------------------------------------------------------------------
            Package member variables
       ------------------------------------------------------------------------
    */
    ServerPortRuntime       portMBean;
    String                  interceptorName;
    InterceptorPortDescriptor descriptor;
    /**
     * The three staged fields are parallel forms of one staged config and are set or restored
     * together; a null string means nothing is staged, and getstagedConfig then falls back to the
     * deployed string.
     */
    String                  stagedConfig;
    Element                 stagedConfigElement;
    Object                  stagedConfigObject;
    /**
     * The three deployed fields are filled together by cacheDeployedConfig and cleared together by
     * revert.
     */
    Element                 deployedConfigElement;
    String                  deployedConfigString;
    Object                  deployedConfigObject;

    /* ------------------------------------------------------------------------
            ServerInterceptorPortRuntime constructor and initialization
       ------------------------------------------------------------------------
    */
    public ServerInterceptorPortRuntime(ServerPortRuntime portMBean, String interceptorName)
    {
        super (portMBean.getContainer(), portMBean);
        this.interceptorName         = interceptorName;
        this.stagedConfig            = null;
        this.deployedConfigElement   = null;
        this.deployedConfigString    = null;
        this.deployedConfigObject    = null;
        this.portMBean               = portMBean;
        // The bean joins its port bean's interceptor list and registers before the descriptor
        // exists, so the descriptor's init below already sees a registered bean.
        this.portMBean.addInterceptorPort(this);
        register();
        // The registry must know interceptorName. Its global descriptor creates a descriptor
        // specific to this port, and init binds that descriptor to this runtime.
        descriptor                   = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName).createPortDescriptor();
        descriptor.init(this);
        // This must come after the descriptor is assigned, because reconfigure calls
        // descriptor.configure with the deployed config object.
        reconfigure();
    }
    
    /**
     * Teardown runs in this order: unregister from JMX, clear the caches, destroy the descriptor,
     * and leave the port bean. Nulling the descriptor and the port reference means those two steps
     * run only once.
     */
    public void destroy ()
    {
        unregister();
        revert();
        if (descriptor != null) {
            descriptor.destroy();
            descriptor = null;
        }
        if (portMBean != null) {
            portMBean.removeInterceptorPort(this);
            portMBean    = null;                    
        }
    }

    /**
     * Parses the staged config lazily. getstagedConfig copies the deployed string in when nothing
     * is staged, so an unstaged bean returns the parsed deployed config. It returns null when
     * neither config exists. Parsing here runs with validation off.
     */
    public Object getStagedConfigObject() throws ConfigException
    {
        if (stagedConfigObject == null) {
            String  oldStagedConfig      = stagedConfig;
            Element oldStagedConfigElement = stagedConfigElement;
            Object  oldStagedConfigObject  = stagedConfigObject;
            try {
                if (getstagedConfig() != null) {
                    stagedConfigElement  = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
                    InterceptorGlobalDescriptor descriptor = (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
                    stagedConfigObject = descriptor.getPortSerializer().convertDomToObjects(stagedConfigElement, false);
                }
            } catch (Exception ex) {
                stagedConfig           = oldStagedConfig;
                stagedConfigElement    = oldStagedConfigElement;
                stagedConfigObject     = oldStagedConfigObject;
                if (ex instanceof ConfigException)
                {
                    throw (ConfigException)ex;
                }
                throw new ConfigException(ex);
            }
        }
        return stagedConfigObject;
    }

    @Override
    public void postDeregister() {
        // destroy runs only after the superclass has finished its own deregistration handling.
        super.postDeregister();
        // Once the port-level mbean is unregistered, we destroy it.
        destroy();
    }
    
    public void reconfigure() 
    {
        revert(); // clear the staged and cached config before applying the deployed one
        try {
            // Exceptions are printed and not rethrown, so a bad deployed config leaves the
            // descriptor unconfigured without failing the caller.
            descriptor.configure(getDeployedConfigObject());
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
    /* ------------------------------------------------------------------------
            InterceptorPortRuntime
       ------------------------------------------------------------------------
    */
    public PortId getPortId()
    {
        // Each identity accessor reads the PortId of the owning port bean.
        return portMBean.getportId();
    }
    
    public String getAppName() {
        return portMBean.getportId().getAppName();
    }
    
    public QName getServiceName() {
        return portMBean.getportId().getServiceName();
    }

    public String getModuleName() {
        return portMBean.getportId().getModuleName();
    }

    public String getPortName() {
        return portMBean.getportId().getPortName();
    }


    public ServerPortRuntime getPortMBean()
    {
        return portMBean;
    }
    
    public InterceptorPortDescriptor getInterceptorPortDescriptor()
    {
        return descriptor;
    }
    
    /* ------------------------------------------------------------------------
            Cache support
       ------------------------------------------------------------------------
    */
    private void cacheDeployedConfig()
    {
        // The config is loaded only when no deployed element is cached and the interceptor
        // supplies a port serializer. Without a serializer all three deployed fields stay null.
        // When the store has no element for this interceptor and port, the serializer's default
        // object is serialized into the store's document to give the element and string. Otherwise
        // the stored element is parsed without validation.
        InterceptorGlobalDescriptor descriptor = (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
        ConfigSerializer            serializer = descriptor.getPortSerializer();
        if (deployedConfigElement == null && serializer != null) {
            deployedConfigElement = getContainer().getConfig().getPortConfig(interceptorName, portMBean.getportId());
            try {
                if (deployedConfigElement == null) {
                    deployedConfigObject  = serializer.getDefaultConfig();
                    deployedConfigElement = serializer.convertObjectsToDom(getContainer().getConfig().getDocument(), deployedConfigObject);
                    deployedConfigString  = XMLUtil.stringFromElement(deployedConfigElement);
                } else {
                    deployedConfigObject  = serializer.convertDomToObjects(deployedConfigElement, false);
                    deployedConfigString  = XMLUtil.stringFromElement(deployedConfigElement);
                }
            } catch (ConfigException e) {
                // A ConfigException is only printed, so the deployed fields may be left partly
                // filled, for example with an element but a null object.
                e.printStackTrace();
            }

        }
    }

    /**
     * The cache is loaded on first use; this returns null when the interceptor has no port
     * serializer.
     */
    public Object getDeployedConfigObject()
    {
        if (deployedConfigObject == null) {
            cacheDeployedConfig();
        }
        return deployedConfigObject;
    }
    /* ------------------------------------------------------------------------
            Management interface attributes
       ------------------------------------------------------------------------
    */
    // Attributes
    public String getinterceptorName()
    {
        return interceptorName;
    }
    
    public String getdeployedConfig()
    {
        if (deployedConfigString == null) {
            cacheDeployedConfig();
        }
        return deployedConfigString;
    }

    public String getstagedConfig()
    {
        if (stagedConfig == null) {
            // After the first read the staged string stays equal to the deployed string until
            // setstagedConfig or revert changes it.
            stagedConfig = getdeployedConfig();
        }
        return stagedConfig;
    }

    /**
     * A null config resets to the serializer's default. Otherwise the string is parsed, with
     * validation as isConfigurationValidationEnabled says, and checked by the descriptor against
     * the global staged config. On success the bean is marked dirty and deployed at once, which
     * also clears the caches. Any failure restores the three earlier staged fields.
     */
    public void setstagedConfig(String config) throws ConfigException
    {
        String  oldStagedConfig        = stagedConfig;
        Element oldStagedConfigElement = stagedConfigElement;
        Object  oldStagedConfigObject  = stagedConfigObject;
        try {
            InterceptorGlobalDescriptor globalDescriptor = (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
            ConfigSerializer    portSerializer     = globalDescriptor.getPortSerializer();

            if (portSerializer == null) {
                throw new ConfigException("Port level configuration is not supported by " + interceptorName);
            }
            
            if (config == null) {
                stagedConfigObject  = portSerializer.getDefaultConfig();
                if (stagedConfigObject != null) {
                    stagedConfigElement = portSerializer.convertObjectsToDom(getContainer().getConfig().getDocument(), stagedConfigObject);
                    stagedConfig        = XMLUtil.stringFromElement(stagedConfigElement);
                } else {
                    // A null default leaves all three staged forms null, so deploy writes a null
                    // element for this port.
                    stagedConfig        = null;
                    stagedConfigElement = null;
                }
            } else {
                stagedConfig        = config;
                stagedConfigElement = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
                stagedConfigObject  = portSerializer.convertDomToObjects(stagedConfigElement, isConfigurationValidationEnabled());
                // Validate with both the global configuration (if present) and the port configuration (the one we're setting here).
                Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
                // The port id, the global staged config object and the new port object are checked
                // together, so a port setting that conflicts with the global one is rejected
                // before anything is stored.
                descriptor.validate(getPortId(), globalConfig, stagedConfigObject);
            }
            setDirty();
            deploy();
        }
        catch (Exception ex)
        {
            stagedConfig           = oldStagedConfig;
            stagedConfigElement    = oldStagedConfigElement;
            stagedConfigObject     = oldStagedConfigObject;
            if (ex instanceof ConfigException)
            {
                throw (ConfigException)ex;
            }
            throw new ConfigException(ex);
        }
    }

    /**
     * Runs the same parse and descriptor check as setstagedConfig but changes no field. Schema
     * validation is on when the platform adapter asks for it or when the system property
     * validateWsmgmtXml is "true".
     */
    public void validateConfig(String config) throws ConfigException
    {
        InterceptorGlobalDescriptor globalDescriptor = (InterceptorGlobalDescriptor)getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
        ConfigSerializer    portSerializer     = globalDescriptor.getPortSerializer();

        if (portSerializer == null) {
            throw new ConfigException("Port level configuration is not supported by " + interceptorName);
        }
        // Validate with both the global configuration (if present) and the port configuration (the one we're setting here).
        Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
        try {
            descriptor.validate(getPortId(), globalConfig, portSerializer.convertDomToObjects(ServerInterceptorGlobalRuntime.elementFromString(config), 
                                                                                              ProviderPlatformManager.getProviderPlatformAdapter().getXmlValidate()||
                                                                                              Boolean.getBoolean("validateWsmgmtXml")));
        } catch (Exception ex) {
            if (ex instanceof ConfigException)
            {
                throw (ConfigException)ex;
            }
            throw new ConfigException(ex);

        }
    }
    /**
     * Is this interceptor enabled in the deployed configuration.
     */
    public boolean isenabled()
    {
        // The interceptor counts as enabled when its name has a non-negative index in the port's
        // deployed pipeline.
        return StringUtil.getIndexOf(portMBean.getPipeline(),interceptorName) >= 0;
    }
    
    /**
     * Is this interceptor enabled in the staged configuration.
     */
    public boolean isstagedEnabled()
    {
        return StringUtil.getIndexOf(portMBean.getStagedPipeline(),interceptorName) >= 0;
    }
    
    /**
     * Enable/disable this interceptor in the handler chain and deploy the change.
     *  
     * @param enabled true to enable, false to disable
     */
    public void setstagedEnabled(boolean enabled)
    {
        // Rebuilds the staged pipeline in registry order. For example, with registered [a, b, c]
        // and staged [c, a], enabling b gives [a, b, c] and disabling a gives [c]. Names in the
        // staged pipeline that are not registered are dropped.
        List allNames = Arrays.asList(getContainer().getRegistry().getInterceptorNames());
        List oldNames = Arrays.asList(portMBean.getStagedPipeline());
        
        // Store the new set of names in the same relative order as the
        // registered interceptor names.
        List newNames = new ArrayList(oldNames.size() + 1);
        
        for(int i=0; i<allNames.size(); i++)
        {
            String currName = (String)allNames.get(i);
            
            if (interceptorName.equals(currName))
            {
                if (enabled)
                {
                    newNames.add(interceptorName);
                }
            }
            else if (oldNames.contains(currName))
            {
                newNames.add(currName);
            }
        }
        
        String[] array = new String[newNames.size()];
        newNames.toArray(array);
        portMBean.setStagedPipeline(array);
        setDirty();
        // When nothing is staged, the deployed config is copied into the staged fields; otherwise
        // deploy would write a null element and replace this port's stored config.
        if (stagedConfigElement == null)
        {
            cacheDeployedConfig();
            stagedConfig        = deployedConfigString;
            stagedConfigElement = deployedConfigElement;
            stagedConfigObject  = deployedConfigObject;
        }
        deploy();
    }
    /*
    ** Context methods
    */
    
    /**
     * Override MBeanBase version to handle the case where a global-level interceptor is marked dirty,
     * and that therefore the port-level interceptor is also considered to be dirty (even if no action
     * was taken by the user on it).
     */
    @Override
    public boolean isdirty()
    {
        // The port bean also counts as dirty when the same interceptor's global bean is dirty, so
        // deploy rewrites the port config after a change made only at global level.
        ServerInterceptorGlobalRuntime global = (ServerInterceptorGlobalRuntime)getContainer().getRuntime().getInterceptorGlobal(interceptorName);
        return super.isdirty()||global.isdirty();
    }

    public void deploy()
    {
        // Only a dirty bean writes. It writes whatever element is staged, which may be null, and
        // revert then clears the caches and the dirty flag so later reads reload from the store.
        if (isdirty()) {
            getContainer().getConfig().setPortConfig(interceptorName, portMBean.getportId(), (Element)stagedConfigElement, false);
            revert();
        }
    }
    
    public void revert()
    {
        // Clearing both the staged and the deployed forms makes every getter reload from the store
        // on next use.
        stagedConfig          = null;
        stagedConfigElement   = null;
        stagedConfigObject    = null;
        deployedConfigElement = null;
        deployedConfigString  = null;
        deployedConfigObject  = null;
        setClean();
    }
    
    /* ------------------------------------------------------------------------
            MBeanBase methods
       ------------------------------------------------------------------------
    */
    @Override
    public String createObjectName() {
        // The key set identifies the port and the interceptor. An EJB 2.1 module name is always
        // quoted, while a web module name is put in as it is.
        PortId portId = portMBean.getportId();
        Hashtable keys = new Hashtable();
        keys.put("j2eeType",       "WSMHandlerServiceConfig");
        keys.put("J2EEServer",     "standalone");
        keys.put("J2EEApplication", portId.getAppName());
        if (portId.isBasedOnEJB21()) {
            keys.put("EJBModule",  ObjectName.quote(portId.getModuleName()));
        } else {
            keys.put("WebModule",     portId.getModuleName());
        }
        // The QName's string form may contain characters that an ObjectName value cannot hold
        // unquoted, so it goes through quoteIfNecessary.
        keys.put("WebService",         quoteIfNecessary(portId.getServiceName().toString()));
        keys.put("WebServicePort",         portId.getPortName());
        // The VersionID key is added only when the port has a version, so unversioned ports get
        // names without it.
        if (portId.getVersionID() != null) {
            keys.put("VersionID",          portId.getVersionID());
        }
        keys.put("handler",            interceptorName);
        return super.createObjectName(keys);
    }

    /**
     * The map is static, so every instance of this class shares one cache.
     */
    private static Map infoCache = new HashMap();
    public Map getMBeanInfoCache() { return infoCache;}

    /**
     * Each description is read from the resource bundle for the given locale, and a missing key
     * makes getString throw MissingResourceException. validateConfig is the only operation
     * declared here, taking one String parameter named config.
     */
    protected ModelMBeanInfo createModelMBeanInfo(Locale locale) 
                throws NoSuchFieldException, NoSuchMethodException, IntrospectionException {

        ResourceBundle bundle = ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
        ModelMBeanInfoBuilder  builder    = new ModelMBeanInfoBuilder(getClass());
        ModelMBeanInfoBuilder.Attribute  attribute;
        ModelMBeanInfoBuilder.Operation  operation;
        builder.setDescription(bundle.getString("WSMHandlerServiceConfig_desc"));
        attribute = builder.addAttribute("eventProvider", boolean.class);
        attribute.setDescription(bundle.getString("event_provider"));
        attribute = builder.addAttribute("statisticsProvider", boolean.class);
        attribute.setDescription(bundle.getString("statistics_provider"));
        attribute = builder.addAttribute("stateManageable", boolean.class);
        attribute.setDescription(bundle.getString("state_manageable"));
        attribute = builder.addAttribute("objectName", String.class);
        attribute.setDescription(bundle.getString("object_name"));
        attribute = builder.addAttribute("ObjectName", javax.management.ObjectName.class);
        attribute.setDescription(bundle.getString("Object_Name"));
        attribute = builder.addAttribute("deployedConfig", String.class);
        attribute.setDescription(bundle.getString("deployedConfig"));
        attribute = builder.addAttribute("interceptorName", String.class);
        attribute.setDescription(bundle.getString("interceptorName"));
        attribute = builder.addAttribute("stagedConfig", String.class);
        attribute.setDescription(bundle.getString("stagedConfig"));
        attribute = builder.addAttribute("dirty",        boolean.class);
        attribute.setDescription(bundle.getString("dirty"));
        attribute = builder.addAttribute("enabled",        boolean.class);
        attribute.setDescription(bundle.getString("enabled"));
        attribute = builder.addAttribute("stagedEnabled",        boolean.class);
        attribute.setDescription(bundle.getString("stagedEnabled"));
        operation = builder.addOperation("validateConfig",        void.class);
        operation.setDescription(bundle.getString("validateConfig"));
        operation.setImpact(ModelMBeanOperationInfo.ACTION);
        operation.addParameter("config",String.class);
                                        
        return builder.getBeanInfo();
    }
}
