/*
 * Base for the objects that bind a deployed endpoint to its implementation. The constructor
 * captures the thread's context class loader, loads and instantiates the tie class named by the
 * endpoint inside a privileged block, preloads any classes the tie lists, and passes the endpoint
 * to a TieBase. Unless treatSpecial is overridden to return false, it then calls the subclass's
 * createTarget, sets the result on the tie and passes the target to
 * JAXRPCProcessor.callInitIfImplementsServiceLifecycle. Class loading and instantiation failures
 * come out as JAXRPCException.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.Field;
import java.rmi.Remote;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Base class for all possible implementors.
 */
public abstract class J2EEImplementor {

    public J2EEImplementor(Object context, final WebServiceEndpoint wep) {
        m_context = context;
        m_wep = wep;
        try {
            m_loader = Thread.currentThread().getContextClassLoader();
            try {
                m_tie = AccessController.doPrivileged(
                                    new PrivilegedExceptionAction<Tie>() {
                        public Tie run() throws ClassNotFoundException,
                                        InstantiationException, IllegalAccessException {

                            Class tieClass = m_loader.loadClass(m_wep.getTieClassName());
                            try {
                                // classesToPreload is read as a static String array on the tie
                                // class; its absence is only logged and the tie is still created.
                                Field preloadField = tieClass.getDeclaredField("classesToPreload");
                                String[] classesToPreload = (String[]) preloadField.get(tieClass);
                                preloadClasses(classesToPreload);
                            } catch(NoSuchFieldException nsfe) {
                                ServerMessages.failedToInitializeTieClass(tieClass.getName(), nsfe);
                            }

                            return ((Tie)tieClass.newInstance());
                        }
                    });
            } catch( PrivilegedActionException pae) {
                ServerMessages.failedToInitializeTieClass(wep.getTieClassName(), pae);
                // The three checked exceptions are unwrapped and rethrown so the catch blocks
                // below turn them into JAXRPCException; any other cause becomes a RuntimeException
                // that passes through unmapped.
                if(pae.getException() instanceof ClassNotFoundException)
                    throw (ClassNotFoundException)pae.getException();
                else if(pae.getException() instanceof InstantiationException)
                    throw (InstantiationException)pae.getException();
                else if(pae.getException() instanceof IllegalAccessException)
                    throw (IllegalAccessException)pae.getException();
                throw new RuntimeException(pae.getException());
            }
            if(m_tie == null) {
                throw new JAXRPCException("Error creating Tie: " + wep.getTieClassName());
            }

            if(m_tie instanceof TieBase) {
                ((TieBase)m_tie).setWebServiceEndpoint(wep);
            }

            // createTarget is a subclass method running before the subclass constructor body, so
            // subclass fields are still unset; J2EECorbaImplementor.getString copes with this by
            // fetching its map lazily.
            if(treatSpecial()) {
                // Create a target before 'init' is called, as we need to
                // set up target on the tie.
                final Remote target = AccessController.doPrivileged(
                                                   new PrivilegedAction<Remote>() {
                    public Remote run() {
                        return createTarget();
                    }
                });
                m_tie.setTarget(target);
                JAXRPCProcessor.callInitIfImplementsServiceLifecycle(target, this);
            }
        } catch(java.lang.IllegalAccessException e) {
            ServerMessages.failedToInitializeTieClass(wep.getTieClassName(), e);
            JAXRPCException jxp = new JAXRPCException("Error loading Tie: " + wep.getTieClassName() + "." + e.getMessage());
            jxp.initCause(e);
            throw jxp;
        } catch(java.lang.InstantiationException e) {
            ServerMessages.failedToInitializeTieClass(wep.getTieClassName(), e);
            JAXRPCException jxp = new JAXRPCException("Error loading Tie: " + wep.getTieClassName() + "." + e.getMessage());
            jxp.initCause(e);
            throw jxp;
        } catch(java.lang.ClassNotFoundException e) {
            ServerMessages.failedToInitializeTieClass(wep.getTieClassName(), e);
            JAXRPCException jxp = new JAXRPCException("Error loading Tie: " + wep.getTieClassName() + "." + e.getMessage());
            jxp.initCause(e);
            throw jxp;
        } catch (EndpointInitializationException e) {
            ServerMessages.failedToInitializeTieClass(wep.getTieClassName(), e);
            JAXRPCException jxp = new JAXRPCException("Error creating SEI Impl. class" + e.getMessage());
            jxp.initCause(e);
            throw jxp;
        }
    }

    public abstract Remote createTarget() throws JAXRPCException;

    public Tie getTie() {
        return m_tie;
    }

    public Remote getTarget() {
        return m_tie.getTarget();
    }

    /**
     * The endpoint argument is ignored; the tie's current target is returned.
     */
    public Remote getTarget(WebServiceEndpoint wep) throws EndpointInitializationException {
        return getTarget();
    }

    public Object getContext() {
        return m_context;
    }

    public abstract void postInvoke();

    public void init() throws JAXRPCException {
    }

    /**
     * Subclasses that override destroy call this to release the tie.
     */
    public void destroy() {
        m_tie.destroy();
    }

    /**
     * Hook for subclasses: returning false skips creating the target during construction.
     */
    protected boolean treatSpecial() {
        return true;
    }

    /**
     * Set from the constructing thread's context class loader; used to load the tie and the
     * preloaded classes.
     */
    protected ClassLoader      		    m_loader;
    protected Object           		    m_context;
    protected Tie              		    m_tie;
    protected WebServiceEndpoint            m_wep;

    //preload classes using classloader
    private void preloadClasses(String[] classesToPreload) {
      // Each name is loaded only to warm the loader; failures are ignored one by one.
      for(String eachClass : classesToPreload) {
        try {
          m_loader.loadClass(eachClass);
        } catch(Exception e) {
          // do nothing
        }
      }
    }
}
