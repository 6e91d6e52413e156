/* Stand-in for the SOA fabric's oracle.fabric.common.InterceptorPivotInfo: why an interceptor chain stopped a request. */
package oracle.fabric.common;

/**
 * Tells why an interceptor ended the processing of a request early.
 */
public interface InterceptorPivotInfo {
  /** Reasons for ending a request early. */
  enum STATUS {
    CHALLENGE, FORBIDDEN, SYNC_RESPONSE, ONE_WAY_ACK
  }

  STATUS getStatus();
}
