package oracle.j2ee.ws.saaj.soap.soap11;

import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.transform.Source;

import com.sun.xml.messaging.saaj.soap.Envelope;
import com.sun.xml.messaging.saaj.soap.MessageImpl;
import com.sun.xml.messaging.saaj.soap.ver1_1.SOAPPart1_1Impl;

import oracle.j2ee.ws.saaj.soap.DocumentImpl;
import oracle.j2ee.ws.saaj.soap.InvalidSoapMessageException;

/**
 * The SOAP part of a {@link Message11}: the SAAJ implementation's, on the
 * product's {@link DocumentImpl}; an envelope that cannot be read is an
 * {@link InvalidSoapMessageException}, and stays one: the partly built
 * envelope is not handed out afterwards.
 */
public class SOAPPart11 extends SOAPPart1_1Impl {
  /** Why the content could not be read as an envelope, until new content is set. */
  private InvalidSoapMessageException readError;

  public SOAPPart11(MessageImpl message) {
    super(message);
    // Replaces the document the superclass constructor made, so this must come after
    // super(message).
    document = new DocumentImpl(this);
  }

  protected Envelope createEnvelopeFromSource() throws SOAPException {
    try {
      return super.createEnvelopeFromSource();
    } catch (InvalidSoapMessageException e) {
      readError = e;
      throw e;
    } catch (SOAPException e) {
      // Any other failure is wrapped with the SOAP 1.1 envelope namespace and remembered for
      // getEnvelope.
      readError = new InvalidSoapMessageException(e.getMessage(), SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, e);
      throw readError;
    }
  }

  public SOAPEnvelope getEnvelope() throws SOAPException {
    // Once reading failed, every call throws the same exception instead of handing out what was
    // partly built.
    if (readError != null) {
      throw readError;
    }
    return super.getEnvelope();
  }

  public void setContent(Source source) throws SOAPException {
    // Cleared before the new content is set, so the new content gets its own read.
    readError = null;
    super.setContent(source);
  }
}
