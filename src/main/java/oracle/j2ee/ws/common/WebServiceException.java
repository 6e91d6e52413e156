package oracle.j2ee.ws.common;

/**
 * An error in serving a web service request, with the SOAP fault code
 * (local part, e.g. "Client" or "Server") and fault string to answer it with.
 */
public class WebServiceException extends Exception {
  private final String faultCode;
  private final String faultString;

  /**
   * The exception message and the fault string are separate, so the fault sent can differ from the
   * message. The code's local part is, for example, "Client".
   */
  public WebServiceException(String message, String faultCode, String faultString) {
    super(message);
    this.faultCode = faultCode;
    this.faultString = faultString;
  }

  public String getFaultCode() {
    return faultCode;
  }

  public String getFaultString() {
    return faultString;
  }
}
