/*
 * Acts as the root registry of the interceptor runtime beans, mapping interceptor names to global
 * runtimes and PortIds to port runtimes. Per-port and per-operation interceptor runtimes are not
 * stored here; they are found through their port or operation runtime. Each create method returns
 * an existing runtime or builds one, but never puts it into a map itself. A later get finds it
 * only if it was added through addInterceptorGlobal or addPort. initializeRuntime must run before
 * getContainer returns anything but null.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorGlobalRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

 /**
 * Server-side implementation of the ServerInterceptorRuntimeMBean
 *
 */
public class ServerInterceptorRuntime implements InterceptorRuntime, ServerInterceptorRuntimeMBean
{
    private InterceptorContainer container;
    private Map interceptorGlobalRuntimesByName = new HashMap();
    /**
     * The key is each port's getportId(), matching what addPort and removePort use.
     */
    private Map portRuntimesByPortId = new HashMap();

    public ServerInterceptorRuntime()
    {
    }
  
    public void initializeRuntime(InterceptorContainer container)
    {
        this.container = container;
    }
    
    /**
     * All ports are destroyed before any global runtime. Each loop works on a snapshot array, so
     * any change to a map during a destroy call does not disturb the iteration. Both maps are null
     * afterwards.
     */
    public void destroyRuntime()
    {
        ServerPortRuntime portRuntime;
        if (portRuntimesByPortId != null)
        {
            Object[] ports = portRuntimesByPortId.values().toArray();
            for(int i=0; i<ports.length; i++)
            {
                portRuntime = (ServerPortRuntime)ports[i];
                portRuntime.destroy();
            }
            portRuntimesByPortId.clear();
            portRuntimesByPortId = null;
        }
        if (interceptorGlobalRuntimesByName != null)
        {
            Object[] interceptors = interceptorGlobalRuntimesByName.values().toArray();
            for(int i=0; i<interceptors.length;i++)
            {
                ServerInterceptorGlobalRuntime interceptorGlobalRuntime = (ServerInterceptorGlobalRuntime)interceptors[i];
                interceptorGlobalRuntime.destroy();
            }
            interceptorGlobalRuntimesByName.clear();
            interceptorGlobalRuntimesByName = null;
        }
    
    }
    
    /*
    ** InterceptorGlobal methods
    */
    
    public InterceptorGlobalRuntime createInterceptorGlobal(String interceptorName)
    {
        // Returns the existing global runtime for this name when there is one, so repeated calls
        // don't build duplicates.
        InterceptorGlobalRuntime runtime = getInterceptorGlobal(interceptorName);
        if (runtime == null)
        {
            runtime = new ServerInterceptorGlobalRuntime(this, interceptorName);
        }
        return runtime;
    }
    
    public InterceptorGlobalRuntime getInterceptorGlobal(String interceptorName)
    {
        return (ServerInterceptorGlobalRuntime)interceptorGlobalRuntimesByName.get(interceptorName);
    }
    
    public void addInterceptorGlobal(InterceptorGlobalRuntime interceptorGlobal)
    {
        interceptorGlobalRuntimesByName.put(interceptorGlobal.getinterceptorName(), interceptorGlobal);
    }
    
    public void removeInterceptorGlobal(InterceptorGlobalRuntime interceptorGlobal)
    {
        interceptorGlobalRuntimesByName.remove(interceptorGlobal.getinterceptorName());
    }
    /*
    ** Port methods
    */
    
    public PortRuntime createPort(PortId portId)
    {
        PortRuntime portRuntime = getPort(portId);
        if (portRuntime == null)
        {
            portRuntime = 
                new ServerPortRuntime(this, portId);
        }
        return portRuntime;
    }
    
    public PortRuntime getPort(PortId portId)
    {
        return (PortRuntime)portRuntimesByPortId.get(portId);
    }

    /**
     * This is synchronized on this, as is the loop in deploy, so adding or removing a port cannot
     * interleave with deploy's pass over the port map.
     */
    public synchronized void addPort(PortRuntime port)
    {
        portRuntimesByPortId.put(port.getportId(), port);
    }

    public synchronized void removePort(PortRuntime port)
    {
        portRuntimesByPortId.remove(port.getportId());
    }    

    /*
    ** Interceptor Port methods
    */
    
    public InterceptorPortRuntime getInterceptorPort(String interceptorName, PortId portId)
    {
        InterceptorPortRuntime interceptorPortRuntime = null;
        ServerPortRuntime portMBean = (ServerPortRuntime)getPort(portId);
        if (portMBean != null)
        {
            interceptorPortRuntime = portMBean.getInterceptorPort(interceptorName);
        }
        return interceptorPortRuntime;
    }

    public InterceptorPortRuntime createInterceptorPort(String interceptorName, PortId portId)
    {
        // The port runtime must already exist: this passes getPort's result straight to the
        // constructor, which adds the new bean to that port.
        InterceptorPortRuntime runtime = getInterceptorPort(interceptorName, portId);
        if (runtime == null)
        {
            runtime = new ServerInterceptorPortRuntime((ServerPortRuntime)getPort(portId), interceptorName);
        }
        return runtime;
    }
    
    /*
    ** Operation methods
    */

    public OperationRuntime getOperation(OperationId operationId)
    {
        OperationRuntime operationRuntime = null;
        ServerPortRuntime portMBean = (ServerPortRuntime)getPort(operationId.getPortId());
        if (portMBean != null)
        {
            operationRuntime = portMBean.getOperation(operationId);
        }
        return operationRuntime;
    }

    public OperationRuntime createOperation(OperationId operationId)
    {
        OperationRuntime runtime = getOperation(operationId);
        if (runtime == null)
        {
            // Unlike the interceptor-level create methods, this builds the port runtime first when
            // it is missing.
            runtime = new ServerOperationRuntime(((ServerPortRuntime)createPort(operationId.getPortId())), operationId);
        }
        return runtime;
    }
    
    public Iterator getOperations(PortId portId)
    {
        ServerPortRuntime port = (ServerPortRuntime)getPort(portId);
        // This assumes the port is registered, because getPort's result is dereferenced without a
        // check.
        return port.getOperations();
    }

    /*
    ** Interceptor Operation methods
    */

    public InterceptorOperationRuntime getInterceptorOperation(String interceptorName, OperationId operationId)
    {
        InterceptorOperationRuntime interceptorOperationRuntime = null;
        ServerOperationRuntime operationMBean = (ServerOperationRuntime)getOperation(operationId);
        if (operationMBean != null)
        {
            interceptorOperationRuntime = operationMBean.getInterceptorOperation(interceptorName);
        }
        return interceptorOperationRuntime;
    }

    public InterceptorOperationRuntime createInterceptorOperation(String interceptorName, OperationId operationId)
    {
        InterceptorOperationRuntime runtime = getInterceptorOperation(interceptorName, operationId);
        if (runtime == null)
        {
            // The operation runtime must already exist, because getOperation's result is passed on
            // unchecked.
            runtime=  new ServerInterceptorOperationRuntime((ServerOperationRuntime)getOperation(operationId),interceptorName);
        }
        // reconfigure runs for an existing runtime as well as a new one, so every call reapplies
        // the deployed config.
        runtime.reconfigure();
        return runtime;
    }

    /*
    ** general accessors
    */

    public InterceptorContainer getContainer()
    {
        return container;
    }
    
    /**
     * Global runtimes are always deployed, first; port runtimes are deployed only when recursive
     * is true.
     */
    public void deploy(boolean recursive)
    {
        synchronized(this)
        {
            for (Iterator iter = interceptorGlobalRuntimesByName.values().iterator(); iter.hasNext();)
            {
                ((ServerInterceptorGlobalRuntime)iter.next()).deploy();
            }
            if (recursive)
            {
                for (Iterator iter = portRuntimesByPortId.values().iterator(); iter.hasNext();)
                {
                    ((ServerPortRuntime)iter.next()).deploy();
                }
            }
        }
    }
    
}
