package oracle.j2ee.ws.server.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

/**
 * <code>JmsSender</code> represents a JMS interface sender
 */
public interface JmsSender extends Remote
{
    /**
     * Sends the message on the JMS interface. A failure is a RemoteException.
     */
    public void send( SOAPElement message )
            throws RemoteException;
}
