/* Stand-in for Oracle DMS's oracle.dms.context.ExecutionContext: the execution context (ECID) of the current thread. */
package oracle.dms.context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The execution context of the work on the current thread: an execution
 * context id (ECID), shared by all the work of one request, a relative id
 * (RID) that places this part of the work in it, and local values. A context
 * can be wrapped into a string, to carry it to other work, and unwrapped there.
 */
public class ExecutionContext {
  private static final ThreadLocal<ExecutionContext> CURRENT = new ThreadLocal<ExecutionContext>();

  private final String ecid;
  private final String rid;
  private final Map<String, String> localValues = new HashMap<String, String>();

  private ExecutionContext(String ecid, String rid) {
    this.ecid = ecid;
    this.rid = rid;
  }

  /** Returns the context of the current thread, starting a new one if there is none. */
  public static ExecutionContext get() {
    ExecutionContext context = CURRENT.get();
    if (context == null) {
      context = new ExecutionContext(UUID.randomUUID().toString(), "0");
      CURRENT.set(context);
    }
    return context;
  }

  /** Makes the context of a wrapped string the current thread's. */
  public static void unwrap(String wrapped) {
    int separator = wrapped.lastIndexOf(';');
    CURRENT.set(separator < 0 ? new ExecutionContext(wrapped, "0")
      : new ExecutionContext(wrapped.substring(0, separator), wrapped.substring(separator + 1)));
  }

  /** Ends the context of the current thread. */
  public static void deactivateContext() {
    CURRENT.remove();
  }

  /** Returns the context as a string that {@link #unwrap} reads. */
  public String wrap() {
    return ecid + ";" + rid;
  }

  public String getECID() {
    return ecid;
  }

  public String getIDasString() {
    return ecid;
  }

  public String getRID() {
    return rid;
  }

  public String getRIDasString() {
    return rid;
  }

  /** Returns the RID of the work that this work is part of, or null at the top. RIDs are parts joined by ':'. */
  public String getParentRID() {
    int separator = rid.lastIndexOf(':');
    return separator < 0 ? null : rid.substring(0, separator);
  }

  /** Returns the number of child contexts made from this one: none are made here. */
  public int getChildren() {
    return 0;
  }

  /** Sets a value of this context; null removes it. */
  public void setLocalValue(String name, String value) {
    if (value == null) {
      localValues.remove(name);
    } else {
      localValues.put(name, value);
    }
  }
}
