/*
 * Static facade that stores deployment runtime state in the runtime-data slot of service reference
 * descriptors and their port infos, creating the holder object on first access. Descriptor-level
 * state is the mapping file and a partial-WSDL flag. Port-level calls delegate to a
 * PortInfoRuntime, which owns the interceptor pipeline and the link-resolution flag. Every static
 * method re-fetches its holder from the slot.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;

import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline;

public class ServiceReferenceDescriptorRuntime {

    private File m_mappingFile;
    private boolean m_partialWsdl = false;

    public ServiceReferenceDescriptorRuntime() {
    }

    public static boolean isPartialWsdl(ServiceReferenceDescriptor 
            serviceReferenceDescriptor) {
        return getRuntime(serviceReferenceDescriptor).isPartialWsdl();
    }
    
    public static void setMappingFile(ServiceReferenceDescriptor 
            serviceReferenceDescriptor, File file) {
        getRuntime(serviceReferenceDescriptor).setMappingFile(file);
    }
    
    public static File getMappingFile(ServiceReferenceDescriptor 
            serviceReferenceDescriptor) {
        return getRuntime(serviceReferenceDescriptor).getMappingFile();
    }
    
    public static void setPartialWsdl(ServiceReferenceDescriptor serviceRef,
        boolean partialWsdl) {
        getRuntime(serviceRef).setPartialWsdl(partialWsdl);
        
    }

    private File getMappingFile() {
        return m_mappingFile;
    }
    
    private void setMappingFile(File mappingFile) {
        m_mappingFile = mappingFile;
    }
    
    private boolean isPartialWsdl() {
        return m_partialWsdl;
    }
    
    public void setPartialWsdl(boolean partialWsdl) {
        m_partialWsdl = partialWsdl;
    }

    /**
     * Attaches a new holder when the slot is empty; otherwise the slot must hold this class, or
     * the cast throws ClassCastException. A getter called first thus creates the holder and
     * returns its defaults, a null mapping file and false.
     */
    private static ServiceReferenceDescriptorRuntime getRuntime(ServiceReferenceDescriptor serviceReferenceDescriptor) {
        if (serviceReferenceDescriptor.getRuntimeData() == null) {
            serviceReferenceDescriptor.setRuntimeData(new ServiceReferenceDescriptorRuntime());
        }
        return (ServiceReferenceDescriptorRuntime)serviceReferenceDescriptor.getRuntimeData();
    }

    /**
     * Same lazy pattern for port infos; the new PortInfoRuntime keeps a reference back to the port
     * info it serves.
     */
    private static PortInfoRuntime getRuntime(ServiceRefPortInfo portInfo) {
        if (portInfo.getRuntimeData() == null) {
            portInfo.setRuntimeData(new PortInfoRuntime(portInfo));
        }
        return (PortInfoRuntime)portInfo.getRuntimeData();
    }

    public static boolean hasInterceptorPipeline(ServiceRefPortInfo portInfo) {
        return getRuntime(portInfo).hasInterceptorPipeline();        
    }

    public static ClientInterceptorPipeline getInterceptorPipeline(ServiceRefPortInfo portInfo) {
        return getRuntime(portInfo).getInterceptorPipeline();
    }

    /**
     * Return a boolean telling if port component within service reference port info
     * are associated.
     */
    public static boolean isLinkedToPortComponent(ServiceRefPortInfo portInfo) {
        return getRuntime(portInfo).isLinkedToPortComponent();
    }

    /**
     * Through this facade the flag can only be set to true, never cleared.
     */
    public static void setPortCompLinkResolved(ServiceRefPortInfo portInfo) {
        getRuntime(portInfo).setPortCompLinkResolved(true);
    }
    
}
