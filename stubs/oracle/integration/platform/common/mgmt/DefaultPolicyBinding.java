/* Stand-in for the SOA fabric's oracle.integration.platform.common.mgmt.DefaultPolicyBinding: a plain policy binding. */
package oracle.integration.platform.common.mgmt;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.PolicyBinding;

/**
 * Binds a policy subject to its policies; two bindings are equal when they
 * bind the same subject.
 */
public class DefaultPolicyBinding implements PolicyBinding {
  private PolicySubject subject;

  public DefaultPolicyBinding() {
  }

  public DefaultPolicyBinding(PolicySubject subject) {
    this.subject = subject;
  }

  public void setSubject(PolicySubject subject) {
    this.subject = subject;
  }

  public PolicySubject getPolicySubject() {
    return subject;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof DefaultPolicyBinding
      && java.util.Objects.equals(subject, ((DefaultPolicyBinding) other).subject);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(subject);
  }
}
