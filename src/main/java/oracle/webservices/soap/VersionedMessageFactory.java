package oracle.webservices.soap;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;

/**
 * A SAAJ message factory that makes messages of a SOAP version chosen per
 * message ("soap1.1" or "soap1.2") rather than per factory.
 */
public abstract class VersionedMessageFactory extends MessageFactory {

  /** The product's factory. */
  public static MessageFactory newInstance() throws SOAPException {
    // Hides MessageFactory.newInstance(), so a call made through this class bypasses SAAJ's
    // factory lookup.
    return new MessageFactoryImpl();
  }

  /** A new, empty message of the SOAP version. */
  public abstract SOAPMessage createVersionedMessage(String soapVersion) throws SOAPException;

  /** A message of the SOAP version read from the stream. */
  public abstract SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion)
    throws IOException, SOAPException;
}
