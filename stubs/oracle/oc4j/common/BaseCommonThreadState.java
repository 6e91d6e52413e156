/* Stand-in for OC4J's oracle.oc4j.common.BaseCommonThreadState: what the OC4J server keeps for the thread that serves a request. */
package oracle.oc4j.common;

import com.evermind.server.BaseContextContainer;

/** The state the server keeps for each thread: the context of the module it serves. */
public class BaseCommonThreadState {
  private static final ThreadLocal<BaseCommonThreadState> CURRENT =
      new ThreadLocal<BaseCommonThreadState>() {
        protected BaseCommonThreadState initialValue() {
          return new BaseCommonThreadState();
        }
      };

  private BaseContextContainer contextContainer;

  /** Returns the state of the current thread. */
  public static BaseCommonThreadState getCurrentState() {
    return CURRENT.get();
  }

  /** Returns the context of the module that the thread serves, or null. */
  public BaseContextContainer getContextContainer() {
    return contextContainer;
  }

  public void setContextContainer(BaseContextContainer contextContainer) {
    this.contextContainer = contextContainer;
  }
}
