package oracle.j2ee.ws.template;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the session bean test.
 */
public interface SessionTest extends EJBObject
{
    /**
     * The counter of the serving bean, read before it is incremented.
     */
    public int count() throws RemoteException;

    public String helloWorld(String name) throws RemoteException;
}
