/*
 * Implements the WSIL platform adapter for JBoss without consulting the MBean server: the web
 * service list is always empty, and the server address and context root are always null.
 */
package oracle.j2ee.ws.server.portability.adapters.jboss;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.webservices.portability.WSILPlatformAdapter;

public class JBossWSILPlatformAdapter implements WSILPlatformAdapter
{


    /**
     * Returns the first MBean name matching the ServerRuntime pattern in the com.bea domain, or
     * null when none is registered.
     */
    private ObjectName getServerRuntimeMBean(MBeanServer mbs) throws Exception
    {
        ObjectName query = new ObjectName("com.bea:Type=ServerRuntime,*");
        Set<?> queryResult = mbs.queryNames(query, null);
        if (!queryResult.isEmpty())
        {
            return (ObjectName)queryResult.iterator().next();
        }
        return null;
    }

    public List<Map<String, String>> getWebservices(MBeanServer mbs, String appNodeName, boolean isToplevel)
    {
        // A new mutable list is built on each call, so callers never share one instance.
        List<Map<String, String>> results = new ArrayList<Map<String, String>>();
        return results;
    }

    public String getServerAddress(MBeanServer mbs)
    {
        return null;
    }

    public String getWebAppContextRoot(MBeanServer mbs, String appName, String moduleName)
    {
        return null;
    }
}
