package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * This interface is used when creating a J2EEImplementor.
 * <code> public J2EEImplementor createImplementor(Object context, WebServiceEndpoint wep); </code>
 * Returns a new J2EEImplementor based on the context and wep.
 * <p>
 * @see J2EEImplementor
 */
public interface J2EEImplementorFactory {
    /**
     * Creating a J2EEImplementor loads its tie and may create the target, so this can throw
     * JAXRPCException.
     */
    public J2EEImplementor createImplementor(Object context, WebServiceEndpoint wep);
}
