package oracle.j2ee.ws.common.addressing.api;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;

/**
 * The WS-Addressing headers of a message are invalid or missing, or cannot
 * be read or written. It names the fault subcode (e.g. wsa:InvalidAddressingHeader)
 * and the header at fault that a SOAP fault reports it with.
 */
public class AddressingException extends WebServiceException {
  private final QName subcode;
  private final QName problemHeader;

  /**
   * The reason becomes the fault string of the SOAP fault, and the problem header becomes its
   * ProblemHeaderQName.
   */
  public AddressingException(QName subcode, String reason, QName problemHeader) {
    super(reason);
    this.subcode = subcode;
    this.problemHeader = problemHeader;
  }

  /**
   * This constructor is for failures to read or write headers, so it has no subcode and no problem
   * header. A fault made from it reports wsa:InvalidAddressingHeader.
   */
  public AddressingException(String message, Throwable cause) {
    super(message, cause);
    subcode = null;
    problemHeader = null;
  }

  /** The fault subcode, or null if the exception is no fault of the message. */
  public QName getSubcode() {
    return subcode;
  }

  /** The name of the header at fault, or null. */
  public QName getProblemHeader() {
    return problemHeader;
  }
}
