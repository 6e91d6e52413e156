package oracle.j2ee.ws.template;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the session bean test.
 */
public interface SessionTestHome extends EJBHome
{
    /**
     * Gives a remote reference to a session bean of the test.
     */
    public SessionTest create() throws CreateException, RemoteException;
}
