/* Stand-in for Oracle Platform Security's oracle.security.jps.internal.api.runtime.AppSecurityContext: the application id of the current thread. */
package oracle.security.jps.internal.api.runtime;

/**
 * Holds the id of the application (its JACC policy context id) that the
 * current thread works for.
 */
public class AppSecurityContext {
  private static final ThreadLocal<String> APPLICATION_ID = new ThreadLocal<String>();

  public static String getApplicationID() {
    return APPLICATION_ID.get();
  }

  public static void setApplicationID(String applicationID) {
    APPLICATION_ID.set(applicationID);
  }
}
