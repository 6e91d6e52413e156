/*
 * Serves invocations through a stateless session EJB. createTarget looks up the EJB home under
 * java:comp/env from the ejbJndiName parameter and calls its no-argument create method by
 * reflection to get a remote reference. It then builds the target in one of two ways, depending on
 * the ejbVersion parameter.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Implementor that dispatches service invocations to a stateless session EJB
 * whose home is looked up through JNDI.
 */
public class J2EEStatelessSessionEJBImplementor extends J2EEJavaImplementor {

    /**
     * Constructor
     */
    public J2EEStatelessSessionEJBImplementor(Object context,
            WebServiceEndpoint wep) {
        super(context, wep);
    }

    /**
     * Creates a target instance backed by a remote reference obtained from the
     * EJB home's create method.
     */
    @Override
    public Remote createTarget() throws JAXRPCException {
        Remote target = null;
        try {

            Remote remoteRef = null;

            // call the create method of the ejb home

            String jndiName =
                    (String) m_wep.getImplementorParamMap().get("ejbJndiName");
            // A leading slash is allowed: both ejb/Cart and /ejb/Cart resolve to
            // java:comp/env/ejb/Cart.
            String envName =
                    jndiName.startsWith("/") ? "java:comp/env" + jndiName
                            : "java:comp/env/" + jndiName;
            InitialContext ic = new InitialContext();
            EJBHome obj = (EJBHome) ic.lookup(envName);
            Class clazz = obj.getClass();
            // create is found on the home's runtime class, since EJBHome itself declares no create
            // method. The null arguments to getMethod and invoke mean no parameters.
            Method init = clazz.getMethod("create", null);
            remoteRef = (Remote) init.invoke(obj, null);

            Class sei = getLoader().loadClass(m_wep.getServiceEndpointInterface());

            String ejbVersion = (String)m_wep.getImplementorParamMap().get("ejbVersion");
            // Only the exact string 2.0 takes this path: the superclass creates the target, which
            // then receives the remote reference through setRemoteRef. Any other value, or no
            // value, builds the target with ImplInvocationHandler from the endpoint interface and
            // the reference.
            if (ejbVersion != null && ejbVersion.equals("2.0")) {
              target = super.createTarget();
              processRemoteRef(target, remoteRef);
            }
            else {
                target = ImplInvocationHandler.createTarget(sei, remoteRef.getClass(), remoteRef, getLoader());
            }            
            return target;
        } catch (Throwable t) {
            JAXRPCException jxp =
                    new JAXRPCException("Error instantiating EJB target."
                            + t.getMessage());
            jxp.initCause(t);
            throw jxp;
        }
    }

    private void processRemoteRef(Remote target,
                                  Remote remoteRef) throws ClassNotFoundException,
                                                           IllegalAccessException,
                                                           InvocationTargetException,
                                                           NoSuchMethodException {
        Method method = findSetRemoteRefMethod(target);
        Object[] argObjArr = new Object[1];
        argObjArr[0] = remoteRef;
        method.invoke(target, argObjArr);
    }

    private Method findSetRemoteRefMethod(Remote target) throws ClassNotFoundException,
                                                                NoSuchMethodException {
        Class[] argTypeArr = new Class[1];
        // The lookup needs the exact public signature setRemoteRef(java.rmi.Remote). A target
        // class without it fails with NoSuchMethodException, which createTarget wraps.
        argTypeArr[0] = Class.forName("java.rmi.Remote");
        Method method = target.getClass().getMethod("setRemoteRef", argTypeArr);
        return method;
    }
}
