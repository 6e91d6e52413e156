/*
 * Remote contract for send and receive calls that carry JMS properties: send takes headers
 * alongside the message, and receive returns the message while handing its headers back through a
 * holder.
 */
package oracle.j2ee.ws.server.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;

/**
 * <code>OracleJmsDestination</code> represents a JMS interface destination
 * 
 * 
 */
public interface OracleJmsDestination extends Remote
{
    public void send( SOAPElement message, OracleJmsProperties outputHeader )
            throws RemoteException;

    public SOAPElement receive( OracleJmsPropertiesHolder inputHeader )
            throws RemoteException;
}
