package oracle.j2ee.ws.common.soap.fault;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * A SOAP fault of a given SOAP version, that can write itself as a SAAJ
 * fault message. Code, string, actor and detail are those of the JAX-RPC
 * SOAPFaultException; SOAP 1.2 faults also keep their subcodes.
 */
public class SOAPFaultException extends javax.xml.rpc.soap.SOAPFaultException {
  private final SOAPVersion soapVersion;
  private final List<QName> subcodes = new ArrayList<QName>();

  protected SOAPFaultException(QName faultCode, String faultString, String faultActor,
                               Detail detail, SOAPVersion soapVersion) {
    super(faultCode, faultString, faultActor, detail);
    // A null version is kept as SOAP 1.1, so getSOAPVersion never returns null.
    this.soapVersion = soapVersion == null ? SOAPVersion.SOAP_11 : soapVersion;
  }

  public SOAPVersion getSOAPVersion() {
    return soapVersion;
  }

  /** The subcodes of a SOAP 1.2 fault, outermost first. */
  public List<QName> getFaultSubcodes() {
    return subcodes;
  }

  protected void addFaultSubcode(QName subcode) {
    subcodes.add(subcode);
  }

  /**
   * Builds a new SOAP message of this fault's version whose body holds this
   * fault. The context is that of the request being answered.
   */
  public SOAPMessage createSOAPFaultForException(SOAPMessageContext context) throws SOAPException {
    boolean soap12 = SOAPVersion.SOAP_12.equals(soapVersion);
    // The factory's protocol must match the version for the SOAP 1.2 code and subcode calls below.
    MessageFactory factory = MessageFactory.newInstance(
      soap12 ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL);
    SOAPMessage message = factory.createMessage();
    SOAPEnvelopeConstants constants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion);
    QName code = getFaultCode();
    List<QName> allSubcodes = new ArrayList<QName>(subcodes);
    // With no code the fault is Server (1.1) or Receiver (1.2).
    if (code == null) {
      code = constants.getQNameFaultCodeServer();
    } else if (soap12 && !constants.getEnvelope().equals(code.getNamespaceURI())) {
      // SOAP 1.2 allows only the envelope's own codes; others become subcodes
      if ("Client".equals(code.getLocalPart())) {
        // Matched by local part only, so {urn:x}Client also becomes Sender.
        code = constants.getQNameFaultCodeClient();
      } else if ("Server".equals(code.getLocalPart())) {
        code = constants.getQNameFaultCodeServer();
      } else if (SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE.equals(code.getNamespaceURI())) {
        // Other SOAP 1.1 codes keep their local part: MustUnderstand becomes env:MustUnderstand in
        // the 1.2 namespace.
        code = new QName(constants.getEnvelope(), code.getLocalPart(), "env");
      } else {
        // {urn:x}Bad becomes a Receiver fault whose first subcode is {urn:x}Bad.
        allSubcodes.add(0, code);
        code = constants.getQNameFaultCodeServer();
      }
    }
    String faultString = getFaultString();
    // A null string is written as an empty reason, since addFault needs one.
    SOAPFault fault = message.getSOAPBody().addFault(code, faultString == null ? "" : faultString);
    // SAAJ supports subcodes only on SOAP 1.2 faults.
    if (soap12) {
      for (QName subcode : allSubcodes) {
        fault.appendFaultSubcode(subcode);
      }
    }
    String actor = getFaultActor();
    if (actor != null && actor.length() > 0) {
      fault.setFaultActor(actor);
    }
    Detail detail = getDetail();
    if (detail != null) {
      Detail copy = fault.addDetail();
      for (Iterator it = detail.getChildElements(); it.hasNext(); ) {
        org.w3c.dom.Node child = (org.w3c.dom.Node)it.next();
        // The detail nodes belong to another document, so they are imported deeply before being
        // appended.
        copy.appendChild(message.getSOAPPart().importNode(child, true));
      }
    }
    // Brings the message's MIME headers in line with the content just built.
    message.saveChanges();
    return message;
  }
}
