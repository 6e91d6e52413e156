/*
 * Builds SOAP faults from the fault exception classes and reads them back through SAAJ. The checks
 * cover envelope namespace, code, string, actor and detail. Each exception writes its fault into
 * the message returned by createSOAPFaultForException, given a new empty SOAPMessageContext. The
 * SOAP 1.2 test also parses a written fault back into an exception, and the version-mismatch test
 * checks the Upgrade header that names the supported envelope.
 */
package oracle.j2ee.ws.common.soap.fault;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

import org.junit.jupiter.api.Test;

class SOAPFaultExceptionTest {

  @Test
  void soap11FaultIsWrittenWithCodeStringActorAndDetail() throws SOAPException {
    // A separate SAAJ message serves only to create a Detail element holding one entry, which is
    // handed to the exception.
    SOAPMessage source = MessageFactory.newInstance().createMessage();
    Detail detail = source.getSOAPBody().addFault().addDetail();
    detail.addDetailEntry(new QName("urn:test", "reason", "t")).addTextNode("bad input");
    // The client fault code comes from the SOAP 1.1 constants, so it matches the namespace of the
    // envelope being written.
    QName client = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(SOAPVersion.SOAP_11).getQNameFaultCodeClient();

    SOAPMessage message = new SOAP11FaultException(client, "Invalid request", "urn:actor", detail)
      .createSOAPFaultForException(new SOAPMessageContext());

    assertEquals(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, message.getSOAPPart().getEnvelope().getNamespaceURI());
    SOAPFault fault = message.getSOAPBody().getFault();
    assertEquals(client, fault.getFaultCodeAsQName());
    assertEquals("Invalid request", fault.getFaultString());
    assertEquals("urn:actor", fault.getFaultActor());
    // Only the first detail entry is checked; the prefix t takes no part in QName equality, so
    // only namespace and local name are compared.
    DetailEntry entry = (DetailEntry)fault.getDetail().getDetailEntries().next();
    assertEquals(new QName("urn:test", "reason"), entry.getElementQName());
    assertEquals("bad input", entry.getTextContent());
  }

  @Test
  void soap12FaultMapsCodesAndIsReadBack() throws SOAPException {
    // A SOAP 1.1 Server code given to the SOAP 1.2 exception is written as the 1.2 Receiver code.
    SOAPMessage server = new SOAP12FaultException(new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Server"),
                                                  "failed", null, null)
      .createSOAPFaultForException(new SOAPMessageContext());
    assertEquals(SOAPConstants.SOAP_RECEIVER_FAULT, server.getSOAPBody().getFault().getFaultCodeAsQName());

    QName custom = new QName("urn:app", "QuotaExceeded", "app");
    SOAPMessage message = new SOAP12FaultException(custom, "too many calls", null, null)
      .createSOAPFaultForException(new SOAPMessageContext());
    SOAPFault fault = message.getSOAPBody().getFault();
    // A code outside the envelope namespace is also written as Receiver, and the given QName is
    // kept as the first subcode, as the read-back below shows.
    assertEquals(SOAPConstants.SOAP_RECEIVER_FAULT, fault.getFaultCodeAsQName());

    // Building the exception from a fault recovers its code, string, subcodes and the SOAP 1.2
    // version.
    SOAP12FaultException read = new SOAP12FaultException(fault);
    assertEquals(SOAPConstants.SOAP_RECEIVER_FAULT, read.getFaultCode());
    assertEquals("too many calls", read.getFaultString());
    assertEquals(custom, read.getFaultSubcodes().get(0));
    assertEquals(SOAPVersion.SOAP_12, read.getSOAPVersion());
  }

  @Test
  void versionMismatchFaultNamesTheSupportedEnvelope() throws SOAPException {
    // The factory gets the cause and the version the server supports, SOAP 1.2, which the fault
    // then names.
    SOAPFaultException sfe = SOAPVersionMismatchExceptionFactory
      .getSOAPVersionMismatchException(new SOAPException("wrong envelope"), SOAPVersion.SOAP_12);
    SOAPMessage message = sfe.createSOAPFaultForException(new SOAPMessageContext());

    assertEquals(new QName(SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE, "VersionMismatch"),
                 message.getSOAPBody().getFault().getFaultCodeAsQName());
    // The first header element of the fault message is expected to be Upgrade, and its first child
    // SupportedEnvelope.
    Iterator headers = message.getSOAPHeader().examineAllHeaderElements();
    SOAPHeaderElement upgrade = (SOAPHeaderElement)headers.next();
    assertEquals("Upgrade", upgrade.getElementQName().getLocalPart());
    assertEquals("SupportedEnvelope", upgrade.getFirstChild().getLocalName());
  }
}
