/* Stand-in for the SOA fabric's oracle.fabric.common.AdvertisementException: a failure while advertising a service's WSDL. */
package oracle.fabric.common;

/**
 * Thrown when the interceptors that prepare or finish a WSDL advertisement fail.
 */
public class AdvertisementException extends Exception {
  public AdvertisementException(String message, Throwable cause) {
    super(message, cause);
  }
}
