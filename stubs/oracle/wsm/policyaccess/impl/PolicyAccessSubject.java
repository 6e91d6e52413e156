/* Stand-in for Oracle WSM's oracle.wsm.policyaccess.impl.PolicyAccessSubject: a policy subject as the accessor sees it. */
package oracle.wsm.policyaccess.impl;

import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policyaccess.IPolicyAccessSubject;

/**
 * A policy subject, with the name of the document that holds its policies
 * (null when not known), as the policy accessor sees it.
 */
public class PolicyAccessSubject implements IPolicyAccessSubject {
  private final String documentName;
  private final IPolicySubject subject;

  public PolicyAccessSubject(String documentName, IPolicySubject subject) {
    this.documentName = documentName;
    this.subject = subject;
  }
}
