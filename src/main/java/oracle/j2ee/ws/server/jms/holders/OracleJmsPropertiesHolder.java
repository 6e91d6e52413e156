/*
 * Mutable out-parameter wrapper that lets a call hand JMS properties back to its caller.
 */
package oracle.j2ee.ws.server.jms.holders;

import javax.xml.rpc.holders.Holder;

import oracle.j2ee.ws.server.jms.OracleJmsProperties;

public class OracleJmsPropertiesHolder implements Holder
{
    public OracleJmsProperties value;
}
