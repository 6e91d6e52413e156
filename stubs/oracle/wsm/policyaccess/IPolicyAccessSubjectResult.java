/* Stand-in for Oracle WSM's oracle.wsm.policyaccess.IPolicyAccessSubjectResult: the policies found for a subject. */
package oracle.wsm.policyaccess;

/**
 * The policies that the policy accessor found for a subject.
 */
public interface IPolicyAccessSubjectResult {
}
