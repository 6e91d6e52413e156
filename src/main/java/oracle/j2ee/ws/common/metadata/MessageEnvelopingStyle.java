package oracle.j2ee.ws.common.metadata;

import javax.xml.ws.http.HTTPBinding;
import javax.xml.ws.soap.SOAPBinding;

/**
 * The envelope of an endpoint's messages: SOAP 1.1, SOAP 1.2, plain XML over
 * HTTP (REST), or not yet known.
 */
public enum MessageEnvelopingStyle {
  /**
   * UNSPECIFIED is neither SOAP nor REST. isSOAP and isREST are both false for it.
   */
  UNSPECIFIED, SOAP11, SOAP12, REST;

  public boolean isSOAP() {
    return this == SOAP11 || this == SOAP12;
  }

  public boolean isREST() {
    return this == REST;
  }

  public boolean isUnspecified() {
    return this == UNSPECIFIED;
  }

  /** The style of a JAX-WS binding id (SOAPBinding / HTTPBinding URIs); UNSPECIFIED for null or an unknown id. */
  public static MessageEnvelopingStyle fromBindingId(String bindingId) {
    if (bindingId == null) {
      return UNSPECIFIED;
    }
    // An MTOM binding id maps to the same SOAP version as the plain one.
    if (bindingId.equals(SOAPBinding.SOAP11HTTP_BINDING) || bindingId.equals(SOAPBinding.SOAP11HTTP_MTOM_BINDING)) {
      return SOAP11;
    }
    if (bindingId.equals(SOAPBinding.SOAP12HTTP_BINDING) || bindingId.equals(SOAPBinding.SOAP12HTTP_MTOM_BINDING)) {
      return SOAP12;
    }
    if (bindingId.equals(HTTPBinding.HTTP_BINDING)) {
      return REST;
    }
    // The ids are compared exactly. Any other string, including one that differs only in case,
    // gives UNSPECIFIED.
    return UNSPECIFIED;
  }
}
