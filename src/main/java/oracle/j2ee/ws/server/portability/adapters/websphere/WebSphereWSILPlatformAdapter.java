package oracle.j2ee.ws.server.portability.adapters.websphere;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.ws.mgmt.server.mbean.portability.ServerUtilsFactory;
import oracle.webservices.portability.WSILPlatformAdapter;

/**
 * The WSIL adapter of WebSphere. WebSphere's own web services are not listed
 * (it has no MBeans of them); the server address is the hosting server's,
 * and a web module's context root is read from WebSphere's WebModule MBean.
 */
public class WebSphereWSILPlatformAdapter implements WSILPlatformAdapter
{
    public List<Map<String, String>> getWebservices(MBeanServer mbs, String appNodeName, boolean isToplevel)
    {
        // Always empty, and a new list on each call.
        return new ArrayList<Map<String, String>>();
    }

    public String getServerAddress(MBeanServer mbs)
    {
        return ServerUtilsFactory.getInstance(mbs).getServerAddress(null);
    }

    public String getWebAppContextRoot(MBeanServer mbs, String appName, String moduleName)
    {
        try
        {
            // The application name goes into the pattern as given, so it must be a valid
            // ObjectName value.
            ObjectName query = new ObjectName("WebSphere:type=WebModule,J2EEApplication="
                                              + appName + ",*");
            for (ObjectName module : mbs.queryNames(query, null))
            {
                // The module is matched by its name key. A null module name takes the first module
                // that the query yields.
                if (moduleName == null || moduleName.equals(module.getKeyProperty("name")))
                {
                    return (String)mbs.getAttribute(module, "contextRoot");
                }
            }
        }
        catch (Exception e)
        {
            // Any JMX failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return null;
    }
}
