package oracle.j2ee.ws.saaj;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * The product's properties of a SOAP message, kept as message properties.
 */
public class SOAPMessageProperties {
  /** Set on a message made from a REST request (plain XML payload in the body rather than an envelope). */
  public static final String REST_STYLE = "oracle.webservices.soap.RESTStyle";

  private SOAPMessageProperties() {
  }

  /** Whether the message was made from (or answers) a REST request. */
  public static boolean isRESTStyle(SOAPMessage message) throws SOAPException {
    // An unset property or a non-Boolean value counts as false.
    return Boolean.TRUE.equals(message.getProperty(REST_STYLE));
  }

  public static void setRESTStyle(SOAPMessage message, boolean restStyle) throws SOAPException {
    // False is stored as Boolean.FALSE; the property is not removed.
    message.setProperty(REST_STYLE, Boolean.valueOf(restStyle));
  }
}
