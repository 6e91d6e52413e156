/* Stand-in for Oracle Platform Security's oracle.security.jps.internal.api.runtime.SubjectSecurity: runs work as a subject, with JAAS. */
package oracle.security.jps.internal.api.runtime;

import java.io.IOException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import com.sun.security.auth.UserPrincipal;

import oracle.security.jps.callback.IdentityCallback;
import oracle.security.jps.callback.TenantCallback;
import oracle.security.jps.jaas.AssertionException;
import oracle.security.jps.runtime.ActionExecutor;

/**
 * Runs work as a subject with JAAS ({@link Subject#doAs}). A subject is run
 * as given. A user name is asserted as a subject that holds only a principal
 * of that name and no credentials; no name, and the anonymous user, run as
 * an empty subject. There are no tenants here, so a tenant is not kept.
 */
public class SubjectSecurity {
  private static final SubjectSecurity INSTANCE = new SubjectSecurity();

  public static SubjectSecurity getInstance() {
    return INSTANCE;
  }

  /** Runs the action as the subject; an exception of the action comes wrapped. */
  public <T> T executeAs(Subject subject, PrivilegedExceptionAction<T> action)
    throws PrivilegedActionException {
    return Subject.doAs(subject, action);
  }

  public ActionExecutor getActionExecutor(Subject subject) {
    return new SubjectExecutor(subject);
  }

  /** Returns an executor for the named user, or the anonymous one if the name is null. */
  public ActionExecutor getActionExecutor(String username) {
    if (username == null) {
      return getAnonymousActionExecutor();
    }
    Subject subject = new Subject(true, Collections.singleton(new UserPrincipal(username)),
                                  Collections.emptySet(), Collections.emptySet());
    return new SubjectExecutor(subject);
  }

  /** Returns an executor for the user that the handler names in an {@link IdentityCallback}. */
  public ActionExecutor getActionExecutor(CallbackHandler handler) throws AssertionException {
    IdentityCallback identity = new IdentityCallback();
    try {
      handler.handle(new Callback[] { new TenantCallback(), identity });
    } catch (IOException | UnsupportedCallbackException e) {
      AssertionException assertion = new AssertionException();
      assertion.initCause(e);
      throw assertion;
    }
    return getActionExecutor(identity.getIdentity());
  }

  public ActionExecutor getAnonymousActionExecutor() {
    return new SubjectExecutor(new Subject());
  }

  /** Runs work as a subject. */
  private static class SubjectExecutor implements ActionExecutor {
    private final Subject subject;

    SubjectExecutor(Subject subject) {
      this.subject = subject;
    }

    /** Takes the identity context attributes, which no identity service reads here. */
    public void setAttributes(Map<String, Object> attributes) {
    }

    public <T> T execute(PrivilegedExceptionAction<T> action) throws PrivilegedActionException {
      return Subject.doAs(subject, action);
    }
  }
}
