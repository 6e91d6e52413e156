/*
 * Holds per-port runtime state for a service reference port: whether its port component link has
 * been resolved, and a client interceptor pipeline built lazily from the port's management
 * configuration. The pipeline is built on the first getInterceptorPipeline call that finds a
 * configuration, and is then cached. After init the configuration is cleared from the port info,
 * so later calls depend on the cached instance. hasInterceptorPipeline reports true only after
 * such a build.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline;

class PortInfoRuntime {
    private ServiceRefPortInfo m_portInfo;
    private boolean portCompLinkResolved;
    private ClientInterceptorPipeline interceptor;

    public PortInfoRuntime(ServiceRefPortInfo portInfo) {
        m_portInfo = portInfo;
    }

    public boolean isPortCompLinkResolved() {
        return portCompLinkResolved;
    }

    public void setPortCompLinkResolved(boolean portCompLinkResolved) {
        this.portCompLinkResolved = portCompLinkResolved;
    }

    /**
     * Returns the cached pipeline, or builds one when the port carries a management configuration;
     * returns null when neither exists. The handler config map passes the configuration element
     * plus a nested attribute map holding the configuration directory.
     */
    public ClientInterceptorPipeline getInterceptorPipeline() {
        if (interceptor != null) {
            return interceptor;
        } else {

            if (m_portInfo.getWsmConfig() != null) {
                interceptor = new ClientInterceptorPipeline(true);
                Map handlerConfig = new HashMap();
                handlerConfig.put("oracle.wsmgmt.config-element",
                        m_portInfo.getWsmConfig());
                Map handlerAttrs = new HashMap();
                handlerAttrs.put(
                        "oracle.j2ee.ws.mgmt.interceptor.application.directory",
                        getOwsmConfigDir());
                handlerConfig.put(
                        "oracle.j2ee.ws.mgmt.interceptor.application.attributes",
                        handlerAttrs);

                // The handler class is resolved by name once and kept in the static field, so
                // later builds reuse it; no header QNames are given.
                HandlerInfo handlerInfo =
                    new HandlerInfo(clientInterceptorPipelineClass ==
                                    null ?
                                    (clientInterceptorPipelineClass =
                                     loadClass("oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline")) :
                                    clientInterceptorPipelineClass,
                                    handlerConfig, new QName[] { });
                interceptor.init(handlerInfo);
                // Once the configuration is cleared, no second build can happen, so the cached
                // field is the only source of the pipeline afterwards.
                m_portInfo.setWsmConfig(null);
                return interceptor;
            } else
                return null;
        }
    }

    public boolean hasInterceptorPipeline() {
        return (interceptor != null);
    }

    /**
     * Return true if a port component link is defined and is already resolved.
     * 
     * @return true if a port component link is defined and is already resolved.
     */
    public boolean isLinkedToPortComponent() {
        return (m_portInfo.getPortComponentLinkName() != null &&
                isPortCompLinkResolved());
    }

    /**
     * With oracle.j2ee.home set, this climbs two directories and appends owsm/config, so a home of
     * /opt/x/j2ee/home gives /opt/x/owsm/config. Without it, the working directory is used.
     */
    protected String getOwsmConfigDir() {
        if (System.getProperty("oracle.j2ee.home") != null) {
            File j2eeHome =
                new File(System.getProperty("oracle.j2ee.home"));
            File oracleHome = j2eeHome.getParentFile().getParentFile();
            File owsmHome = new File(oracleHome, "owsm");
            File owsmConfig =
                new File(owsmHome, "config");
            return owsmConfig.getAbsolutePath();
        } else {
            return System.getProperty("user.dir");
        }
    }

    private static Class clientInterceptorPipelineClass;
    static Class loadClass(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // A missing class surfaces as NoClassDefFoundError with the original exception as its
            // cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
        }

    }
}
