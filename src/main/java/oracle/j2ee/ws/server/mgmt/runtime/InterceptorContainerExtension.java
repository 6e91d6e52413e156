/*
 * Server extension that ties the interceptor container singleton to the application server's
 * lifecycle. The factory creates the instance before the server initializes and destroys it after
 * the server is torn down.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import com.evermind.server.AbstractServerExtensionProvider;
import com.evermind.util.AttributeContainer;

public class InterceptorContainerExtension extends com.evermind.server.AbstractServerExtensionProvider {
    public void preInitApplicationServer(AttributeContainer serverAttributes, AttributeContainer attributes) throws InstantiationException {
        InterceptorContainerFactory.createInstance();
    }

    public void postDestroyApplicationServer(AttributeContainer serverAttributes, AttributeContainer attributes) {
        InterceptorContainerFactory.destroyInstance();
    }
}
