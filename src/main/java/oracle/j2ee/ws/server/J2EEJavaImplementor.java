/*
 * Default implementor that creates the endpoint's implementation class by reflection through the
 * loader held in m_loader; postInvoke is a no-op. Subclasses reuse createTarget and may swap the
 * loader with setClassLoader.
 */
package oracle.j2ee.ws.server;

import java.rmi.Remote;

import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class J2EEJavaImplementor extends J2EEImplementor {

    public J2EEJavaImplementor(Object context, final WebServiceEndpoint wep) {
        super(context, wep);
    }

    /** The passed classloader is used for all class loading
     * from this point in the implemenator instance. Sets
     * the classloader for later use.
     * @param loader Classloader to be used.
     */
    protected void setClassLoader(ClassLoader loader) {
        m_loader = loader;
    }

    public Remote createTarget() throws JAXRPCException {
        Remote target = null;
        try {
            // Ensures m_loader is not null, falling back to the thread's context class loader, for
            // example after setClassLoader(null).
            getLoader();
            Class seiClass = m_loader.loadClass(m_wep.getServiceEndpointInterface());
            Class implClass = m_loader.loadClass(m_wep.getServletImplClassName());
            // A class that implements both the service endpoint interface and Remote is
            // instantiated directly; any other class is passed with the interface to
            // ImplInvocationHandler.createTarget.
            if(seiClass.isAssignableFrom(implClass) &&
                                            Remote.class.isAssignableFrom(implClass)){
                target =  (Remote)implClass.newInstance();
            } else {
                target = ImplInvocationHandler.createTarget(seiClass, implClass);
            }
            return target;
        } catch(java.lang.IllegalAccessException iae) {
            // Each checked reflection failure becomes a JAXRPCException naming the implementation
            // class, with the original as cause.
            JAXRPCException jxp = new JAXRPCException("Error loading implementation class: " + m_wep.getServletImplClassName() + "." + iae.getMessage());
            jxp.initCause(iae);
            throw jxp;
        } catch(java.lang.InstantiationException inste) {
            JAXRPCException jxp = new JAXRPCException("Error loading implementation class: " + m_wep.getServletImplClassName() + "." + inste.getMessage());
            jxp.initCause(inste);
            throw jxp;
        } catch(java.lang.ClassNotFoundException cfo) {
            JAXRPCException jxp = new JAXRPCException("Error loading implementation class: " + m_wep.getServletImplClassName() + "." + cfo.getMessage());
            jxp.initCause(cfo);
            throw jxp;
        }
    }

    protected ClassLoader getLoader() {
        if(m_loader == null) {
            m_loader = Thread.currentThread().getContextClassLoader();
        }
        return m_loader;
    }

    public void postInvoke() {
    }
}
