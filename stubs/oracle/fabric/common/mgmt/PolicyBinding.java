/* Stand-in for the SOA fabric's oracle.fabric.common.mgmt.PolicyBinding: ties a policy subject to its policies. */
package oracle.fabric.common.mgmt;

import oracle.fabric.common.PolicySubject;

/**
 * The binding of a policy subject to the policies attached to it.
 */
public interface PolicyBinding {
  PolicySubject getPolicySubject();
}
