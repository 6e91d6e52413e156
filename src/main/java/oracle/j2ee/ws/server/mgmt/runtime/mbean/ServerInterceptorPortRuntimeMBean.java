package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.webservices.management.ConfigException;

/**
 * MBean interface for the server-side port-level interceptor runtime.
 * 
 */
public interface ServerInterceptorPortRuntimeMBean {

    /*
     * getters and setters for our attributes
     */
    public String getdeployedConfig();

    /**
     * The implementation also uses this name as the handler key of its object name.
     */
    public String getinterceptorName();

    // Writeable attributes
    public String getstagedConfig();

    /**
     * Set the configuration that is staged for this interceptor.
     *  
     * @param configElement The new configuration.
     * @throws ConfigException if there is something wrong with the configuration.
     */
    public void setstagedConfig(String configElement) throws ConfigException;

    /**
     * Validate (but don't save) the config XML.
     * @param configString - XML to test
     * @throws ConfigException If there was an error
     */
    public void validateConfig(String configString) throws ConfigException;

    /**
     * Does the staged configuration differ from the deployed configuration.
     */
    public boolean isdirty();

    /**
     * Is this interceptor enabled in the deployed configuration.
     */
    public boolean isenabled();
    
    /**
     * Is this interceptor enabled in the staged configuration.
     */
    public boolean isstagedEnabled();
    
    /**
     * Enable/disable this interceptor in the handler chain.
     *  
     * @param enabled true to enable, false to disable
     */
    public void setstagedEnabled(boolean enabled);
    
    /**
     * Throws MalformedObjectNameException when this bean's key values cannot form a valid JMX
     * object name.
     */
    public abstract ObjectName getObjectName() throws MalformedObjectNameException;
    
}
