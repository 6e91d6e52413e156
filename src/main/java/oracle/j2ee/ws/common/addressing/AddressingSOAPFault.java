/*
 * Builds the SOAP fault message sent back when a request's WS-Addressing headers are missing or
 * invalid. Each public factory chooses a subcode, a reason and the header at fault, then hands
 * them to createFault. createFault makes a message of the requested SOAP version, fills in the
 * fault code and reason, and reports the header at fault. It then writes addressing headers
 * carrying the namespace's default fault action. When a request is given, it also writes the reply
 * headers taken from that request.
 */
package oracle.j2ee.ws.common.addressing;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.addressing.api.AddressingException;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;

/**
 * Creates the SOAP fault messages of the WS-Addressing SOAP binding for
 * requests whose addressing headers are missing or invalid. A fault carries
 * the fault action and relates to the request's message id.
 */
public class AddressingSOAPFault {
  private static final String HEADER_REQUIRED = "MessageAddressingHeaderRequired";
  private static final String HEADER_REQUIRED_REASON =
    "A header representing a Message Addressing Property is not present";

  private AddressingSOAPFault() {
  }

  /** The fault for a request without addressing headers where they are required. */
  public static SOAPMessage createAddressingAbsentFault(String soapVersion, String namespaceURI) {
    return createFault(null, soapVersion, namespaceURI, new QName(namespaceURI, HEADER_REQUIRED),
                       HEADER_REQUIRED_REASON, new QName(namespaceURI, "Action"));
  }

  public static SOAPMessage createAddressingActionRequiredFault(AddressingPropertiesImpl request,
                                                                String soapVersion, String namespaceURI) {
    return createFault(request, soapVersion, namespaceURI, new QName(namespaceURI, HEADER_REQUIRED),
                       HEADER_REQUIRED_REASON, new QName(namespaceURI, "Action"));
  }

  public static SOAPMessage createAddressingMessageIDRequiredFault(AddressingPropertiesImpl request,
                                                                   String soapVersion, String namespaceURI) {
    return createFault(request, soapVersion, namespaceURI, new QName(namespaceURI, HEADER_REQUIRED),
                       HEADER_REQUIRED_REASON, new QName(namespaceURI, "MessageID"));
  }

  /** The fault for the problem found reading the request's headers. */
  public static SOAPMessage createAddressingFaultFromException(AddressingPropertiesImpl request, String soapVersion,
                                                               String namespaceURI, AddressingException e) {
    // An exception built with the (message, cause) constructor has no subcode, so it falls back to
    // InvalidAddressingHeader in the given namespace.
    QName subcode = e.getSubcode() != null ? e.getSubcode() : new QName(namespaceURI, "InvalidAddressingHeader");
    // When the exception names no problem header, this passes null and createFault writes no
    // ProblemHeaderQName element.
    return createFault(request, soapVersion, namespaceURI, subcode, e.getMessage(), e.getProblemHeader());
  }

  private static SOAPMessage createFault(AddressingProperties request, String soapVersion, String namespaceURI,
                                         QName subcode, String reason, QName problemHeader) {
    try {
      SOAPMessage message = new MessageFactoryImpl().createVersionedMessage(soapVersion);
      SOAPFault fault = message.getSOAPBody().addFault();
      // The subcode is rebuilt with the wsa prefix, so the written code is always wsa-prefixed
      // whatever prefix the caller's QName had.
      QName code = new QName(subcode.getNamespaceURI(), subcode.getLocalPart(), AddressingUtils.PREFIX);
      // Only the exact string "soap1.2" selects the SOAP 1.2 layout. Any other value, null
      // included, gets the SOAP 1.1 layout.
      boolean soap12 = "soap1.2".equals(soapVersion);
      if (soap12) {
        // SOAP 1.2 uses Sender as the code and the addressing name as its subcode. SOAP 1.1 has no
        // subcodes, so it uses the addressing name directly as the code.
        fault.setFaultCode(SOAPConstants.SOAP_SENDER_FAULT);
        fault.appendFaultSubcode(code);
      } else {
        fault.setFaultCode(code);
      }
      fault.setFaultString(reason);
      if (problemHeader != null) {
        // SOAP 1.2 reports the header in the fault detail, SOAP 1.1 in a wsa:FaultDetail header
        SOAPElement parent = soap12 ? fault.addDetail()
          : AddressingUtils.ensureSOAPHeader(message).addChildElement(
              new QName(namespaceURI, "FaultDetail", AddressingUtils.PREFIX));
        // Only the local part of problemHeader is written, always with the wsa prefix. For
        // example, a MessageID header gives the text "wsa:MessageID".
        parent.addChildElement(new QName(namespaceURI, "ProblemHeaderQName", AddressingUtils.PREFIX))
          .addTextNode(AddressingUtils.PREFIX + ":" + problemHeader.getLocalPart());
      }
      AddressingPropertiesImpl headers = new AddressingPropertiesImpl(namespaceURI, false);
      // createAddressingAbsentFault passes a null request, so its fault carries no reply headers
      // taken from a request.
      if (request != null) {
        headers.initializeAsReply(request);
        // This clears the wsa:To that initializeAsReply took from the request's ReplyTo, so the
        // fault has no wsa:To header.
        headers.setTo(null);
      }
      // The action is set after initializeAsReply, so the default fault action replaces any action
      // that the reply setup left.
      headers.setAction(AddressingNamespace.getAddressingConstants(namespaceURI).getDefaultFaultAction());
      headers.writeHeaders(message);
      message.saveChanges();
      return message;
    } catch (SOAPException e) {
      // The checked SOAPException is wrapped in the unchecked AddressingException, which has no
      // subcode.
      throw new AddressingException("Cannot create the addressing fault", e);
    }
  }
}
