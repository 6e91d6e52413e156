/* Stand-in for Oracle WSM's oracle.wsm.policy.advertisement.AdvertisementException: policies cannot be written into a WSDL. */
package oracle.wsm.policy.advertisement;

/**
 * Thrown when the policies of a service cannot be advertised in its WSDL.
 */
public class AdvertisementException extends Exception {
}
