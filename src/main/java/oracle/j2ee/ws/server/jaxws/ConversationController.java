/*
 * Manages conversational state for stateful endpoints. It keeps the endpoint servant instance in a
 * session attribute under STATEFUL_SERVANT and brackets calls with beginRequest and endRequest on
 * the session manager. getExistingServant looks up a session by the id in the SOAP header, and
 * start creates a new one; both put the session into the message context, where endStatefulCall
 * and terminate read it back. init must run first: it computes the timeout and registers this
 * object as a listener, so sessionDestroyed can run the endpoint's pre-destroy method on a
 * discarded servant.
 */
package oracle.j2ee.ws.server.jaxws;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.addressing.Constants;
import oracle.j2ee.ws.common.jaxws.SoapMessageHelper;
import oracle.webservices.ConversationSession;
import oracle.webservices.SOAPFaultException;
import oracle.webservices.annotations.Conversational;
import oracle.webservices.portability.SessionManager;

public class ConversationController implements HttpSessionListener {
    public static final String STATEFUL_SERVANT = "JAX-WS.Stateful.Servant";
    protected ServiceEndpointTieModel tieModel;
    protected SessionManager sessionManager;
    /**
     * Null means no timeout was configured, and sessions keep the session manager's default.
     */
    protected Integer sessionTimeout;
    protected SoapFaultBuilder soapFaultBuilder; 

    void init(SessionManager sessionManager, ServiceEndpointTieModel tie, SoapFaultBuilder soapFaultBuilder) {
        this.sessionManager = sessionManager;
        this.tieModel = tie;
        this.soapFaultBuilder = soapFaultBuilder;
        sessionTimeout = getSessionTimeout(tie);
        sessionManager.addSessionListener(this);
    }

    /**
     * The annotation value wins over the implementor parameter, and Integer.MIN_VALUE in the
     * annotation means unset; for example, an annotation value of MIN_VALUE with a parameter of
     * 300 yields 300.
     */
    private Integer getSessionTimeout(ServiceEndpointTieModel tie) {
        Conversational model = tie.getConversationMetadata();
        if (model != null && model.sessionTimeout() != Integer.MIN_VALUE)
            return model.sessionTimeout();
        if (tie.implementorParamSessionTimeout != null)
            return tie.implementorParamSessionTimeout;
        return null;
    }
    
    public Object getExistingServant(SOAPMessageContext soapMessageContext) throws SOAPFaultException, SOAPException {
        Object servant = null;
        
        // Check whether session id is passed in. If not passed in, stateless behavior is assumed
        String sessionId = getSessionID(soapMessageContext);
        // A request with no session id header gets null and is treated as stateless.
        if (sessionId == null)
            return null;
        
        try {
            // If no session matches the id, beginRequest is still called and a null servant is
            // returned.
            ConversationSession session = sessionManager.getExistingSession(sessionId);
            if (session != null) {
                InternalMessageProperties.setConversationalSession(soapMessageContext, session);
                servant = session.getAttribute(STATEFUL_SERVANT);
            }
            // begin the request for the looked-up session
            sessionManager.beginRequest(session);
            return servant;
        } catch (IllegalStateException ie) {
            // An IllegalStateException from the session manager is returned to the client as a
            // client SOAP fault carrying the exception's message.
            throw soapFaultBuilder.createClientFault(ie.getLocalizedMessage());
        }
    }

    public void start(Object servant, SOAPMessageContext soapMessageContext) {
        // create a new session
        ConversationSession session = sessionManager.createSession();
        if (sessionTimeout != null)
            session.setMaxInactiveInterval(sessionTimeout.intValue());
        String sessionId = session.getId();
        // Both the id and the session go into the context so that later calls on the same message
        // can find the session.
        InternalMessageProperties.setConversationalSessionID(soapMessageContext, sessionId);
        InternalMessageProperties.setConversationalSession(soapMessageContext, session);
        sessionManager.beginRequest(session);
        // associate the session with the servant and save in local storage for access
        session.setAttribute(STATEFUL_SERVANT, servant);
    }

    /**
     * Returns the text of the first SESSION_ID header element; a SOAPException is printed and
     * treated as no id.
     */
    private String getSessionID(SOAPMessageContext soapMessageContext) {
        try {
            SOAPElement element = SoapMessageHelper.getFirstChildElement(soapMessageContext.getMessage().getSOAPHeader(), Constants.SESSION_ID);
            if (element == null)
                return null;
            return element.getTextContent();
        } catch (SOAPException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a session already placed in the context by getExistingServant or start; the session
     * is invalidated before endRequest is called.
     */
    public void terminate(SOAPMessageContext soapMessageContext) {
        ConversationSession session = InternalMessageProperties.getConversationalSession(soapMessageContext);        
        session.invalidate();
        sessionManager.endRequest(session);
    }

    public void sessionCreated(HttpSessionEvent event) {
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        Object servant = event.getSession().getAttribute(ConversationController.STATEFUL_SERVANT);
        // The pre-destroy method runs only when the servant's class equals the endpoint bean class
        // exactly, so instances of a subclass or of other classes are skipped.
        if (servant != null && tieModel.getPreDestroyMethod() != null && servant.getClass().equals(tieModel.getEndpointInfo().getEndpointBeanClass()))
            ServiceEndpointInstanceManager.privilegedCall(tieModel.getPreDestroyMethod(), servant);
    }

    /**
     * Writes the servant back so that a replaced instance persists; does nothing when the context
     * holds no session.
     */
    public void endStatefulCall(Object servant, SOAPMessageContext soapMessageContext) {
        ConversationSession session = InternalMessageProperties.getConversationalSession(soapMessageContext);
        if (session != null) {
            session.setAttribute(STATEFUL_SERVANT, servant);
            sessionManager.endRequest(session);
        }
    }

}
