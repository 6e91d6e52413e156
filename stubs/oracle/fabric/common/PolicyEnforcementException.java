/* Stand-in for the SOA fabric's oracle.fabric.common.PolicyEnforcementException: a policy interceptor refused a message. */
package oracle.fabric.common;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

/**
 * Thrown by an interceptor that refuses a message; it carries the SOAP fault
 * that the refusal is reported with.
 */
public class PolicyEnforcementException extends RuntimeException {
  /** Fault code of a refusal caused by the server side. */
  public static final QName SERVER_FAULT_CODE = new QName("http://schemas.xmlsoap.org/soap/envelope/", "Server");

  private final QName faultCode;
  private final Detail detail;

  public PolicyEnforcementException(QName faultCode, String message, Detail detail) {
    super(message);
    this.faultCode = faultCode;
    this.detail = detail;
  }

  public QName getFaultCode() {
    return faultCode;
  }

  /** Returns the fault actor; a refusal here names none. */
  public String getFaultActor() {
    return null;
  }

  public Detail getDetail() {
    return detail;
  }
}
