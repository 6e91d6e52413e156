/* Stand-in for Oracle WSM's oracle.wsm.policy.model.IPolicySet: a set of policies. */
package oracle.wsm.policy.model;

/**
 * A set of policies that can be merged with others.
 */
public interface IPolicySet {
  /** Returns a set that holds this set's policies and those of the others. */
  IPolicySet merge(IPolicySet[] others);
}
