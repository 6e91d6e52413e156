/* Stand-in for Oracle WSM's oracle.wsm.policy.model.impl.PolicySet: a set of policies. */
package oracle.wsm.policy.model.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.wsm.policy.model.IPolicySet;

/**
 * A policy set made of other policy sets.
 */
public class PolicySet implements IPolicySet {
  private final List<IPolicySet> parts = new ArrayList<IPolicySet>();

  public IPolicySet merge(IPolicySet[] others) {
    PolicySet merged = new PolicySet();
    merged.parts.addAll(parts);
    merged.parts.addAll(Arrays.asList(others));
    return merged;
  }
}
