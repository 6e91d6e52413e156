package oracle.j2ee.ws.server.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

/**
 * <code>JmsReceiver</code> represents a JMS interface receiver
 * 
 * 
 */
public interface JmsReceiver extends Remote
{
    /**
     * This is a remote call; transport failures are reported as RemoteException.
     */
    public SOAPElement receive()
            throws RemoteException;
}
