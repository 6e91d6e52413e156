package oracle.webservices;

/**
 * The session of a conversational web service: holds the conversation's
 * state between its requests, under the id the client sends back.
 */
public interface ConversationSession {

  /**
   * The id under which the client's later requests find this session.
   */
  String getId();

  Object getAttribute(String name);

  void setAttribute(String name, Object value);

  /** Seconds without a request after which the session ends. */
  void setMaxInactiveInterval(int seconds);

  void invalidate();
}
