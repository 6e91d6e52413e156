/* Stand-in for Oracle WSM's oracle.wsm.policyaccess.IPolicyAccessor: the policy manager's access point. */
package oracle.wsm.policyaccess;

import java.util.List;

/**
 * The access point of the policy manager, told of events such as the
 * undeployment of the subjects' applications.
 */
public interface IPolicyAccessor {
  void processEvent(List<IPolicyAccessSubject> subjects, int eventCode) throws PolicyAccessException;
}
