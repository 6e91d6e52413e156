/* Stand-in for Oracle WSM's oracle.wsm.advertisement.AdvertisementEngine: writes policies into a WSDL; no policies are attached here. */
package oracle.wsm.advertisement;

import java.util.Map;

import javax.wsdl.Definition;

import oracle.wsm.policy.advertisement.AdvertisementException;
import oracle.wsm.policy.model.IPolicySet;

/**
 * Advertises a policy set in a WSDL. No policy manager attaches policies
 * here, so the WSDL is handed back as it is.
 */
public class AdvertisementEngine {
  public Definition advertisePolicySet(Definition wsdl, IPolicySet policySet, Map<String, Object> properties)
    throws AdvertisementException {
    // The policy set and properties are ignored in this stub, unlike the real engine, which writes
    // the set's policies into the WSDL it returns.
    return wsdl;
  }
}
