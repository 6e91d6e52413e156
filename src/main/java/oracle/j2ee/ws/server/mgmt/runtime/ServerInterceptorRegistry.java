/*
 * Keeps one lazily created registry of server-side interceptor descriptors, filled through the
 * inherited initRegistry hook. Callers share that instance through getRegistry.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorRegistry;

/**
 * The <code>ServerInterceptorRegistry</code> is the singleton registry of the
 * server side interceptors.
 * 
 */
public class ServerInterceptorRegistry extends AbstractInterceptorRegistry
{
    /**
     * Singleton instance
     */
    private static ServerInterceptorRegistry registry;

    /* (non-Javadoc)
     * @see oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorRegistry#initRegistry()
     */
    @Override
    protected void initRegistry() {
    	
    	// Each descriptor is named by its fully qualified class name, and the inherited
    	// addInterceptorByName works from that name.
    	addInterceptorByName("oracle.j2ee.ws.common.mgmt.interceptors.coresv.CoreSvServerGlobalDescriptor");
    	addInterceptorByName("oracle.security.wss.interceptors.ServiceSecurityDescriptor");
    	addInterceptorByName("oracle.j2ee.ws.common.mgmt.interceptors.auditing.AuditingDescriptor");
    	addInterceptorByName("oracle.j2ee.ws.server.reliability.interceptor.ReliabilityServerDescriptor");
    	addInterceptorByName("oracle.j2ee.ws.common.mgmt.interceptors.logging.LoggingDescriptor");
    }
    
    /**
     * Get the singleton  instance of the <code>ServerInterceptorRegistry</code>. 
     * @return The <code>ServerInterceptorRegistry</code>. 
     */
    public static ServerInterceptorRegistry getRegistry() {
    	
        // Locking on the class makes the null check and creation one step, so concurrent first
        // calls get the same instance; every call still takes the lock, even after creation.
        synchronized (ServerInterceptorRegistry.class) {
            if (registry == null) {
                registry = new ServerInterceptorRegistry();
            }
            
            return registry;
        }
    }
}
