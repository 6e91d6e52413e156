package oracle.j2ee.ws.server;

import java.rmi.Remote;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Implementor whose targets are kept across invocations instead of being released after each call.
 */
public class J2EEStatefulJavaImplementor extends J2EEJavaImplementor {

    /**
     * Constructor
     */
    public J2EEStatefulJavaImplementor(Object context, WebServiceEndpoint wep) {
        super(context, wep);
    }

    /**
     * Returns the target kept by the servlet endpoint context for the
     * configured scope, or creates a new one outside a servlet context.
     */
    @Override
    public Remote getTarget(WebServiceEndpoint wep) throws EndpointInitializationException  {
        // Inside a servlet endpoint context, the context keeps one target per scope and endpoint
        // name. Elsewhere, every call creates a new target.
        if (m_context instanceof ServletEndpointContextImpl) {
            String scope = getScope(wep);
            String sTimeout = getTimeout(scope, wep);
            // session-timeout must be an integer string; any other value throws
            // NumberFormatException.
            if (sTimeout != null)
                ((ServletEndpointContextImpl) m_context).setSessionTimeout(Integer.parseInt(sTimeout));
            return ((ServletEndpointContextImpl) m_context).getTarget(scope, wep.getName());
        } else {
            return createTarget();
        }
    }

    protected String getScope(WebServiceEndpoint wep) {
        return (String) wep.getImplementorParamMap().get("scope");
    }

    protected String getTimeout(String scope, WebServiceEndpoint wep) {
        String sTimeout = null;
        // A timeout applies only to scope "session" (case-insensitive). A missing or different
        // scope yields null.
        if (scope != null && scope.equalsIgnoreCase("session"))
            sTimeout = (String) wep.getImplementorParamMap().get("session-timeout");
        return sTimeout;
    }
    
    @Override
    protected boolean treatSpecial() {
        // True only when the scope is "endpoint", ignoring case.
        return ("endpoint".equalsIgnoreCase((String) m_wep.getImplementorParamMap().get("scope")));
    }

    /**
     * Stateful targets are kept after an invocation, so nothing is done here.
     */
    @Override
    public void postInvoke() {
    }
}
