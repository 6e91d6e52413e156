package oracle.j2ee.ws.example;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The example database port of the web app: names of the employees in the
 * EMP table of its H2 database.
 */
public interface EmployeeDirectory extends Remote
{
    /**
     * The NAME column of the EMP row whose ID is the id.
     */
    public String getName(int id) throws RemoteException;
}
