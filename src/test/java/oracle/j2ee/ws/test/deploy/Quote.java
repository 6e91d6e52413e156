package oracle.j2ee.ws.test.deploy;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.jws.WebService;

/** The remote endpoint interface of an EJB 2.1-style bean. */
@WebService
public interface Quote extends Remote {
  /**
   * Extends Remote and throws RemoteException, as a JAX-RPC endpoint interface must.
   */
  double price(String symbol) throws RemoteException;
}
