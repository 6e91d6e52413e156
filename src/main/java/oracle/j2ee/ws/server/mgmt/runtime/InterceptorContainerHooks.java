/*
 * Hook extension that removes an application's entry from the shared interceptor container
 * configuration once the application is undeployed. It declares the server and application
 * protocols as dependencies, and on activation registers the undeploy hook under a fixed name.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import com.evermind.server.Application;

import oracle.hooks.Extension;
import oracle.hooks.Hook;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.oc4j.hooks.ApplicationProtocol;

public class InterceptorContainerHooks implements Extension {

    public Class[] getDependentProtocols() {
        // Each protocol class is resolved by name on the first call and cached in its static
        // field.
        return new Class[] { serverProtocolClass == null ?
                             (serverProtocolClass = loadClass("oracle.oc4j.hooks.ServerProtocol")) :
                             serverProtocolClass,
                             applicationProtocolClass == null ?
                             (applicationProtocolClass = loadClass("oracle.oc4j.hooks.ApplicationProtocol")) :
                             applicationProtocolClass };
    }

    public void activate(String[] configArgs) {
        ApplicationProtocol.POST_UNDEPLOY_APPLICATION.addHook("WsmgmtUndeploymentHook",
                                                              new UndeployHook());
    }

    private static class UndeployHook implements Hook.Edit1 {
        public Object execute(Object obj) {
            
            // The hook argument is expected to be the undeployed Application; it is returned
            // unchanged.
            Application application = (Application)obj;
            String applicationName = application.getName();
            
            InterceptorContainer container = null;
            try {
                container = InterceptorContainerFactory.acquireInstance();
                container.getConfig().removeApplication(applicationName);
            }
            finally {
                if (container != null)
                    InterceptorContainerFactory.releaseInstance(container);
            }
            
            return obj;
        }
    }

    static Class serverProtocolClass;
    static Class applicationProtocolClass;
    static Class loadClass(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // A missing class surfaces as NoClassDefFoundError with the cause attached.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
