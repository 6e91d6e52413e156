/*
 * Answers the WSIL generator's questions by querying WebLogic runtime MBeans in the given
 * MBeanServer: the port list comes from WebServicePortRuntime names and their EndpointAddress
 * attribute, and context roots from WebAppComponentRuntime beans. Any JMX failure is rethrown as a
 * RuntimeException. When no ServerRuntime bean exists, the address comes from the server utilities
 * instead.
 */
package oracle.j2ee.ws.server.portability.adapters.weblogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.ws.mgmt.server.mbean.portability.ServerUtilsFactory;
import oracle.webservices.portability.WSILPlatformAdapter;

/**
 * The WSIL adapter of WebLogic, and the default one: reads WebLogic's runtime
 * MBeans (the server's listen address, the web modules' context roots, the
 * web service ports). Where the server has none of them, as a plain servlet
 * container, the server address is the hosting server's (an unknown one is
 * taken from the request) and context roots are left to the product's MBeans.
 */
public class WebLogicWSILPlatformAdapter implements WSILPlatformAdapter
{
    /**
     * Returns null if no ServerRuntime bean is registered. If several are, the one returned
     * depends on the set's iteration order.
     */
    private ObjectName getServerRuntimeMBean(MBeanServer mbs) throws Exception
    {
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName("com.bea:Type=ServerRuntime,*"), null);
        if (!queryResult.isEmpty())
        {
            return queryResult.iterator().next();
        }
        return null;
    }

    /**
     * When isToplevel is true, the ports of all applications are listed. Otherwise appNodeName
     * must be a valid ObjectName value, quoted if it holds a special character, or the query
     * cannot be built.
     */
    public List<Map<String, String>> getWebservices(MBeanServer mbs, String appNodeName, boolean isToplevel)
    {
        List<Map<String, String>> results = new ArrayList<Map<String, String>>();
        try
        {
            StringBuffer query = new StringBuffer("com.bea:Type=WebServicePortRuntime");
            if (!isToplevel)
            {
                query.append(",ApplicationRuntime=").append(appNodeName);
            }
            query.append(",*");
            for (ObjectName port : mbs.queryNames(new ObjectName(query.toString()), null))
            {
                Map<String, String> ws = new HashMap<String, String>();
                // Key values come back unquoted so they match plain application, service, port and
                // module names.
                ws.put("appname", unquote(port.getKeyProperty("ApplicationRuntime")));
                ws.put("servicename", unquote(port.getKeyProperty("WebServiceRuntime")));
                ws.put("endpointname", unquote(port.getKeyProperty("Name")));
                ws.put("modulename", unquote(port.getKeyProperty("WebAppComponentRuntime")));
                ws.put("ctx", (String)mbs.getAttribute(port, "EndpointAddress"));
                results.add(ws);
            }
        }
        catch (Exception e)
        {
            // One failing port aborts the whole listing, and results already gathered are
            // discarded.
            throw new RuntimeException(e);
        }
        return results;
    }

    public String getServerAddress(MBeanServer mbs)
    {
        try
        {
            ObjectName server = getServerRuntimeMBean(mbs);
            if (server != null)
            {
                String host = (String)mbs.getAttribute(server, "ListenAddress");
                if (host.indexOf('/') != -1)
                {
                    host = host.substring(0, host.indexOf('/'));
                }
                return "http://" + host + ":" + mbs.getAttribute(server, "ListenPort");
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        // Reached only when no ServerRuntime bean exists.
        return ServerUtilsFactory.getInstance(mbs).getServerAddress(null);
    }

    public String getWebAppContextRoot(MBeanServer mbs, String appName, String moduleName)
    {
        try
        {
            ObjectName query = new ObjectName("com.bea:Type=WebAppComponentRuntime,ApplicationRuntime="
                                              + appName + ",*");
            for (ObjectName module : mbs.queryNames(query, null))
            {
                // A null moduleName takes the first web module the query returns.
                if (moduleName == null || moduleName.equals(mbs.getAttribute(module, "ModuleId")))
                {
                    return (String)mbs.getAttribute(module, "ContextRoot");
                }
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        // No matching module, or a moduleName that matches no ModuleId, gives null.
        return null;
    }

    /**
     * Only values that start with a quote are unquoted, for example "\"a,b\"" becomes a,b.
     * ObjectName.unquote rejects a malformed quoted value with IllegalArgumentException.
     */
    static String unquote(String value)
    {
        return value != null && value.startsWith("\"") ? ObjectName.unquote(value) : value;
    }
}
