/*
 * Supplies the SAAJ layer's message texts, keyed by OWS code, to the base bundle through
 * getContents.
 */
package oracle.j2ee.ws.saaj;

/**
 * Messages of the SAAJ layer (OWS-121xx).
 */
public class SAAJMessageBundle extends BaseMessageBundle {

  /**
   * Arguments fill the placeholders in order: OWS-12141 gets the sent version, then the
   * endpoint's, so "1.2", "1.1" reads "A SOAP 1.2 message was sent to an endpoint of SOAP 1.1."
   */
  static final Object[][] CONTENTS = {
    { "OWS-12138", "The SOAP envelope is larger than the limit set for the endpoint." },
    { "OWS-12139", "The XML document nests elements deeper than the limit of {0} set for the endpoint." },
    { "OWS-12140", "The content type {0} is not that of a SOAP message." },
    { "OWS-12141", "A SOAP {0} message was sent to an endpoint of SOAP {1}." }
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
