/* Stand-in for the SOA fabric's oracle.fabric.common.Advertiser: a party that takes part in advertising a WSDL. */
package oracle.fabric.common;

import java.util.Map;

/**
 * Takes part in advertising a service description: it is called before and
 * after the WSDL is prepared, with a context map that names the request.
 */
public interface Advertiser {
  /** Kinds of advertisement request. */
  enum REQUEST_TYPE {
    WSDL
  }

  /** Returns whether the advertisement needs policies added. */
  boolean preProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException;

  void postProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException;
}
