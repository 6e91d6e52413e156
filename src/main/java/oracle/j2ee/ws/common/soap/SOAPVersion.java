package oracle.j2ee.ws.common.soap;

import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.xml.soap.SOAPConstants;

/**
 * A SOAP version (1.1 or 1.2), found from a version number, an envelope
 * namespace, a content type or a WSDL binding.
 */
public final class SOAPVersion {
  /**
   * These are the only two instances: the constructor is private and equals is not overridden, so
   * identity and equals agree.
   */
  public static final SOAPVersion SOAP_11 =
    new SOAPVersion("1.1", SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, SOAPConstants.SOAP_1_1_CONTENT_TYPE);
  public static final SOAPVersion SOAP_12 =
    new SOAPVersion("1.2", SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE, SOAPConstants.SOAP_1_2_CONTENT_TYPE);

  private final String versionNumber;
  private final String namespace;
  private final String contentType;

  private SOAPVersion(String versionNumber, String namespace, String contentType) {
    this.versionNumber = versionNumber;
    this.namespace = namespace;
    this.contentType = contentType;
  }

  /** The version number, "1.1" or "1.2". */
  public String getVersionNumber() {
    return versionNumber;
  }

  /** The version number as a number, 1.1 or 1.2. */
  public double getVersionNumberAsDouble() {
    // "1.2" gives 1.2.
    return Double.parseDouble(versionNumber);
  }

  /** The version for "1.1" or "1.2"; SOAP 1.1 for anything else. */
  public static SOAPVersion getSOAPVersionForVersion(String version) {
    // null, "1.0" and any other unknown number give SOAP 1.1.
    return SOAP_12.versionNumber.equals(version) ? SOAP_12 : SOAP_11;
  }

  /** The version for "1.1" or "1.2"; an unknown number is an error. */
  public static SOAPVersion getSOAPVersionForVersionFailIfUnknown(String version)
    throws SOAPVersionException {
    if (SOAP_11.versionNumber.equals(version)) {
      return SOAP_11;
    }
    if (SOAP_12.versionNumber.equals(version)) {
      return SOAP_12;
    }
    throw new SOAPVersionException("Unknown SOAP version: " + version);
  }

  /** The version whose envelope has this namespace, or null. */
  public static SOAPVersion getSOAPVersionForNamespace(String namespace) {
    if (SOAP_11.namespace.equals(namespace)) {
      return SOAP_11;
    }
    if (SOAP_12.namespace.equals(namespace)) {
      return SOAP_12;
    }
    return null;
  }

  /** The version of a message with this content type: "application/soap+xml" is SOAP 1.2. */
  public static SOAPVersion getSOAPVersionForContentType(String contentType) {
    // The type is lower-cased and matched anywhere, so "Application/SOAP+XML; charset=utf-8" is
    // 1.2, while "text/xml" and null are 1.1.
    if (contentType != null && contentType.toLowerCase().contains(SOAP_12.contentType)) {
      return SOAP_12;
    }
    return SOAP_11;
  }

  /** The version of a WSDL binding: SOAP 1.2 if it holds a soap12:binding element. */
  public static SOAPVersion getSOAPVersion(Binding binding) {
    if (binding != null) {
      // Only the soap12 binding extension is looked for; a null binding, or one without it, is
      // taken as SOAP 1.1.
      for (Iterator it = binding.getExtensibilityElements().iterator(); it.hasNext(); ) {
        if (it.next() instanceof SOAP12Binding) {
          return SOAP_12;
        }
      }
    }
    return SOAP_11;
  }

  public String toString() {
    return versionNumber;
  }
}
