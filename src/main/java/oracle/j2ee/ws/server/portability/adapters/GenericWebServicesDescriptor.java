/*
 * Holds a WebServicesDescriptor, set through setInternal, and exposes it through the container
 * interface by passing service lists and descriptor text through to it.
 */
package oracle.j2ee.ws.server.portability.adapters;

import java.util.Collection;

import javax.naming.Context;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.webservices.portability.ContainerWebServicesDescriptor;

public class GenericWebServicesDescriptor implements ContainerWebServicesDescriptor {
    Context deploymentContext;
    WebServicesDescriptor wsd;

    public GenericWebServicesDescriptor() {
    }

    public void setDeploymentContext(Context context) {
        this.deploymentContext = context;
    }

    public void setInternal(WebServicesDescriptor wsd) {
        this.wsd = wsd;
    }

    public WebServicesDescriptor getInternal() {
        return wsd;
    }

    public Collection<WebService> getWebServices() {
        // Gives null while no descriptor has been set.
        if (wsd == null) {
            return null;
        } else {
            return wsd.getWebServices();
        }
    }

    public String getProprietaryDescriptorContents(boolean printDeploymentInfo) {
        // Both descriptor-text methods call the held descriptor directly, so setInternal must have
        // been called with a descriptor first.
        return wsd.getProprietaryDescriptorContents(printDeploymentInfo);
    }

    public String getStandardDescriptorContents() {
        return wsd.getStandardDescriptorContents();
    }
}
