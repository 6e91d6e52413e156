package oracle.j2ee.ws.server.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

/**
 * <code>OracleJmsSender</code> represents a JMS interface sender that sets
 * the JMS properties of the messages it sends
 */
public interface OracleJmsSender extends Remote
{
    /**
     * Sends the message with the JMS properties given in outputHeader.
     */
    public void send( SOAPElement message, OracleJmsProperties outputHeader )
            throws RemoteException;
}
