package oracle.j2ee.ws.common.mtom;

import javax.servlet.http.HttpServletRequest;

import oracle.wsm.policy.model.IPolicySet;

/**
 * MTOM as a policy: the policy set to advertise in a port's WSDL for MTOM
 * when the port's own policy set does not have it.
 */
public class MtomPolicyInterceptor {
  /**
   * Holds only static methods.
   */
  private MtomPolicyInterceptor() {
  }

  /**
   * The MTOM policy set to add to the base set, or null when nothing is to
   * be added. The policy model of this platform carries no MTOM assertion,
   * so MTOM is advertised by the binding alone and nothing is added.
   */
  public static IPolicySet getPolicyIfNotInPolicySet(IPolicySet basePolicySet, HttpServletRequest request) {
    // Always null, so callers must treat null as nothing to add and keep the base set.
    return null;
  }
}
