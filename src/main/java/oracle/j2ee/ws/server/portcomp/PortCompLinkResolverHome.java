package oracle.j2ee.ws.server.portcomp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for PortCompLinkResolver enterprise bean.
 */
public interface PortCompLinkResolverHome extends javax.ejb.EJBHome {
    /**
     * Creates a default instance of Session Bean: PortCompLinkResolver
     */
    public PortCompLinkResolverIntf create()
        throws CreateException, RemoteException;

}
