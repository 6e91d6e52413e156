/*
 * Turns a SOAPException into a VersionMismatch fault of the endpoint's own SOAP version. The
 * static method picks the endpoint's envelope constants, builds a private fault subclass from them
 * and chains the cause. When that fault later writes its message, the base class first builds the
 * body fault and the subclass then adds the Upgrade header.
 */
package oracle.j2ee.ws.common.soap.fault;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * Makes the VersionMismatch fault that answers a request whose envelope is
 * not of the endpoint's SOAP version.
 */
public class SOAPVersionMismatchExceptionFactory {
  private SOAPVersionMismatchExceptionFactory() {
  }

  /**
   * A VersionMismatch fault in the endpoint's version; its message carries
   * an Upgrade header naming the envelope the endpoint supports.
   */
  public static SOAPFaultException getSOAPVersionMismatchException(SOAPException cause,
                                                                   SOAPVersion endpointVersion) {
    // A null version gives the SOAP 1.1 constants, so both the fault and its Upgrade entry name
    // the 1.1 envelope.
    SOAPEnvelopeConstants constants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(endpointVersion);
    SOAPFaultException fault = new VersionMismatchFault(constants, cause.getMessage());
    fault.initCause(cause);
    return fault;
  }

  private static class VersionMismatchFault extends SOAPFaultException {
    private final String supportedEnvelope;

    VersionMismatchFault(SOAPEnvelopeConstants constants, String message) {
      // The code is already in the envelope's own namespace, so the base class keeps it as the
      // top-level code without remapping it; a null message becomes the fixed text.
      super(constants.getQNameFaultCodeVersionMismatch(),
            message == null ? "Version mismatch" : message, null, null, constants.getSOAPVersion());
      supportedEnvelope = constants.getEnvelope();
    }

    public SOAPMessage createSOAPFaultForException(SOAPMessageContext context) throws SOAPException {
      SOAPMessage message = super.createSOAPFaultForException(context);
      SOAPHeader header = message.getSOAPHeader();
      // The header is made only when missing, so the Upgrade entry always lands in a header.
      if (header == null) {
        header = message.getSOAPPart().getEnvelope().addHeader();
      }
      header.addUpgradeHeaderElement(new String[] { supportedEnvelope });
      // Saved again because the header was changed after the base class had already saved the
      // message.
      message.saveChanges();
      return message;
    }
  }
}
