/* Stand-in for the SOA fabric's oracle.integration.platform.common.mgmt.PolicyCacheImpl: the registry of policy bindings; no policies are attached. */
package oracle.integration.platform.common.mgmt;

import java.util.HashMap;
import java.util.Map;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.ConfigurationException;
import oracle.fabric.common.mgmt.PolicyBinding;
import oracle.wsm.policy.model.IPolicySet;

/**
 * Keeps the policy bindings of the policy subjects, and aliases that let one
 * subject use the binding of another. No policy manager attaches policies
 * here, so the policy set of every subject is null.
 */
public class PolicyCacheImpl {
  static final PolicyCacheImpl INSTANCE = new PolicyCacheImpl();

  private final Map<PolicySubject, PolicyBinding> bindings = new HashMap<PolicySubject, PolicyBinding>();
  private final Map<PolicySubject, PolicyBinding> aliases = new HashMap<PolicySubject, PolicyBinding>();

  public static PolicyCacheImpl getInstance() throws ConfigurationException {
    return INSTANCE;
  }

  /** Returns the binding of the subject, its own or the one it is an alias of, or null. */
  public synchronized PolicyBinding lookupPolicyBinding(PolicySubject subject) {
    PolicyBinding binding = bindings.get(subject);
    return binding != null ? binding : aliases.get(subject);
  }

  /** Registers the binding of its subject; the listener is not used, no policies change here. */
  public synchronized void registerPolicyBinding(PolicyBinding binding, Object listener) {
    bindings.put(binding.getPolicySubject(), binding);
  }

  public synchronized void deregisterPolicyBinding(PolicySubject subject) {
    bindings.remove(subject);
  }

  /** Makes the subject of the alias use the target binding. */
  public synchronized void mapPolicyBindings(PolicyBinding alias, PolicyBinding target) {
    aliases.put(alias.getPolicySubject(), target);
  }

  public synchronized void unmapPolicyBindings(PolicyBinding alias) {
    aliases.remove(alias.getPolicySubject());
  }

  /** Returns the number of registered bindings. */
  public synchronized int size() {
    return bindings.size();
  }

  /** Returns the policies attached to the subject: none. */
  public IPolicySet getPolicySet(PolicySubject subject) {
    return null;
  }

  /** Returns the policies attached to the subject, loading them if asked: none. */
  public IPolicySet getPolicySet(PolicySubject subject, long timeout, boolean load) {
    return null;
  }
}
