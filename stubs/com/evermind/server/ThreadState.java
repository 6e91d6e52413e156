/* Stand-in for OC4J's com.evermind.server.ThreadState: what the OC4J server keeps for the thread that serves a request. */
package com.evermind.server;

/** The state the server keeps for each thread: the context of the module it serves. */
public class ThreadState {
  private static final ThreadLocal<ThreadState> CURRENT = new ThreadLocal<ThreadState>() {
    protected ThreadState initialValue() {
      return new ThreadState();
    }
  };

  /** The context of the module that the thread serves, or null. */
  public ContextContainer contextContainer;

  /** Returns the state of the current thread. */
  public static ThreadState getCurrentState() {
    return CURRENT.get();
  }
}
