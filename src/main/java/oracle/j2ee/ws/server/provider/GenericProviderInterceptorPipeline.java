/*
 * Manages the interceptor pipeline and JMX MBeans for one provider endpoint. It builds the server
 * pipeline with the endpoint's policy binding, registers a port MBean plus one MBean per
 * operation, and records them in WebServicesDescriptorRuntime. unregisterProcessMBeans undoes
 * this, reading those records back. An interceptor container is acquired lazily from
 * InterceptorContainerFactory and held until unregistration releases it. Whether MBean
 * registration failures propagate depends on the "mbeans" feature flag, read once when the class
 * loads.
 */
package oracle.j2ee.ws.server.provider;

import java.net.URL;
import java.util.Iterator;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.wsdl.Definition;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.fabric.common.PolicySubject;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.util.Features;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperationMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.management.mbeans.WebServicePortMBean;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.SuperServerInterceptorPipeline;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorPortRuntime;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.management.AbstractProviderInterceptorPipeline;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.provider.DynamicEndpointNameHelper;

import org.w3c.dom.Element;

public class GenericProviderInterceptorPipeline
        extends AbstractProviderInterceptorPipeline {

    private InterceptorContainer m_interceptorContainer = null;
    /**
     * When false, registration errors in safeRegisterMBean are printed to standard output instead
     * of thrown.
     */
    private static boolean throwExceptionOnMbeanError = true;
    /**
     * Null if the factory constructor threw during class initialisation; the failure is only
     * printed.
     */
    protected static final PortableMBeanFactory pmbf_;

    static {
        PortableMBeanFactory instance = null;
        try {
            instance = new PortableMBeanFactory();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        pmbf_ = instance;


        throwExceptionOnMbeanError = Features.isEnabled("mbeans");
    }

    @Override
    public boolean isManagementFeatureEnabled(String feature) {
        InterceptorContainer interceptorContainer = getInterceptorContainer();
        WebServiceEndpointInfo endpoint = getProcessor().getEndpoint();
        PortId portId = getPortId(endpoint);
        InterceptorPortRuntime portRuntime = interceptorContainer.getRuntime().getInterceptorPort(feature, portId);
        ServerInterceptorPortRuntime serverInterceptorPortRuntime = (ServerInterceptorPortRuntime) portRuntime;
        if (serverInterceptorPortRuntime == null) //The interceptor port is not up yet
        {
            return false;
        }
        return serverInterceptorPortRuntime.isenabled();
    }

    public GenericProviderInterceptorPipeline(PortId portId, String pathInfo, URL wsdlURL, ProviderProcessor processor, Definition processWsdl, Element config, DynamicEndpointNameHelper helper)
            throws InstanceAlreadyExistsException {
        super(portId, pathInfo, wsdlURL, processor, processWsdl, config, helper);
    }

    @Override
    protected Handler createServerPipeline(WebServiceEndpointInfo endpoint, InterceptorContainer container, HandlerInfo handlerInfo) {
        // The endpoint is cast to ProviderPort, so any other endpoint type fails with
        // ClassCastException. A null endpoint skips the lookup and leaves the policy subject null.
        ProviderPort providerPort = (ProviderPort) endpoint;
        //pass in this path to get the correct binding model. e.g. compositeName/compositeName!default*revision/ServiceName/PortName
        PolicySubject policySubject = null;
        if (providerPort != null) {
            // A binding model specific to this pipeline's path is preferred; the port's default
            // model is used only when none matches.
            policySubject = providerPort.getWsBindingModel(m_pathInfo);
            if (policySubject == null) {
                policySubject = providerPort.getWsBindingModel();
            }
        }

        SuperServerInterceptorPipeline pipeline = new SuperServerInterceptorPipeline((WebServiceEndpointModel) endpoint, container, handlerInfo, policySubject);
        return pipeline;
    }


    @Override
    protected void registerWebServiceMBeans(DynamicEndpointNameHelper helper)
            throws Exception {
        // With no processor there is no endpoint to describe, so nothing is registered.
        if (m_processor == null) {
            return;
        }

        WebServiceEndpointInfo endpoint = m_processor.getEndpoint();
        String appCfgName = m_processor.getModuleName();
        String appName = m_processor.getAppName();
        WebServicePort mbean = new WebServicePort(endpoint.getEndpointName(),
                appCfgName,
                appName,
                endpoint.implementedByEjbComponent(),
                endpoint, helper);

        try {
            ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();

            Object mbeanImpl = mgmt.getMBeanFactory().createMBean(mbean, WebServicePortMBean.class);

            // Registering first gives the port MBean its place in the server before it is recorded
            // and its operations are added. It is started only after all operation MBeans are
            // registered.
            safeRegisterMBean(mbeanImpl, mbean.getObjectName());


            WebServicesDescriptorRuntime.setMbean(endpoint, mbean);

            registerWebServiceOperationMBeans(helper);
            mbean.start();
        } catch (Exception e) {
            // The error is logged at fine level and then rethrown unchanged to the caller.
            ServerMessages.fineMsgServletRegisterError(endpoint.getPortName(), e);
            throw e;
        }
    }

    private void registerWebServiceOperationMBean(WebServiceOperationInfo op, DynamicEndpointNameHelper helper)
            throws Exception {
        WebServiceEndpointInfo endpoint = m_processor.getEndpoint();
        String appCfgName = m_processor.getModuleName();
        String appName = m_processor.getAppName();
        // Each operation MBean is keyed by the operation's local name. It is added to the
        // endpoint's collection with addMbean, while the port MBean is set with setMbean.
        WebServiceOperation mbean = new WebServiceOperation(op.getOperationName().getLocalPart(),
                op.getInputName(),
                op.getOutputName(),
                op.getUse(),
                endpoint.getEndpointName(),
                appCfgName,
                appName,
                endpoint.implementedByEjbComponent(),
                endpoint, helper);
        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        Object mbeanImpl = mgmt.getMBeanFactory().createMBean(mbean, WebServiceOperationMBean.class);
        safeRegisterMBean(mbeanImpl, mbean.getObjectName());
        WebServicesDescriptorRuntime.addMbean(endpoint, mbean);
    }

    /**
     * Holds the server's lock so that removing old names and registering the new one are not
     * interleaved with other callers synchronized on the server. The pattern name + ",*" matches
     * every MBean whose name contains all of this name's key properties, including one with
     * exactly this name, and each match is unregistered. Failures to unregister are logged and
     * skipped.
     */
    private void safeRegisterMBean(Object mbeanImpl, ObjectName name) throws Exception {
        MBeanServer mbs = getMBeanServer();
        synchronized (mbs) {
            // remove any stale MBeans registered under the same name
            for (Iterator i = mbs.queryNames(new ObjectName(name + ",*"), null).iterator(); i.hasNext(); ) {
                ObjectName objName = (ObjectName) i.next();
                try {
                    mbs.unregisterMBean(objName);
                } catch (Throwable t) {
                    ServerMessages.warningFailedToUnregisterMBean(objName.toString(), t);
                }
            }

            try {
                mbs.registerMBean(mbeanImpl, name);
            } catch (Exception t) {
                if (throwExceptionOnMbeanError)
                    throw t;
                else
                    System.out.println("Could not register mbean" + t.getMessage());
            }
        }
    }


    /**
     * Tears down in order: operation MBeans, then the port MBean (stopped first, and only if
     * registered). Then the port is removed from the container config, the pipeline destroyed, and
     * the container released. Unregistration errors are swallowed.
     */
    public void unregisterProcessMBeans()
            throws Exception {
        MBeanServer mbeanServer = getMBeanServer();
        WebServiceEndpointInfo endpoint = getProcessor().getEndpoint();
        for (Iterator i = endpoint.getOperations().iterator(); i.hasNext(); ) {
            WebServiceOperationInfo op = (WebServiceOperationInfo) i.next();
            safeUnregisterMBean(mbeanServer, WebServicesDescriptorRuntime.getMbean(endpoint, op.getOperationName().getLocalPart()));
        }

        WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(endpoint);

        if (mbean.isRegistered()) {
            mbean.stop();
            safeUnregisterMBean(mbeanServer, mbean);
        }
        InterceptorContainer container = getInterceptorContainer();
        container.getConfig().removePort(getPortId(endpoint));
        m_pipeline.destroy();
        InterceptorContainerFactory.releaseInstance(container);

        // Clearing the field makes the next getInterceptorContainer call acquire a new container
        // instead of reusing the released one.
        m_interceptorContainer = null;
    }


    private void registerWebServiceOperationMBeans(DynamicEndpointNameHelper helper)
            throws Exception {
        for (Iterator i = getProcessor().getEndpoint().getOperations().iterator(); i.hasNext(); ) {
            WebServiceOperationInfo op = (WebServiceOperationInfo) i.next();
            registerWebServiceOperationMBean(op, helper);
        }
    }

    /**
     * A null server makes this a no-op, and any failure to unregister is ignored.
     */
    private void safeUnregisterMBean(MBeanServer mbeanServer, ExtendedModelMBean mbean)
            throws Exception {
        if (mbeanServer != null) {
            synchronized (mbeanServer) {
                try {
                    mbeanServer.unregisterMBean(mbean.getObjectName());
                } catch (Throwable t) {
                }
            }
        }
    }


    @Override
    protected InterceptorContainer getInterceptorContainer() {
        synchronized (this) {
            if (m_interceptorContainer == null) {
                m_interceptorContainer = InterceptorContainerFactory.acquireInstance();
            }
        }
        return m_interceptorContainer;
    }


}
