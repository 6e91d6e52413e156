package oracle.j2ee.ws.saaj.soap.soap11;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPPart;

import com.sun.xml.messaging.saaj.SOAPExceptionImpl;
import com.sun.xml.messaging.saaj.soap.ver1_1.Message1_1Impl;

import oracle.j2ee.ws.saaj.soap.MessageImpl;

/**
 * A SOAP 1.1 message of the product: the SAAJ implementation's, with the
 * product's SOAP part (whose body is a {@link oracle.j2ee.ws.saaj.soap.BodyImpl}).
 */
public class Message11 extends Message1_1Impl implements MessageImpl {

  /** A new, empty message. */
  public Message11() {
  }

  /** The message read from the stream, of the content type in the headers. */
  public Message11(MimeHeaders headers, InputStream in) throws IOException, SOAPExceptionImpl {
    super(headers, in);
  }

  public SOAPPart getSOAPPart() {
    // Made on first use and kept, so every call returns the same SOAPPart11 and its read error, if
    // any.
    if (soapPartImpl == null) {
      soapPartImpl = new SOAPPart11(this);
    }
    return soapPartImpl;
  }

  public String getSOAPVersion() {
    // Fixed for this class; Message12 answers "1.2".
    return "1.1";
  }
}
