/* Stand-in for Oracle Platform Security's oracle.security.jps.runtime.ActionExecutor: runs work as an identity. */
package oracle.security.jps.runtime;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Map;

/**
 * Runs work as the identity it was made for.
 */
public interface ActionExecutor {
  /** Sets attributes of the identity's context, such as the identity context key. */
  void setAttributes(Map<String, Object> attributes);

  /** Runs the action as the identity; an exception of the action comes wrapped. */
  <T> T execute(PrivilegedExceptionAction<T> action) throws PrivilegedActionException;
}
