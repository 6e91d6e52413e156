package oracle.j2ee.ws.common.async;

import java.util.ArrayList;
import java.util.List;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.ConfigurationException;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.wsm.policy.model.IPolicySet;

/**
 * The policies of the callback clients of asynchronous services, which their
 * WSDL advertises with the service's own: a callback client is bound by the
 * policy set of the service's policy subject.
 */
public class CallbackClientPolicyModeler {
  /**
   * Subjects in the order added. A subject added twice is looked up twice, and its policy set is
   * listed twice.
   */
  private final List<PolicySubject> subjects = new ArrayList<PolicySubject>();

  /** Adds the policy subject of an asynchronous service whose callback client is configured. */
  public void addPolicySubjectFromAsyncService(AsyncService asyncService, PolicySubject servicePolicySubject) {
    // asyncService must not be null. Services without a callback service-ref, and null subjects,
    // add nothing.
    if (asyncService.getServiceRefMapping() != null && servicePolicySubject != null) {
      subjects.add(servicePolicySubject);
    }
  }

  /** The policy sets of the callback clients; empty when the policy cache is not available. */
  public List<IPolicySet> getPolicySetList() {
    List<IPolicySet> sets = new ArrayList<IPolicySet>();
    try {
      PolicyCacheImpl cache = PolicyCacheImpl.getInstance();
      for (PolicySubject subject : subjects) {
        // Subjects with no policy set in the cache are skipped, so the list may be shorter than
        // the subjects.
        IPolicySet set = cache.getPolicySet(subject);
        if (set != null) {
          sets.add(set);
        }
      }
    } catch (ConfigurationException e) {
      // no policy manager: no policies to advertise
    }
    // A ConfigurationException ends the lookups, and the sets found before it are still returned.
    return sets;
  }
}
