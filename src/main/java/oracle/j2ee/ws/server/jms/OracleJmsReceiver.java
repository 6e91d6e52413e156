package oracle.j2ee.ws.server.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;

/**
 * <code>OracleJmsReceiver</code> represents a JMS interface receiver that
 * gives the JMS properties of the messages it receives
 */
public interface OracleJmsReceiver extends Remote
{
    /**
     * Returns the received message and fills the holder with its JMS properties.
     */
    public SOAPElement receive( OracleJmsPropertiesHolder inputHeader )
            throws RemoteException;
}
