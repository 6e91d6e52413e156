/*
 * Implements the deployment adapter contract using servlet-context data and shared helper classes.
 * Application, module and context-root names are derived from the servlet context with fallbacks.
 * The module URI built from them keys lookups of a server-side copy of the proprietary deployment
 * descriptor through the configuration access service. Descriptor reading, annotation parsing and
 * file access are mostly delegated to helpers, while several hooks are empty or return null. A
 * static per-thread slot lets callers store an invocation with setInvocation and read it back with
 * getInvocation on the same thread.
 */
package oracle.j2ee.ws.server.portability.adapters;

import com.oracle.server.Invocation;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionListener;
import javax.wsdl.WSDLException;

import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.as.jmx.framework.services.ConfigurationAccess;
import oracle.j2ee.ws.common.deployment.WSEntityResolver;
import oracle.j2ee.ws.common.jndi.ContextUtils;
import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.server.deployment.WebServicesDeploymentUtil;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.jaxws.WebServiceAnnotationParser;
import oracle.j2ee.ws.server.jaxws.WebServiceAnnotationParserFactory;
import oracle.j2ee.ws.server.jaxws.WebServiceAnnotationParserResult;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.WebServicesDescriptorInfo;
import oracle.webservices.portability.ContainerWebServicesDescriptor;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.WarModule;
import oracle.webservices.portability.WarModuleRuntime;

import org.xml.sax.EntityResolver;

public class GenericDeploymentAdapter implements DeploymentAdapter {
	
	/**
	 * Static, so it is shared by every adapter instance, but each thread sees only the invocation
	 * it set itself; a value stays until that thread replaces it.
	 */
	private static ThreadLocal<Invocation> invocation = new ThreadLocal<Invocation>();

	/**
	 * Tries three sources in order, moving on whenever the result so far is null or blank: the
	 * platform application identifier's display name, then the servlet context name, then the name
	 * of the container temp directory (a temp dir /tmp/orders yields "orders"). A
	 * PortabilityLayerException from the platform lookup is printed and treated as a missing name.
	 * Null is returned only if all three sources fail.
	 */
	public String getApplicationName(ServletContext context){
		String appName=null;
		
		try {
			ServerPlatformSupport helper = ServerPlatformSupportFactory.getInstance();
			appName = helper.getApplicationIdentifier().getDisplayName();
		} catch (PortabilityLayerException e) {
			e.printStackTrace();
		}
		
		if ((appName==null) || (appName.trim().length()==0))
			appName=context.getServletContextName();
	
		if ((appName==null) || (appName.trim().length()==0)){
			File tmpDir = (File) context.getAttribute("javax.servlet.context.tempdir");
			if (tmpDir!=null)
				appName=tmpDir.getName();
		}
		return appName;
	}

	/**
	 * Any Throwable from getContextPath is reported on stdout and, like a null path, replaced by
	 * the literal defaultcontextroot, so callers never receive null.
	 */
	public String getContextRoot(ServletContext servletContext){ 
		String ctxRoot=null;
		try{
			ctxRoot = servletContext.getContextPath();
		}catch(Throwable t){
			System.out.println("Could not determine context root "+t.getMessage());
		}
		if (ctxRoot==null)
			ctxRoot="defaultcontextroot";
		return ctxRoot;
	}

	/**
	 * Strips one leading slash from the context root, so "/orders" becomes "orders"; a root
	 * context with an empty path gives an empty name.
	 */
	public String getModuleName(ServletContext context){
		String modName=getContextRoot(context);
		if ((modName!=null) && (modName.startsWith("/")))
			modName=modName.substring(1);
		return modName;
	}

	/**
	 * Appends .war to the module name, so context root /orders gives orders.war; the descriptor
	 * methods below append a WEB-INF path to this string to form their configuration key.
	 */
	public String getModuleUri(ServletContext context) {
		String moduleName=getModuleName(context);
		if (moduleName.startsWith("/")) {
			moduleName= moduleName.substring(1);
		}
		return moduleName+".war";
	}

	/**
	 * Pairs the standard descriptor (webservices.xml, or standard-webservices.xml when that is
	 * absent) with the proprietary one. The proprietary stream is taken only from the server's
	 * application configuration store, and only when the archive also contains
	 * oracle-webservices.xml and the store reports a copy for it; in every other case, including a
	 * failed lookup, it stays null.
	 */
	public WebServicesDescriptorInfo getDescriptor(ServletContext servletContext)
		throws Exception {
		InputStream webservicesXML = servletContext.getResourceAsStream("/WEB-INF/webservices.xml");
		InputStream oracleWebservicesXML = null;
		String pddPath="/WEB-INF/oracle-webservices.xml";
		InputStream pddInArchive = servletContext.getResourceAsStream(pddPath);
		if(pddInArchive != null) {
			//If an application configuration for the PDD is available on the server,
			//then we use the PDD from the server.
			try {
				// Configuration key is the module URI plus the descriptor path, e.g.
				// orders.war/WEB-INF/oracle-webservices.xml.
				StringBuffer configUri = new StringBuffer(getModuleUri(servletContext));
				configUri.append(pddPath);
				PortableMBeanFactory pmbf = new PortableMBeanFactory();
				ConfigurationAccess configAccess = pmbf.getConfigurationAccess();
				boolean isApplicationConfigurationFileAvailable = false;
				try {
					// The availability check is handed the archive stream, so that stream is
					// closed and nulled right after, and a fresh stream is opened for the actual
					// read.
					isApplicationConfigurationFileAvailable = configAccess.isApplicationConfigurationFileAvailable(configUri.toString(), pddInArchive);
				}finally {
					pddInArchive.close();
					pddInArchive = null;
				}
				if(isApplicationConfigurationFileAvailable) {
					pddInArchive = servletContext.getResourceAsStream(pddPath);
					oracleWebservicesXML = configAccess.readApplicationConfiguration(configUri.toString(), pddInArchive);
				}
			} catch(Exception e) {
				//ignore the server one if it was not found
			} finally {
				// When the configuration read hands back the very stream it was given, that stream
				// is left open for the descriptor constructor to read; otherwise it is closed
				// here.
				if(pddInArchive != null && pddInArchive != oracleWebservicesXML) {
					pddInArchive.close();
				}
			}
		}
		// Fallback name for the standard descriptor; if neither file exists the constructor
		// receives null.
		if (webservicesXML == null) {
			webservicesXML = servletContext.getResourceAsStream("/WEB-INF/standard-webservices.xml");
		}
		
		WebServicesDescriptor desc = new WebServicesDescriptor(webservicesXML,oracleWebservicesXML);
		return desc;
	}
	
	/**
	 * Asks the configuration access service for the URL of the proprietary descriptor under the
	 * same module-URI key, passing the archive copy, which is null when the WAR has none. Any
	 * exception makes the method return null.
	 */
	public URL getOracleWebservicesDescriptorURL(ServletContext context) {
		InputStream pddInArchive = null;
		try {
			String pddPath = "/WEB-INF/oracle-webservices.xml";
			pddInArchive = context.getResourceAsStream(pddPath);
			StringBuffer configUri = new StringBuffer(getModuleUri(context));
			configUri.append(pddPath);
			PortableMBeanFactory pmbf = new PortableMBeanFactory();
			ConfigurationAccess configAccess = pmbf.getConfigurationAccess();
			URL pddUrl = configAccess.getApplicationConfigurationURL(configUri.toString(), pddInArchive);
			if(pddInArchive != null) {
				pddInArchive.close();
			}
			return pddUrl;
		} catch(Exception e) {
			return null;
		}
	}

	public WarModule getWebXML(ServletConfig config) {
		return PortabilityUtils.getWarModule(config);
	}
	
	public WarModuleRuntime getWarModuleRuntime(ServletConfig config) {
		return PortabilityUtils.getWarModuleRuntime(config);
	}
	
	
	public File getDeploymentDirectory(ServletContext servletContext) throws Exception {
		return PortabilityUtils.getDeploymentFile(servletContext,null);
	}

	public File getDeploymentFile(ServletContext servletContext,String dirOrFileName){
		return PortabilityUtils.getDeploymentFile(servletContext,dirOrFileName);
	}
	
	  /**
	   * Runs only when an endpoint bean class name is given: it loads the class through the thread
	   * context class loader and parses its web service annotations against the WAR's source
	   * context. When a descriptor results, the generated descriptors are serialized into WEB-INF
	   * of the deployment context. Returns that descriptor, or null when no bean name was given or
	   * the parser returned no result. Class-loading, validation and WSDL failures propagate to
	   * the caller.
	   */
	  public WebServicesDescriptor parseEndpointAnnotations(String servletName, String jaxwsEndpointBeanName, ServletConfig servletConfig)
		throws ClassNotFoundException, ValidationException, WSDLException, InstantiationException{
	    WebServiceAnnotationParserResult webServiceAnnotationParserResult = null;
	    if (jaxwsEndpointBeanName != null) {
	      // Obtained through the adapter manager rather than from this instance, so the currently
	      // registered deployment adapter supplies the module runtime.
	      WarModuleRuntime warModule = PlatformAdapterManager.getInstance().getDeploymentAdapter().getWarModuleRuntime(servletConfig);
	      Context warContext = warModule.getSourceContext();
	      WebServiceAnnotationParser webServiceAnnotationParser = WebServiceAnnotationParserFactory.getWebServiceAnnotationParser(warContext);
	      ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
	      Class clazz = classLoader.loadClass(jaxwsEndpointBeanName);
	      webServiceAnnotationParserResult = webServiceAnnotationParser.parseAnnotatedClass(AnnotationHelper.createClassInfo(clazz,null,classLoader),classLoader,warContext,servletName,warModule,null);
	      if(webServiceAnnotationParserResult!=null) {
	    	  WebServicesDescriptor webServicesDescriptor = webServiceAnnotationParserResult.getWebServicesDescriptor();
	    	  if(webServicesDescriptor!=null && warModule!=null) {
	    		  Context deploymentContext = warModule.getDeploymentContext();
	    		  WebServicesDeploymentUtil.serializeDescriptors(webServiceAnnotationParserResult.getWebServicesDescriptorAdapter(),deploymentContext,warContext,"WEB-INF");
	    	  }
	      }
	    }
	    if(webServiceAnnotationParserResult==null) {
	    	return null;
	    }
	    return webServiceAnnotationParserResult.getWebServicesDescriptor();
	  }

	/**
	 * No-op in this implementation; runtime descriptors are not changed.
	 */
	public void updateRuntimeDescriptors(ServletContext servletContext, String moduleName) {
	}
	
	/**
	 * No-op; the listener is not registered anywhere.
	 */
	public void addSessionListener(ServletContext servletContext,HttpSessionListener httpListener, Logger logger){
	}
	
	/**
	 * Prefers the descriptor the module runtime already holds and falls back to a new
	 * GenericWebServicesDescriptor, so the result is never null for a non-null module.
	 */
	public ContainerWebServicesDescriptor createContainerWebServicesDescriptor(WarModuleRuntime warModule) {
	      ContainerWebServicesDescriptor  webServicesDescriptor= warModule.getWebServicesDescriptor();
	      if (webServicesDescriptor == null) {
	    	  webServicesDescriptor = new GenericWebServicesDescriptor();
	      }
	      return webServicesDescriptor;
	}
	
	/**
	 * Always returns null, so no module runtime is built from a container object.
	 */
	public WarModuleRuntime createWarModuleAdapter(Object containerWarModuleRuntime) {
		return null;
	}
	
	/**
	 * Always returns null, so no descriptor adapter is built from a container object.
	 */
	public ContainerWebServicesDescriptor createContainerWebServicesDescriptorAdapter(Object containerWebServicesDescriptor) {
		return null;
	}
	
    public File getFile(Context context,String subDir, boolean force){
    	return ContextUtils.getFile(context, subDir, force);
    }
    
    public File getFile(Context context, boolean force){
    	return ContextUtils.getFile(context, force);
    }
    
    public byte[] readFromContext(Context context,String descriptor, boolean ignore) throws InstantiationException {
    	return ContextUtils.readFromContext(context, descriptor, ignore);
    }
    
    /**
     * True for FileContext instances, including subclasses; other JNDI contexts give false.
     */
    public boolean isFileContext(Context context){
    	return context instanceof FileContext;
    }
    
	public EntityResolver getConfiguredEntityResolver(){
		return new WSEntityResolver();
	}
	
	/**
	 * Returns the invocation set on the current thread, or null if this thread never set one.
	 */
	public Invocation getInvocation(){
		return invocation.get();
	}
	
	public void setInvocation(Invocation newInvocation){
		invocation.set(newInvocation);
	}

	/**
	 * Returns the EJB name unchanged; the port component name plays no part.
	 */
	public String getUniqueEjbLinkName(String ejbName, String portComponentName) {
		return ejbName;
	}
	
	/**
	 * Creates a new parser on each call; nothing is cached.
	 */
	public WebServiceAnnotationParser createWebServiceAnnotationParser() {
		return new WebServiceAnnotationParser();
	}

	@Override
	public void loadInterceptorExtension() {
	}
	

}
