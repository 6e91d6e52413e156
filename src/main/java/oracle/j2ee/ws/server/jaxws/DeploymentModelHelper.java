/*
 * Copies conversational settings from a deployment model into the runtime tie model: the
 * conversation metadata when present, the implementor type, and a "session-timeout" implementor
 * parameter parsed as an integer. A null deployment leaves the runtime unchanged.
 */
package oracle.j2ee.ws.server.jaxws;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class DeploymentModelHelper {
    public static void convert(WebServiceEndpoint deployment, ServiceEndpointTieModel runtime) {
        if (deployment == null)
            return;
        if (deployment.getConversationMetadata() != null)
            runtime.setConversationMetadata(deployment.getConversationMetadata());
        runtime.implementorType = deployment.getImplementorType();
        if (deployment.getImplementorParamMap() != null) {
            String timeout = (String) deployment.getImplementorParamMap().get("session-timeout");
            if (timeout != null)
                runtime.implementorParamSessionTimeout = Integer.parseInt(timeout);
        }
    }
}
