package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.webservices.management.ConfigException;

/**
 * MBean interface for the server-side operation-level interceptor runtime.
 * 
 */
public interface ServerInterceptorOperationRuntimeMBean {

    /*
     * getters and setters for our attributes
     */
    public String getdeployedConfig();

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
     * Throws MalformedObjectNameException when this bean's key values cannot form a valid JMX
     * object name.
     */
    public abstract ObjectName getObjectName() throws MalformedObjectNameException;

    public boolean getoverloaded();

    /**
     * This name, together with getoperationName, picks which interceptor at which operation this
     * bean manages.
     */
    public String getinterceptorName();

    public String getoperationName();
}
