/*
 * Implements the session manager contract without keeping any sessions: creation and lookup return
 * null, and listener registration and the request begin and end hooks do nothing.
 */
package oracle.j2ee.ws.server.portability.adapters;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionListener;

import oracle.webservices.ConversationSession;
import oracle.webservices.portability.SessionManager;

public class GenericSessionManager implements SessionManager {

	/**
	 * The servlet context is accepted but not stored.
	 */
	public GenericSessionManager(ServletContext servletContext) {
	}

	@Override
	public ConversationSession createSession() {
		return null;
	}

	@Override
	public ConversationSession getExistingSession(String id) {
		return null;
	}

	@Override
	public void addSessionListener(HttpSessionListener listener) {

	}

	@Override
	public void beginRequest(ConversationSession session) {
	}

	@Override
	public void endRequest(ConversationSession session) {
	}	
	
}
