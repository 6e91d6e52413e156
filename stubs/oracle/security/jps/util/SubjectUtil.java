/* Stand-in for Oracle Platform Security's oracle.security.jps.util.SubjectUtil: reads the user and roles of a JAAS subject. */
package oracle.security.jps.util;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Reads a JAAS subject: its user is its first principal, its roles are the
 * names of all its principals, and a subject without principals (or no
 * subject) is the anonymous user. There are no virtual users here.
 */
public class SubjectUtil {
  public static boolean isUserAnonymous(Subject subject) {
    return getUserPrincipal(subject) == null;
  }

  /** Returns the user principal of the subject, or null if there is none. */
  public static Principal getUserPrincipal(Subject subject) {
    if (subject == null) {
      return null;
    }
    Iterator<Principal> principals = subject.getPrincipals().iterator();
    return principals.hasNext() ? principals.next() : null;
  }

  /** Returns the name of the user of the subject, or null if there is none. */
  public static String getUserName(Subject subject) {
    Principal user = getUserPrincipal(subject);
    return user == null ? null : user.getName();
  }

  public static boolean isUserVirtual(Subject subject) {
    return false;
  }

  public static String getVirtualUserName(Subject subject) {
    return getUserName(subject);
  }

  /** Tells whether a principal of the subject has the role's name. */
  public static boolean isUserInEnterpriseRole(Subject subject, String role) {
    if (subject == null) {
      return false;
    }
    for (Principal principal : subject.getPrincipals()) {
      if (principal.getName().equals(role)) {
        return true;
      }
    }
    return false;
  }
}
