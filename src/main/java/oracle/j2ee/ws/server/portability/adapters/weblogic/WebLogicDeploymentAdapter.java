/*
 * Derives WebLogic application and module names for a servlet context, using the platform's own
 * runtime data when it is available and the generic adapter's answers otherwise. The application
 * name is checked against the ApplicationRuntime MBeans on the management adapter's MBean server.
 * The module name is read reflectively from a WebLogic servlet context attribute. Errors in either
 * path are printed and rethrown as unchecked exceptions.
 */
package oracle.j2ee.ws.server.portability.adapters.weblogic;

import java.lang.reflect.Method;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContext;

import oracle.as.jmx.framework.ApplicationInfo;
import oracle.as.jmx.framework.PlatformSupport;
import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.portability.adapters.GenericDeploymentAdapter;
import oracle.webservices.portability.ManagementAdapter;

/**
 * The DeploymentAdapter for WebLogic.
 */
public class WebLogicDeploymentAdapter extends GenericDeploymentAdapter 
{

    @Override
    public String getApplicationName(ServletContext context) 
    {
        try
        {
            // Try weblogic's internal API.
            PlatformSupport ps = PortableMBeanFactory.getEnvironmentPlatformSupport();
            if (ps != null)
            {
                ApplicationInfo ai = ps.getApplicationInfo();
                if (ai != null)
                {
                    // For deployment name orders and version 1.0#2, the name becomes orders_1.0_2;
                    // a null or blank version leaves just the deployment name.
                    StringBuffer sb = new StringBuffer(ai.getApplicationDeploymentName());
                    String version = ai.getApplicationVersion();
                    if (version != null && version.trim().length() > 0)
                    {
                        sb.append('_').append(version.replace('#', '_'));
                    }
                    
                    ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
                    MBeanServer mbs = mgmt.getMBeanServer();

                    // The name is placed in the ObjectName unquoted, so a name with characters
                    // reserved in ObjectName syntax makes construction throw, which surfaces as a
                    // RuntimeException.
                    StringBuffer query = new StringBuffer("com.bea:");
                    query.append("Name=").append(sb.toString());
                    query.append(",Type=ApplicationRuntime,*");

                    Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(query.toString()), null);
                    // The versioned name is returned only if WebLogic has a matching
                    // ApplicationRuntime MBean; otherwise control falls through to the generic
                    // lookup.
                    if (!queryResult.isEmpty())
                    {
                        return sb.toString();
                    }
                }
            }            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        
        return super.getApplicationName(context);
    }

    @Override
    public String getModuleName(ServletContext context) 
    {
        try
        {
            // This attribute looks like weblogic specific.
            Object component = context.getAttribute("weblogic.servlet.WebAppComponentRuntimeMBean");
            if (component != null)
            {
                // The component's class is not known at compile time, so getComponentName is found
                // and invoked by reflection.
                Method m = component.getClass().getMethod("getComponentName", (Class[])null);
                if (m != null)
                {
                    String webappName = (String)m.invoke(component, (Object[])null);
                    if (webappName != null)
                    {
                        // Drops one leading slash: /orders yields orders, while / yields an empty
                        // string, which falls back to the generic module name.
                        if (webappName.startsWith("/"))
                        {
                            webappName = webappName.substring(1);
                        }
                        
                        if (webappName != null && webappName.length() > 0)
                        {
                            return webappName;
                        }                        
                    }
                }
            }            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        
        return super.getModuleName(context);
    }
}
