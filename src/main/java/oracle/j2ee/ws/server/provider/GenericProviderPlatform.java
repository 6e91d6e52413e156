/*
 * Supplies container-neutral provider-platform behaviour for web-service endpoints. It resolves
 * application, module and URL-pattern names from the servlet context and web.xml, and builds
 * interceptor pipelines. It writes endpoint names onto the current execution context and runs
 * actions under a subject, a user name or the anonymous identity. Name lookups write their result
 * back into the ProviderConfig properties, so later calls read the property instead of asking the
 * deployment adapter again. resetExecutionContext clears exactly the five keys that
 * setupExecutionContext sets. Cluster, MBean and servlet-subject hooks do nothing here, and
 * authorize always allows.
 */
package oracle.j2ee.ws.server.provider;

import com.oracle.server.Invocation;
import com.oracle.webservices.api.lifecycle.SOAPLifeCycleListener;
import com.oracle.webservices.api.lifecycle.SOAPServiceInitialize;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ReflectionException;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.dms.context.ExecutionContext;
import oracle.j2ee.ws.common.deployment.WSEntityResolver;
import oracle.j2ee.ws.common.deployment.WebXML;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.portability.adapters.GenericSessionManager;
import oracle.j2ee.ws.server.portability.adapters.PortabilityUtils;
import oracle.security.jps.JpsException;
import oracle.security.jps.callback.IdentityCallback;
import oracle.security.jps.callback.TenantCallback;
import oracle.security.jps.internal.api.runtime.AppSecurityContext;
import oracle.security.jps.internal.api.runtime.SubjectSecurity;
import oracle.security.jps.jaas.AssertionException;
import oracle.security.jps.runtime.ActionExecutor;
import oracle.security.jps.util.SubjectUtil;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;
import oracle.webservices.portability.SessionManager;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.DynamicEndpointNameHelper;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Default platform adapter in which members that need no container service are empty or return
 * fixed values; the statistics adapter is a protected field so a subclass can replace it.
 */
public class GenericProviderPlatform implements ProviderPlatformAdapter {
	
	/**
	 * Created once per platform instance and handed out unchanged by getStatisticsAdapter.
	 */
	protected ProviderPlatformStatisticsAdapter m_statsAdapter;
	
	public GenericProviderPlatform() {
		m_statsAdapter = new GenericProviderPlatformStatisticsAdapter();
	}
	
	@Override
	public String getApplicationName(ProviderConfig providerConfig) {
		// The lookup order is the cached config property, then the deployment adapter when the
		// container context is a ServletContext. A null config, a non-servlet context or a null
		// adapter answer all yield null.
		String name = null;
        if (providerConfig != null) {
            name = providerConfig.getProperty("ws.provider.app.name");
        }
		if (name == null && providerConfig != null) {
			Object containerContext = providerConfig.getContainerContext();
			if (containerContext instanceof javax.servlet.ServletContext) {
		        DeploymentAdapter adapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
				name = adapter.getApplicationName((javax.servlet.ServletContext)containerContext);
                // Only a non-null name is cached, so a failed lookup is retried on the next call.
                if (name != null) {
                    providerConfig.setProperty("ws.provider.app.name", name);
                }
			}
		}
		return name;
	}
	
	@Override
	public String getModuleName(ProviderConfig providerConfig) {
		String name = null;
        // Unlike getApplicationName, this method has no null check on providerConfig, so the
        // caller must pass a non-null config.
        name = providerConfig.getProperty("ws.provider.module.name");
        if (name == null) {
            Object containerContext = providerConfig.getContainerContext();
            if (containerContext instanceof javax.servlet.ServletContext) {
                DeploymentAdapter adapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
                name = adapter.getModuleName((javax.servlet.ServletContext) containerContext);
                // The adapter result is written back without a null check.
                providerConfig.setProperty("ws.provider.module.name", name);
            }
        }
		return name;
	}
	
    @Override
    public String getPathInfo(ProviderConfig providerConfig, String servletLink) {
        String pathInfo = null;
        Object containerContext = providerConfig.getContainerContext();
        // For any container context that is not a ServletContext there is no web.xml to read, and
        // the result is null.
        if (containerContext instanceof javax.servlet.ServletContext) {
            javax.servlet.ServletContext sc = (javax.servlet.ServletContext) containerContext;
            pathInfo = getPathInfo(sc, servletLink);
        }
        return pathInfo;
    }
	
	/**
	 * Reads the deployment's WEB-INF/web.xml afresh on every call and returns the URL pattern
	 * mapped to the servlet named servletLink. SAX and I/O failures are printed to standard error
	 * and give null.
	 */
	private static String getPathInfo(javax.servlet.ServletContext sc, String servletLink) {     
		String pathInfo = null;

        File webInf = PortabilityUtils.getDeploymentFile(sc, "WEB-INF");
        File webXmlFile = new File(webInf, "web.xml");

		try {
			WebXML webXML = new WebXML(webXmlFile, false, new WSEntityResolver());
			pathInfo = webXML.getURLPatternByServletName(servletLink);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pathInfo;
	}
    
    @Override
    public ProviderPlatformStatisticsAdapter getStatisticsAdapter() {
        return m_statsAdapter;
    }

	@Override
	public ProviderInterceptorPipeline createProviderInterceptorPipeline(PortId portId, String pathInfo, URL wsdlURL, ProviderProcessorInfo processor,
			Definition wsdl, Element config,DynamicEndpointNameHelper helper) throws InstanceAlreadyExistsException {
        // The processor must actually be a ProviderProcessor; any other ProviderProcessorInfo
        // fails here with a ClassCastException.
        return new GenericProviderInterceptorPipeline(portId, pathInfo, wsdlURL, (ProviderProcessor)processor, wsdl, config, helper);
	}
    
    @Override
    public void registerProviderEndpointMBean(ProviderProcessorInfo processor) throws MBeanRegistrationException, NotCompliantMBeanException, InstanceAlreadyExistsException {
        // NoP
    }

	@Override
	public void addServiceToCluster(ProviderProcessorInfo processor, String providerName,  String pathInfo, URL wsdlUrl, QName name, QName serviceQname,
			Object object) throws MalformedObjectNameException, ReflectionException, InstanceNotFoundException, MBeanException, IOException, NamingException {

	}

	@Override
	public void removeServiceFromCluster(ProviderProcessorInfo processor, String providerName,  String pathInfo) throws MalformedObjectNameException, IOException,
			ReflectionException, InstanceNotFoundException, MBeanException, NamingException {

	}

	/**
	 * Returns null for every interface, so no collocation proxy is offered by this platform.
	 */
	@Override
	public <T> T makeCollocationProxy(Class<T> ifc, T impl) {
        return null;
	}
    
    @Override
    public void setupExecutionContext(String appName, WebServiceEndpointInfo endpoint, String moduleName) {
        // Keys set here stay on the execution context until resetExecutionContext sets them back
        // to null.
        ExecutionContext ec = ExecutionContext.get();
        
        ec.setLocalValue("J2EE_APP.name", appName);
        ec.setLocalValue("J2EE_MODULE.name", moduleName);
        // The service QName is split into its local part and its namespace, which are stored under
        // separate keys.
        ec.setLocalValue("WEBSERVICE.name", QNameUtils.getLocalPart(endpoint.getWebServiceQName()));
        ec.setLocalValue("WEBSERVICE_NAMESPACE.name", QNameUtils.getNamespace(endpoint.getWebServiceQName()));
        ec.setLocalValue("WEBSERVICE_PORT.name", endpoint.getEndpointName());        
    }
    
    @Override
    public void resetExecutionContext() {
        ExecutionContext ec = ExecutionContext.get();
        
        ec.setLocalValue("J2EE_APP.name", null);
        ec.setLocalValue("J2EE_MODULE.name", null);
        ec.setLocalValue("WEBSERVICE.name", null);
        ec.setLocalValue("WEBSERVICE_NAMESPACE.name", null);
        ec.setLocalValue("WEBSERVICE_PORT.name", null);        
    }
    
    @Override
    public void propagateIdentityContextToMessageContext(MessageContext providerContext, SOAPMessageContext messageContext) {
        // Copies the authenticated user principal and the subject to the provider context under
        // the same keys. Null values are copied as they are.
        Principal user = (Principal)messageContext.getProperty("oracle.security.wss.authuser");
        Subject sub = (Subject)messageContext.getProperty("oracle.integration.platform.common.subject");
        
        providerContext.setProperty("oracle.security.wss.authuser", user);
        providerContext.setProperty("oracle.integration.platform.common.subject", sub);
    }
    
    /**
     * Takes the Subject stored under propertyName, extracts its user principal through SubjectUtil
     * and stores that principal under the authuser key. Only the message context is written to.
     */
    public void establishSubjectOnThreadContext(SOAPMessageContext messageContext, String propertyName) {
        Subject s = (Subject)messageContext.getProperty(propertyName);
        Principal user = SubjectUtil.getUserPrincipal(s);
        messageContext.setProperty("oracle.security.wss.authuser", user);
    }
    
    /**
     * Same as the SOAPMessageContext overload, but for a plain map-based message context.
     */
    public void establishSubjectOnThreadContext(final Map<String, Object> messageContext, String propertyName) {
		Subject s = (Subject)messageContext.get(propertyName);
		Principal user = SubjectUtil.getUserPrincipal(s);
		messageContext.put("oracle.security.wss.authuser", user);
	}

	public void establishSubjectInServlet(SOAPMessageContext messageContext, HttpServletRequest httpReq) {
		// NoP
	}

    public void establishSubjectInServlet(Map<String, Object> messageContext, HttpServletRequest httpReq) {
		// NoP
	}
	
	public void removeSubjectFromServlet(HttpServletRequest httpReq) {
		// NoP
	}

    /**
     * Only the SubjectSecurity lookup runs inside doPrivileged, and its null context adds no extra
     * restriction. The action itself runs through executeAs outside that block. A
     * PrivilegedActionException is rethrown as SecurityException.
     */
    public <T> T runAs(final Subject subject, final PrivilegedExceptionAction<T> action) throws SecurityException {
    	try {
    		SubjectSecurity subjectSecurity = AccessController.doPrivileged(new PrivilegedExceptionAction<SubjectSecurity>() {
    			public SubjectSecurity run() throws Exception {
    				return SubjectSecurity.getInstance();
    			}
    		}, null);
    		return (T)subjectSecurity.executeAs(subject, action);
    	} catch (PrivilegedActionException e) {
    		throw new SecurityException(e);
    	}
    }

    public <T> T runAs(final String username, final PrivilegedExceptionAction<T> action, final String contextID, final String identityCtxID, final String identityCtxKey) throws SecurityException {
        // Passes a null tenant, which selects the plain user-name executor path.
        return runAs(username, action, contextID, identityCtxID, identityCtxKey, null);
    }
    
    /**
     * Supplies tenant and identity to the security layer on request. It fills in each
     * TenantCallback and IdentityCallback and silently skips any other callback type instead of
     * throwing UnsupportedCallbackException.
     */
    private class JRFCallbackHandler implements CallbackHandler {
        private String tenantName, username;
        
        public JRFCallbackHandler(String tenantName, String username) {
            this.tenantName = tenantName;
            this.username = username;
        }
        
        @Override
        public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
            for (int i = 0; i < callbacks.length; i++) {
                if (callbacks[i] instanceof TenantCallback) {
                    TenantCallback tc = (TenantCallback) callbacks[i];
                    tc.setTenantName(this.tenantName);
                    
                } else if (callbacks[i] instanceof IdentityCallback) {
                    IdentityCallback ic = (IdentityCallback) callbacks[i];
                    ic.setIdentity(this.username);
                }
            }
        }
    }
    
    /**
     * Builds an ActionExecutor inside doPrivileged, then runs the action with it outside the
     * privileged block. With tenantName "t1" and username "u1", the callback handler answers
     * TenantCallback with "t1" and IdentityCallback with "u1". With a null tenantName, the
     * executor is looked up by user name alone.
     */
    public <T> T runAs(final String username, final PrivilegedExceptionAction<T> action, final String contextID, final String identityCtxID, final String identityCtxKey, final String tenantName) throws SecurityException {
        try {
            ActionExecutor executor = AccessController.doPrivileged(new PrivilegedExceptionAction<ActionExecutor>() {
                public ActionExecutor run() throws AssertionException, JpsException {
                    // The application ID is set before the executor is obtained, so the executor
                    // lookup sees it. A null contextID leaves the current application ID
                    // unchanged.
                    if (contextID != null) {
                        AppSecurityContext.setApplicationID(contextID);
                    }
                    ActionExecutor ae = null;

                    if (tenantName != null) {
                        JRFCallbackHandler callbackHandler = new JRFCallbackHandler(tenantName, username);
                        ae = SubjectSecurity.getInstance().getActionExecutor(callbackHandler);
                    } else {                                  
                        ae = SubjectSecurity.getInstance().getActionExecutor(username);
                    }

                    // Identity context attributes form a single-entry map from identityCtxID to
                    // identityCtxKey. They are attached only when the key is non-null, whatever
                    // the ID is.
                    if (identityCtxKey != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(identityCtxID, identityCtxKey);
                        ae.setAttributes(map);
                    }
                    return ae;
                }
            }, null);
            // The result is cast unchecked to T, and any JpsException or AssertionException from
            // the block arrives wrapped in a PrivilegedActionException.
            return (T)executor.execute(action);
        } catch (PrivilegedActionException pae) {
            throw new SecurityException(pae);
        }
	}
    
    /**
     * Same sequence as the user-name variant, but the executor is obtained directly for the given
     * Subject.
     */
    public <T> T runAs(final Subject subject, final PrivilegedExceptionAction<T> action, final String contextID, final String identityCtxID, final String identityCtxKey) throws SecurityException {
        try {
            ActionExecutor executor = AccessController.doPrivileged(new PrivilegedExceptionAction<ActionExecutor>() {
                public ActionExecutor run() throws AssertionException, JpsException {
                    if (contextID != null) {
                        AppSecurityContext.setApplicationID(contextID);
                    }
                    ActionExecutor ae = SubjectSecurity.getInstance().getActionExecutor(subject);
                    if (identityCtxKey != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(identityCtxID, identityCtxKey);
                        ae.setAttributes(map);
                    }
                    return ae;
                }
            }, null);
            return (T)executor.execute(action);
        } catch (PrivilegedActionException pae) {
            throw new SecurityException(pae);
        }
	}

    /**
     * Same sequence, using the anonymous executor, so no user identity is supplied.
     */
    public <T> T runAsAnonymousUser(final PrivilegedExceptionAction<T> action, final String contextID, final String identityCtxID, final String identityCtxKey) throws SecurityException {
        try {
            ActionExecutor executor = AccessController.doPrivileged(new PrivilegedExceptionAction<ActionExecutor>() {
                public ActionExecutor run() throws AssertionException, JpsException {
                    if (contextID != null) {
                        AppSecurityContext.setApplicationID(contextID);
                    }
                    ActionExecutor ae = SubjectSecurity.getInstance().getAnonymousActionExecutor();
                    
                    if (identityCtxKey != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(identityCtxID, identityCtxKey);
                        ae.setAttributes(map);
                    }
                    return ae;
                }
            }, null);
            return (T)executor.execute(action);
        } catch (PrivilegedActionException pae) {
            throw new SecurityException(pae);
        }
    }
    
    /**
     * Always true, so every invocation is allowed on this platform.
     */
    public boolean authorize(Invocation invocation) {
    	return true;
    }

    
    /**
     * XML validation is reported as off.
     */
    public boolean getXmlValidate() {
    	return false;
    }

	@Override
	public SessionManager createSessionManager(ServletContext servletContext) {
		// Each call creates a new session manager bound to the given context; nothing is cached.
		return new GenericSessionManager(servletContext);
	}

	@Override
	public void setupApplicationListener(ServletConfig servletConfig, List<SOAPServiceInitialize> lifeCycleState, SOAPLifeCycleListener lifeCycleImpl) {
		// Replays each recorded lifecycle state to the listener in list order. An empty list makes
		// no calls, and servletConfig is not used.
		for (SOAPServiceInitialize param : lifeCycleState) 
			lifeCycleImpl.afterState(param);
	}
}
