package oracle.webservices.portability;

import javax.servlet.http.HttpSessionListener;

import oracle.webservices.ConversationSession;

/**
 * Creates and finds the sessions of conversational web services.
 */
public interface SessionManager {

  ConversationSession createSession();

  /**
   * Looks up a session by its id.
   */
  ConversationSession getExistingSession(String id);

  void addSessionListener(HttpSessionListener listener);

  /**
   * beginRequest and endRequest bracket each request made in the session.
   */
  void beginRequest(ConversationSession session);

  void endRequest(ConversationSession session);
}
