/*
 * Exposes the current request's JAX-WS message context to endpoint code through a per-thread slot
 * that same-package code sets and removes. The user principal is taken from a message-context
 * property or else the servlet request. Role checks attach the caller's subject to the servlet
 * request, ask the platform-appropriate source, then detach the subject.
 */
package oracle.j2ee.ws.server.jaxws;

import java.security.Principal;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.security.jps.util.SubjectUtil;
import oracle.webservices.portability.ProviderPlatformAdapter;

import org.w3c.dom.Element;

/*
 * JAXWS Implementation - WebServiceContext.
 */
public class WebServiceContextImpl implements WebServiceContext {

    /**
     * Static, so every instance shares it; each thread sees only the context set on it, and
     * getMessageContext returns null on a thread where none was set.
     */
    private static ThreadLocal<MessageContext> messageContext = new ThreadLocal<MessageContext>();

    static void setThreadLocalMessageContext(MessageContext msgcxt) {
        messageContext.set(msgcxt);
    }

    /**
     * Removing rather than setting null drops the thread's entry, so a pooled thread reused for a
     * later request does not carry the old context.
     */
    static void removeThreadLocalMessageContext() {
        messageContext.remove();
    }

    public MessageContext getMessageContext() {
        return messageContext.get();
    }

    private HttpServletRequest getHttpServletRequest() {
        MessageContext messageContext = getMessageContext();

        if (messageContext != null) {
            // The session free request may be absent, e.g. when there is no servlet request.
            HttpServletRequest httpReq =
                (HttpServletRequest)messageContext.get("oracle.j2ee.ws.server.HttpServletRequest.SessionFreeRequest");
            return httpReq;
        }

        return null;
    }

    public Principal getUserPrincipal() {
        MessageContext messageContext = getMessageContext();

        // A principal stored under this property takes precedence over the servlet request's
        // principal.
        Principal user = (Principal)messageContext.get("oracle.security.wss.authuser");
        if (user != null) {
            return user;
        }

        HttpServletRequest httpReq = getHttpServletRequest();
        if (httpReq != null) {
            return httpReq.getUserPrincipal();
        }

        return null;
    }

    /**
     * Without a servlet request the answer is false. Otherwise the subject is attached to the
     * request first and removed in the finally block, even when the role check throws.
     */
    public boolean isUserInRole(String role) {
        HttpServletRequest httpReq = getHttpServletRequest();
        if (httpReq != null) {
            // establish the subject in the servlet from the soap message context
            PlatformAdapterManager.getInstance().getProviderAdapter()
                    .establishSubjectInServlet(getMessageContext(), httpReq);

            // Stays true, selecting the servlet role check, when platform detection throws.
            boolean isWLS = true;
            try {
                try {

                    // check if WebLogic is available
                    isWLS =
                            ServerPlatformSupportFactory.getInstance().isWebLogic();
                } catch (PortabilityLayerException e) {
                    // keep the default
                }

                // if WLS, call servlet isUserInRole
                if (isWLS) {
                    return httpReq.isUserInRole(role);
                } else {

                    // else (OC4J)
                    Subject jpsSubject =
                        (Subject)getMessageContext().get("oracle.integration.platform.common.subject");

                    // check if the enterprise role is in jpsSubject
                    return SubjectUtil.isUserInEnterpriseRole(jpsSubject, role);
                }
            }
            finally {
                ProviderPlatformAdapter providerAdapter =
                    PlatformAdapterManager.getInstance().getProviderAdapter();
                // remove the subject established above
                providerAdapter.removeSubjectFromServlet(httpReq);

            }
        }

        return false;
    }

    public EndpointReference getEndpointReference(Element... arg0) {
        return null;
    }

    public <T extends EndpointReference> T getEndpointReference(Class<T> arg0,
                                                                Element... arg1) {
        return null;
    }

}
