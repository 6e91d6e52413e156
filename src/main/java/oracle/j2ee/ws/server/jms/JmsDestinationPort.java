/*
 * Remote contract that adds a header-aware transport call to the plain send and receive of SOAP
 * elements.
 */
package oracle.j2ee.ws.server.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;

/**
 * <code>JmsDestinationPort</code> represents a JMS interface destination
 * 
 * 
 */
public interface JmsDestinationPort extends Remote
{
    /**
     * Sends the message with the given headers, or returns a received element whose headers come
     * back through the holder.
     */
    public SOAPElement transport( SOAPElement message,
                                  OracleJmsProperties headers,
                                  OracleJmsPropertiesHolder holder )
            throws RemoteException;

    public void send( SOAPElement message )
            throws RemoteException;

    public SOAPElement receive()
            throws RemoteException;

}
