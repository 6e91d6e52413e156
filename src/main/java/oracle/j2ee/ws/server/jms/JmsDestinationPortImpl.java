/*
 * Routes every send and receive variant through one transport method, which hands the work to a
 * J2EEJmsImplementor supplied at initialize time. The operation mode set there decides whether a
 * call sends, receives, or picks between them by whether an input message was given. initialize
 * must run before any call, because transport uses the implementor directly.
 */
package oracle.j2ee.ws.server.jms;

import java.rmi.RemoteException;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.xml.soap.SOAPElement;

import oracle.j2ee.ws.server.J2EEJmsImplementor;
import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;

/**
 * <code>JmsDestinationPortImpl</code>
 * 
 */
public class JmsDestinationPortImpl implements JmsDestination, JmsSender, JmsReceiver, JmsDestinationPort,
        OracleJmsDestination, OracleJmsSender, OracleJmsReceiver
{
    private J2EEJmsImplementor m_implementor = null;
    private TopicConnectionFactory m_topicConnFactory = null;
    private Topic m_topic = null;
    private Queue m_queue = null;
    private QueueConnectionFactory m_queueConnFactory = null;
    private Destination m_replyDest = null;
    private ConnectionFactory m_replyConnFactory = null;
    /**
     * Stays -1 until initialize is called; any value other than 1 or 2 takes the default branch of
     * transport.
     */
    private int m_operationMode = -1;
    private int m_receiveTimeOut = 0;
    private String m_topicSubscriptionName = null;

    public void initialize( J2EEJmsImplementor implementor, int mode )
    {
        m_implementor = implementor;
        m_operationMode = mode;
    }

    public SOAPElement transport( SOAPElement input, OracleJmsProperties inputHeader, OracleJmsPropertiesHolder outputHeader )
            throws RemoteException
    {
        // mode 1 only sends, mode 2 only receives, otherwise a non-null input is sent
        switch ( m_operationMode )
        {
            case 1:
                m_implementor.send( input, inputHeader );
                return null;

            // Mode 2 ignores any input that is passed and only receives.
            case 2:
                return ( (SOAPElement) m_implementor.receive( (OracleJmsPropertiesHolder) outputHeader ) );

            default:
                // For example, in mode -1 send(msg) sends and then returns null, while receive()
                // passes a null input and so receives.
                if ( input != null )
                {
                    m_implementor.send( input, inputHeader );
                }
                else
                {
                    return ( (SOAPElement) m_implementor.receive( (OracleJmsPropertiesHolder) outputHeader ) );
                }
        }
        return null;
    }

    public void send( SOAPElement message )
            throws RemoteException
    {
        transport( message, null, null );
    }


    public SOAPElement receive()
            throws RemoteException
    {
        return transport( null, null, null );
    }


    public void send( SOAPElement message, OracleJmsProperties outputHeader )
            throws RemoteException
    {
        transport( message, outputHeader, null );
    }


    public SOAPElement receive( OracleJmsPropertiesHolder inputHeader )
            throws RemoteException
    {
        // The holder is filled, if at all, by the implementor's receive; in mode 1 it is left
        // untouched and null is returned.
        return transport( null, null, inputHeader );
    }
}
