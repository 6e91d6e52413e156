package oracle.j2ee.ws.common.reliability;

import java.net.URL;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

/**
 * Writes acknowledgments into messages and sends messages to reply-to
 * addresses.
 */
public class ReliabilityUtils {
  /**
   * Only static helpers; never instantiated.
   */
  private ReliabilityUtils() {
  }

  /**
   * Adds the response as a wsrm:Response header block.
   *
   * @param header the header to add it to, or null for the message's own
   *   SOAP header (added if the message has none)
   */
  public static void insertAck(SOAPHeader header, SOAPMessage message, Response response)
    throws SOAPException {
    SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
    if (header == null) {
      header = envelope.getHeader();
      if (header == null) {
        header = envelope.addHeader();
      }
    }
    response.toSOAP(ReliabilityHeaders.addHeader(envelope, header, "Response"));
    // Makes the message reflect the added header before it is sent or written.
    message.saveChanges();
  }

  /** Sends the message to the address (a one-way callback); any reply is dropped. */
  public static void sendMessage(SOAPMessage message, URL address) throws SOAPException {
    SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
    // The connection is closed even when the call throws.
    try {
      connection.call(message, address);
    } finally {
      connection.close();
    }
  }
}
