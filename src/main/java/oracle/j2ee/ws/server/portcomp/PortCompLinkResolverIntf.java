/*
 * Remote interface of the resolver bean, exposing link resolution to remote clients through
 * remoteResolve.
 */
package oracle.j2ee.ws.server.portcomp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface PortCompLinkResolverIntf extends javax.ejb.EJBObject {
    PortCompLinkResolverStruct remoteResolve(String portCompLinkName) 
        throws RemoteException;
}
