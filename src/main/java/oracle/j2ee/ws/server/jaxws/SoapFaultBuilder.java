/*
 * Creates SOAPFaultException objects wrapping freshly built fault messages, using the endpoint's
 * message factory and envelope constants. Client faults always use the endpoint's SOAP version,
 * while version-mismatch faults use the incoming message's version when it is known.
 */
package oracle.j2ee.ws.server.jaxws;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.webservices.SOAPFaultException;

public class SoapFaultBuilder {

    private MessageFactory messageFactory;
    private SOAPEnvelopeConstants envConstants = null;

    public SoapFaultBuilder(MessageFactory messageFactory, SOAPEnvelopeConstants envConstants) {
        this.messageFactory = messageFactory;
        this.envConstants = envConstants;
    }

    /**
     * Adds a fault with the Client code and the given text as its fault string; the exception is
     * returned for the caller to throw.
     */
    public SOAPFaultException createClientFault(String message) throws SOAPException {
        SOAPMessage faultMessage = messageFactory.createMessage();
        faultMessage.getSOAPBody().addFault(envConstants.getQNameFaultCodeClient(), message);

        SOAPFaultException soapFaultException = new SOAPFaultException(faultMessage);
        return soapFaultException;
    }

    /**
     * With a null version the endpoint's factory and constants are used; otherwise the fault is
     * built in the sender's SOAP version, though the text always names the endpoint's own envelope
     * namespace.
     */
    public SOAPFaultException createVersionMismatchException(SOAPVersion messageVersion) throws SOAPException {
        SOAPMessage faultMessage = messageVersion == null ? messageFactory.createMessage() :
                 new MessageFactoryImpl(messageVersion.toString()).createMessage();
        SOAPEnvelopeConstants msgEnvConstants = messageVersion == null ? envConstants :
               SOAPEnvelopeConstants.getSOAPEnvelopeConstants(messageVersion);
        faultMessage.getSOAPBody().addFault(msgEnvConstants.getQNameFaultCodeVersionMismatch(),
            "Envelope namespace must be: " + envConstants.getEnvelope());

        SOAPFaultException soapFaultException = new SOAPFaultException(faultMessage);
        return soapFaultException;
    }

}
