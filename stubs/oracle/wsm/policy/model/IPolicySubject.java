/* Stand-in for Oracle WSM's oracle.wsm.policy.model.IPolicySubject: a resource that policies are attached to. */
package oracle.wsm.policy.model;

/**
 * A resource that policies can be attached to.
 */
public interface IPolicySubject {
}
