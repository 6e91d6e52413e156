package oracle.webservices;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

/**
 * Carries a SOAP fault message out of the processing of a request, so that
 * the message is sent back as the response.
 */
public class SOAPFaultException extends RuntimeException {

  private final SOAPMessage faultMessage;

  public SOAPFaultException(SOAPMessage faultMessage) {
    // The message is the fault string, or null when there is no fault or it cannot be read.
    super(faultString(faultMessage));
    this.faultMessage = faultMessage;
  }

  /** The whole fault message. */
  public SOAPMessage getSOAPMessage() {
    return faultMessage;
  }

  /** The fault in the message's body, or null if it has none. */
  public SOAPFault getFault() {
    return fault(faultMessage);
  }

  /**
   * A SOAPException is treated as no fault, so neither the constructor nor getFault throws because
   * of it.
   */
  private static SOAPFault fault(SOAPMessage message) {
    try {
      return message == null ? null : message.getSOAPBody().getFault();
    } catch (SOAPException e) {
      return null;
    }
  }

  private static String faultString(SOAPMessage message) {
    SOAPFault fault = fault(message);
    return fault == null ? null : fault.getFaultString();
  }
}
