/* Stand-in for Oracle WSM's oracle.wsm.policyaccess.IPolicyAccessSubject: a subject whose policies are asked for. */
package oracle.wsm.policyaccess;

/**
 * A policy subject as the policy accessor sees it.
 */
public interface IPolicyAccessSubject {
}
