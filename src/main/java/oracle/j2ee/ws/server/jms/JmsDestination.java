/*
 * Remote contract for a JMS-backed endpoint: send pushes a SOAP element out, receive returns one,
 * and each may throw RemoteException.
 */
package oracle.j2ee.ws.server.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

/**
 * <code>JmsDestination</code> represents a JMS interface destination
 * 
 * 
 */
public interface JmsDestination extends Remote
{
    public void send( SOAPElement message )
            throws RemoteException;

    public SOAPElement receive()
            throws RemoteException;
}
