/*
 * Variant of the conversation controller that keeps the stateful servant in the servlet HTTP
 * session instead of a session-manager session. The session comes from the servlet request stored
 * in the message context, and start and terminate do no begin or end request bracketing.
 */
package oracle.j2ee.ws.server.jaxws;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPMessageContext;

public class HttpSessionController extends ConversationController {
    
    private static HttpSession getHttpSession(SOAPMessageContext soapMessageContext) {
        // getSession() with no argument creates a session when the request has none, so a new
        // client gets a null servant here rather than a failure.
        return ((HttpServletRequest)soapMessageContext.get(MessageContext.SERVLET_REQUEST)).getSession();        
    }
    
    public Object getExistingServant(SOAPMessageContext soapMessageContext) {
        HttpSession session = getHttpSession(soapMessageContext);
        return session.getAttribute(STATEFUL_SERVANT);
    }

    public void start(Object servant, SOAPMessageContext soapMessageContext) {
        HttpSession session = getHttpSession(soapMessageContext);
        session.setAttribute(STATEFUL_SERVANT, servant);
        if (sessionTimeout != null)
            session.setMaxInactiveInterval(sessionTimeout.intValue());
    }

    public void terminate(SOAPMessageContext soapMessageContext) {
        HttpSession session = getHttpSession(soapMessageContext);
        session.invalidate();
    }

}
