/* Stand-in for Oracle WSM's oracle.wsm.policy.model.impl.PolicySubject: a resource named by its pattern. */
package oracle.wsm.policy.model.impl;

import oracle.wsm.policy.model.IPolicySubject;

/**
 * A policy subject named by a resource pattern, such as an application's
 * topology path.
 */
public class PolicySubject implements IPolicySubject {
  private final String resourcePattern;

  public PolicySubject(String resourcePattern) {
    this.resourcePattern = resourcePattern;
  }

  @Override
  public String toString() {
    return resourcePattern;
  }
}
