package oracle.j2ee.ws.server;

import java.lang.reflect.Method;
import java.rmi.Remote;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Implementor of a JSR-109 EJB endpoint (implementor type "ejb2.1"): the port
 * component's ejb-link names the stateless session bean, whose home the EJB
 * container binds as java:comp/env/ejb/&lt;ejb-link&gt;; the tie calls the bean
 * that the home's create() gives.
 */
public class J2EEEjb21Implementor extends J2EEImplementor implements Ejb21Implementor {

    private Object m_home;

    public J2EEEjb21Implementor(Object context, WebServiceEndpoint wep) {
        super(context, wep);
    }

    /**
     * The bean's home, a WSEjb of the EJB container.
     */
    public Object getHome() {
        // Looked up once and kept. A failed lookup leaves it null, so the next call tries again.
        if (m_home == null) {
            // ejb-link PayBean gives java:comp/env/ejb/PayBean.
            String name = "java:comp/env/ejb/" + m_wep.getEjbLink();
            try {
                m_home = new InitialContext().lookup(name);
            } catch (NamingException e) {
                JAXRPCException jxp = new JAXRPCException("EJB " + m_wep.getEjbLink() + " of port "
                        + m_wep.getPortComponentName() + " is not deployed: " + name + " is not bound");
                jxp.initCause(e);
                throw jxp;
            }
            if (!(m_home instanceof WSEjb)) {
                // Cleared before throwing, so a binding of the wrong type is not kept.
                m_home = null;
                throw new JAXRPCException("The home bound as " + name + " is not the home of an EJB web service");
            }
        }
        return m_home;
    }

    /**
     * A bean the home creates, called through the service endpoint interface.
     */
    public Remote createTarget() throws JAXRPCException {
        // A lookup failure from getHome passes through unwrapped, since it happens outside the
        // try.
        Object home = getHome();
        try {
            // create is found by reflection on the home's class, so it must be public and take no
            // arguments.
            Method create = home.getClass().getMethod("create", new Class[0]);
            Object bean = create.invoke(home, new Object[0]);
            Class sei = m_loader.loadClass(m_wep.getServiceEndpointInterface());
            // The bean is called through a proxy of the interface, loaded by this implementor's
            // class loader.
            return ImplInvocationHandler.createTarget(sei, bean.getClass(), bean, m_loader);
        } catch (Exception e) {
            JAXRPCException jxp = new JAXRPCException("Error creating EJB " + m_wep.getEjbLink() + ": " + e);
            jxp.initCause(e);
            throw jxp;
        }
    }

    public void postInvoke() {
    }
}
