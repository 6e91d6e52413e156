/*
 * Keeps a process-wide singleton that selects the deployment, management, provider and
 * resource-injection adapters for the hosting server. On construction it loads a properties file,
 * either from the path in a system property or from a platform-named classpath resource, and
 * instantiates each adapter class the file names; without a file it installs the generic adapters.
 * Adapter classes are loaded reflectively, through the context class loader first and then this
 * class's loader, and must implement the expected interface. Callers may replace the singleton
 * with reset, switch it to generic adapters with resetToGenericAdapters, or write the current
 * choices back with writeConfig.
 */
package oracle.j2ee.ws.server.portability;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.ws.server.portability.adapters.GenericDeploymentAdapter;
import oracle.j2ee.ws.server.portability.adapters.GenericManagementAdapter;
import oracle.j2ee.ws.server.portability.adapters.GenericResourceInjectionAdapter;
import oracle.j2ee.ws.server.provider.GenericProviderPlatform;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.ResourceInjectionAdaptor;
import oracle.webservices.portability.WSILPlatformAdapter;

public class PlatformAdapterManager {
    
    /**
     * When true, construction and config loading print progress to standard output; nothing in
     * this class changes it.
     */
    private static boolean debug = false;
    
    public final static String OC4J               = "oc4j";
    public final static String GENERIC            = "generic";

    /**
     * System property holding a file-system path to an adapter config; when set, the classpath
     * search is skipped entirely.
     */
    public final static String PLATFORM_CONFIG_LOCATION        =    
	"oracle.webservices.server.platform.config.location";
    private final static String PLATFORM_CONFIG_ROOT   = 
	"/oracle/webservices/server/";
    private final static String PLATFORM_CONFIG_FILE_NAME_PREFIX = 
	"platform-adapters-";
    private final static String PLATFORM_CONFIG_FILE_NAME_SUFFIX = ".properties";

    private final static String PLATFORM_NAME_PROPERTY = "oracle.webservices.server.PlatformName";    

    private final static String DEPLOYMENT_ADAPTER_PROP    = 
	"oracle.webservices.server.platform.adapter.deployment";
    private final static String MGMT_PLATFORM_ADAPTER_PROP = 
	"oracle.webservices.server.platform.adapter.management";
    private final static String PROVIDER_PLATFORM_ADAPTER_PROP = 
	"oracle.webservices.server.platform.adapter.provider";    
    private final static String INJECTION_ADAPTER_PROP = 
	"oracle.webservices.server.platform.adapter.injection";

    /**
     * Built eagerly when the class is initialised, with forceDefault false, so the config lookup
     * runs at that moment.
     */
    private static PlatformAdapterManager s_instance = new PlatformAdapterManager();

    private DeploymentAdapter       m_deploymentAdapter = null;
    private ManagementAdapter       m_managementAdapter = null;
    private ProviderPlatformAdapter m_providerAdapter = null;
    /**
     * Kept as a class name, not an instance, because createResourceInjectionAdaptor builds a new
     * adaptor on each call.
     */
    private String                  m_resourceInjectionAdapter = null;
    /**
     * Set only by loadConfig; it stays null when no file was found or generic defaults were
     * forced.
     */
    private Properties              m_config = null;
    /**
     * Filled lazily by getPlatform, or set to GENERIC when the generic adapters are installed.
     */
    private String                  m_platformName = null;

    private PlatformAdapterManager() {
	this(false);
    }

    private PlatformAdapterManager(boolean forceDefault) {

	if(debug) {
	    System.out.println("PlatformAdapterManager constructed with forceDefault " + forceDefault);
	    (new Exception()).printStackTrace();
	}

	Properties config = null;
	// Load the platform adapter config.
	if (forceDefault == false) {
	    config = loadConfig();
	}

	if (config == null) {
	    createDefaultPlatformAdapters();
	} else {
	    Object temp = null;

	    temp = createAdapterInstance(
		 config.getProperty(DEPLOYMENT_ADAPTER_PROP), 
		 DeploymentAdapter.class);
	    // A missing property or a class that cannot be loaded or instantiated yields null and
	    // leaves this field null; there is no per-adapter fallback to the generic classes. A class
	    // of the wrong type makes the constructor throw IllegalArgumentException.
	    if (temp != null) {
		m_deploymentAdapter = (DeploymentAdapter) temp;
	    }

	    temp =  createAdapterInstance(
		 config.getProperty(MGMT_PLATFORM_ADAPTER_PROP),
                 ManagementAdapter.class);
	    if (temp != null) {
		m_managementAdapter = (ManagementAdapter) temp;
	    }

	    temp = createAdapterInstance(
		 config.getProperty(PROVIDER_PLATFORM_ADAPTER_PROP),
		 ProviderPlatformAdapter.class);
	    if (temp != null) {
		m_providerAdapter = (ProviderPlatformAdapter) temp;
	    }

	    // Left unresolved here; a null value is replaced by the generic class when an adaptor is
	    // first requested.
	    m_resourceInjectionAdapter = config.getProperty(INJECTION_ADAPTER_PROP);
	}
    }

    public static PlatformAdapterManager getInstance() {

	return s_instance;
    }

    /**
     * Reset the PlatformAdapterManager.  If forceDefault is true, then
     * the default adapters are loaded for the current platform.  If
     * forceDefault is false then a portable configuration file 
     * is used.  A platform configuration file is used to map a platform
     * specific ID to a set of adapter instances.  resetToGenericAdapters can
     * be used to clear back to the generic adapters.
     *
     * @param forceDefault If true, then force used of the default adapter.
     *        If false then used the portable properties file.
     */
    public static void reset(boolean forceDefault) {
	// Replaces the singleton; references obtained earlier through getInstance keep pointing at the
	// old manager.
	s_instance = new PlatformAdapterManager(forceDefault);;
    }

    /**
     * Reset the managed adapters to the generic adapters.
     * The resetToGenericAdapters allows a portable configuration file to be 
     * loaded, but causes the PlatformAdapterManager to not use the 
     * platform specific adapters specified in the configuration file.  Instead
     * the generic adapters are loaded.  In effect, the platform adapter 
     * configuration file is ignored, while the rest of loading still 
     * occurs.  
     */
    public static void resetToGenericAdapters() {

	// Changes the current singleton in place and leaves m_config as loaded, so getConfig still
	// returns the file while the adapters and platform name become generic.
	s_instance.createGenericPlatformAdapters();
    }

    public Properties getConfig() {

	return m_config;
    }
    
    public String getPlatform() {

	// m_config is non-null whenever this branch runs, because every path that leaves the config
	// null sets the name to GENERIC. If the file lacks the property, the name stays null and is
	// re-read on each call.
	if (m_platformName == null) {
	    m_platformName =  m_config.getProperty(PLATFORM_NAME_PROPERTY);
	}
	return m_platformName;
    }

    public DeploymentAdapter getDeploymentAdapter() {

	return m_deploymentAdapter;
    }

    public ProviderPlatformAdapter getProviderAdapter() {

	return m_providerAdapter;
    }

    public ManagementAdapter getManagementAdapter() {

	return m_managementAdapter;
    }
    
    /**
     * Probes the MBean server for one specific runtime service MBean first; if it is absent, asks
     * the platform support factory which of two other servers is running, and any other answer or
     * error from that check falls back to the same adapter as an MBean hit. A new adapter is
     * created on each call, and checked exceptions are wrapped in RuntimeException.
     */
    public WSILPlatformAdapter getWSILAdapter(MBeanServer mbs) {
        try {
            ObjectName query = new ObjectName(
                "com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean");
            // The query is an exact name, so the result set is either empty or holds that one
            // MBean.
            Set<?> queryResult = mbs.queryNames(query, null);
            if (!queryResult.isEmpty()){
		return (WSILPlatformAdapter) createAdapterInstance(
		    "oracle.j2ee.ws.server.portability.adapters.weblogic.WebLogicWSILPlatformAdapter",
		    WSILPlatformAdapter.class);
	    } else {

		try {
		    ServerPlatformSupport support =
			ServerPlatformSupportFactory.getInstance();
		    
		    if (support.isWebSphere()) {
			return (WSILPlatformAdapter) createAdapterInstance(
			    "oracle.j2ee.ws.server.portability.adapters.websphere.WebSphereWSILPlatformAdapter",
			    WSILPlatformAdapter.class);
		    } else if (support.isJBoss()) {
			return (WSILPlatformAdapter) createAdapterInstance(
			    "oracle.j2ee.ws.server.portability.adapters.jboss.JBossWSILPlatformAdapter",
			    WSILPlatformAdapter.class);
		    }
		    
		} catch (Throwable t) {
		    // ignore, defaulting to WLS.
		}



		// Default to BEA
		return (WSILPlatformAdapter) createAdapterInstance(
		    "oracle.j2ee.ws.server.portability.adapters.weblogic.WebLogicWSILPlatformAdapter",
		    WSILPlatformAdapter.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);  // shouldn't happen
        }
    }

    /**
     * Creates a fresh adaptor on each call from the stored class name, storing the generic class
     * name first if none was set. A configured class that cannot be loaded gives null.
     */
    public ResourceInjectionAdaptor createResourceInjectionAdaptor() {

	// Default to generic
	if (m_resourceInjectionAdapter == null) {
	    m_resourceInjectionAdapter = 
		GenericResourceInjectionAdapter.class.getName();
	}

	return (ResourceInjectionAdaptor) 
	    createAdapterInstance(m_resourceInjectionAdapter, 
    	    ResourceInjectionAdaptor.class);
    }


    /**
     * Writes the current selection as key=value lines that loadConfig can read back through
     * Properties. Every adapter field must be non-null, since getClass is called on each; errors
     * while closing are ignored, but failing to open the file propagates.
     */
    public void writeConfig(File file) throws IOException {

	FileOutputStream fos = new FileOutputStream (file);
        PrintWriter pw = new PrintWriter(fos);

	try {

	    pw.println(PLATFORM_NAME_PROPERTY + "=" + 
		       getPlatform());
	    pw.println(DEPLOYMENT_ADAPTER_PROP + "=" +
		       m_deploymentAdapter.getClass().getName());
	    pw.println(INJECTION_ADAPTER_PROP + "=" +
		       createResourceInjectionAdaptor().getClass().getName()); 
	    pw.println(MGMT_PLATFORM_ADAPTER_PROP + "=" +
		       m_managementAdapter.getClass().getName());
	    pw.println(PROVIDER_PLATFORM_ADAPTER_PROP + "=" +
		       m_providerAdapter.getClass().getName());

	} finally {
	    try {
		pw.close();
		fos.close();
	    } catch(IOException ioex) {}
	}

    }

    /**
     * Searches the file named by the system property first; otherwise the platform resource,
     * through the context class loader with and then without the leading slash, then through this
     * class's loader without and then with it. Returns the loaded Properties, also stored in
     * m_config, or null when nothing was found or reading failed.
     */
    private Properties loadConfig() {
	InputStream configData = null;

	try {
	    if(debug) System.out.println("PlatformAdapterManager laoding config ");
	    String platformConfigPath = 
		System.getProperty(PLATFORM_CONFIG_LOCATION);

	    if (platformConfigPath != null) {
	        // A missing file here throws FileNotFoundException, which the IOException handler
	        // below turns into a null config and so into generic adapters.
	        configData = new FileInputStream(platformConfigPath);
	    } else {
		String platformName = null;
		try {
		    ServerPlatformSupport instance = 
			ServerPlatformSupportFactory.getInstance();
		    platformName = instance.getPlatformName();
		} catch (PortabilityLayerException ple) {
		    // A failure to identify the platform falls back to the generic resource name.
		    platformName = GENERIC;
		}

		// For platform name "generic" this gives
		// "/oracle/webservices/server/platform-adapters-generic.properties".
		String platformConfig = 
		    PLATFORM_CONFIG_ROOT + 
		        PLATFORM_CONFIG_FILE_NAME_PREFIX + 
		        platformName +
		        PLATFORM_CONFIG_FILE_NAME_SUFFIX;

		if(debug) System.out.println("Platform configuration file name is " + platformConfig);

		configData = Thread.currentThread().
		    getContextClassLoader().
		      getResourceAsStream(platformConfig);

		if (configData == null) {

		    if(debug) System.out.println("Trying to read platformadapter from classpath with no leading slash");		    
		    // ClassLoader resource names are not absolute paths, so the second attempt drops the
		    // leading slash with substring(1).
		    configData = Thread.currentThread().
			getContextClassLoader().
		           getResourceAsStream(platformConfig.substring(1));

		    if (configData == null) {

			if(debug) System.out.println("Trying to read platformadapter from classes classloader with no leading slash");
			configData = getClass().getClassLoader().
			    getResourceAsStream(platformConfig.substring(1));
		    }

		    if (configData ==null ) {
			if(debug) System.out.println("Trying to read platformadapter from classes classloader with  leading slash");
			configData = getClass().getClassLoader().
			    getResourceAsStream(platformConfig);
		    }
		}
	    }

	    if(debug) System.out.println("PlatformAdapterManager platformConfigPath " + platformConfigPath);
	    if(debug) System.out.println("PlatformAdapterManager configData " + configData);
		            
	    if (configData != null) {
		    m_config = new Properties();
		    m_config.load(configData);
	    }
	} catch (IOException e) {
	    // A read failure clears m_config so the constructor installs the generic adapters.
	    e.printStackTrace();
	    m_config = null;
	}
	return(m_config);
    }


    private void createDefaultPlatformAdapters () {

	createGenericPlatformAdapters();
    }


    /**
     * Overwrites all four adapter choices and the platform name but leaves m_config unchanged.
     */
    private void createGenericPlatformAdapters() {

	if(debug) System.out.println("PlatformAdapterManager createGenericPlatformAdapters ");

	m_platformName = GENERIC;
	m_deploymentAdapter    = new GenericDeploymentAdapter();
	m_managementAdapter    = new GenericManagementAdapter();
	m_providerAdapter      = new GenericProviderPlatform();
	m_resourceInjectionAdapter = GenericResourceInjectionAdapter.class.getName();
    }

    /**
     * Returns null for a null name, or when the class cannot be found, accessed or instantiated,
     * after printing the stack trace; a class not implementing expectedInterface throws
     * IllegalArgumentException instead. This class's loader is tried only when the context loader
     * throws ClassNotFoundException.
     */
    private Object createAdapterInstance(String className, Class expectedInterface) {
	Object instance = null;
	try {
	    if (className == null) return null;
	    Class clazz = null;
	    try {
		clazz = Thread.currentThread().getContextClassLoader().loadClass(className);
	    } catch (ClassNotFoundException cne) {
	        clazz = getClass().getClassLoader().loadClass(className);
	    }
	    if(!expectedInterface.isAssignableFrom(clazz)) {

		throw new IllegalArgumentException("The specified class \""+
		    className +
		    "\" does not implement the required interface \""+
		    expectedInterface.getName() + "\".");
	    }
	    // Requires an accessible no-argument constructor on the adapter class.
	    instance = clazz.newInstance(); 
	} catch (ClassNotFoundException cnfe) {
	    cnfe.printStackTrace();
	} catch (IllegalAccessException iae) {
	    iae.printStackTrace();
	} catch (InstantiationException ie) {
	    ie.printStackTrace();
	}
	return(instance);
    }
}
