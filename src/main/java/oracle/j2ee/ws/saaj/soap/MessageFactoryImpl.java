package oracle.j2ee.ws.saaj.soap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.saaj.BaseMessageBundle;
import oracle.j2ee.ws.saaj.ContentTypeException;
import oracle.j2ee.ws.saaj.SAAJMessageBundle;
import oracle.j2ee.ws.saaj.soap.soap11.Message11;
import oracle.j2ee.ws.saaj.soap.soap12.Message12;
import oracle.webservices.soap.VersionedMessageFactory;

/**
 * The product's SAAJ message factory, on the SAAJ implementation of the
 * class path. Its messages are {@link Message11} or {@link Message12} (so
 * {@link MessageImpl}s, with {@link BodyImpl} bodies). A factory made for a
 * SOAP version ("1.1", "1.2", "soap1.1" or "soap1.2") makes messages of that
 * version; the default factory makes SOAP 1.1 messages and reads messages of
 * the version their content type names. A content type that is not that of
 * a SOAP message is a {@link oracle.j2ee.ws.saaj.ContentTypeException}; one
 * of the other SOAP version a {@link SOAPVersionMismatchException}. The
 * properties given with a message (such as "SOAPMessageXmlFormat" or
 * "streaming.props") are set on it as message properties.
 */
public class MessageFactoryImpl extends VersionedMessageFactory {
  private static final String SOAP_11 = "1.1";
  private static final String SOAP_12 = "1.2";

  /** "1.1", "1.2", or null for the default factory. */
  private final String version;

  /** The default factory. */
  public MessageFactoryImpl() {
    this.version = null;
  }

  /** A factory of messages of the SOAP version; an unknown version is an IllegalArgumentException. */
  public MessageFactoryImpl(String soapVersion) {
    // A null version throws NullPointerException from versionOf rather than
    // IllegalArgumentException.
    this.version = versionOf(soapVersion);
    if (version == null) {
      throw new IllegalArgumentException("Unknown SOAP version: " + soapVersion);
    }
  }

  public SOAPMessage createMessage() throws SOAPException {
    // The default factory makes SOAP 1.1 messages.
    return newMessage(version == null ? SOAP_11 : version);
  }

  public SOAPMessage createMessage(MimeHeaders headers, InputStream in) throws IOException, SOAPException {
    // With a null version, the content type alone decides the message's version.
    return readMessage(headers, in, version);
  }

  /** A new, empty message, with the properties. */
  public SOAPMessage createMessage(Map<String, Object> properties) throws SOAPException {
    return withProperties(createMessage(), properties);
  }

  /** A message read from the stream, with the properties. */
  public SOAPMessage createMessage(MimeHeaders headers, InputStream in, Map<String, Object> properties)
    throws IOException, SOAPException {
    return withProperties(createMessage(headers, in), properties);
  }

  public SOAPMessage createVersionedMessage(String soapVersion) throws SOAPException {
    // A null version falls back to the factory's own version. An unknown version is a
    // SOAPException here, not an IllegalArgumentException.
    return soapVersion == null ? createMessage() : newMessage(version(soapVersion));
  }

  public SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion)
    throws IOException, SOAPException {
    return soapVersion == null ? createMessage(headers, in) : readMessage(headers, in, version(soapVersion));
  }

  /** A new, empty message of the SOAP version, with the properties. */
  public SOAPMessage createVersionedMessage(String soapVersion, Map<String, Object> properties)
    throws SOAPException {
    return withProperties(createVersionedMessage(soapVersion), properties);
  }

  /** A message of the SOAP version read from the stream, with the properties. */
  public SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion,
                                            Map<String, Object> properties)
    throws IOException, SOAPException {
    return withProperties(createVersionedMessage(headers, in, soapVersion), properties);
  }

  private static SOAPMessage newMessage(String version) {
    // Called only with "1.1" or "1.2", so anything other than "1.1" is SOAP 1.2.
    return SOAP_11.equals(version) ? new Message11() : new Message12();
  }

  /**
   * The message read from the stream, of the version (or, if null, of the
   * version its content type names).
   */
  private static SOAPMessage readMessage(MimeHeaders headers, InputStream in, String version)
    throws IOException, SOAPException {
    if (headers == null) {
      // as SAAJ's factories do, a message given without headers is of the factory's version (SOAP 1.1 by default)
      headers = new MimeHeaders();
      headers.addHeader("Content-Type", SOAP_12.equals(version) ? "application/soap+xml" : "text/xml");
    }
    String[] contentTypes = headers.getHeader("Content-Type");
    // Only the first Content-Type header is used.
    String contentType = contentTypes == null ? null : contentTypes[0];
    String sent = contentType == null ? null : versionOfContentType(contentType);
    // A missing, unparsable or non-SOAP content type ends the read before the stream is touched.
    if (sent == null) {
      throw new ContentTypeException(BaseMessageBundle.getString(SAAJMessageBundle.class, "OWS-12140", contentType));
    }
    // Checked before the body is parsed, so a mismatch is reported without reading the stream.
    if (version != null && !version.equals(sent)) {
      throw new SOAPVersionMismatchException(
        BaseMessageBundle.getString(SAAJMessageBundle.class, "OWS-12141", sent, version));
    }
    // The version read from the content type equals the given version whenever one was given.
    return SOAP_11.equals(sent) ? new Message11(headers, in) : new Message12(headers, in);
  }

  /**
   * The SOAP version a content type names: text/xml is SOAP 1.1,
   * application/soap+xml SOAP 1.2; a multipart/related message is of the
   * version of its type (or, for XOP, of its start-info). Null for another
   * content type.
   */
  private static String versionOfContentType(String contentType) {
    ContentType type;
    try {
      type = new ContentType(contentType);
    } catch (ParseException e) {
      return null;
    }
    String baseType = type.getBaseType();
    if ("multipart/related".equalsIgnoreCase(baseType)) {
      // For 'multipart/related; type="text/xml"', the SOAP type is the type parameter. For XOP,
      // type is application/xop+xml and start-info names the SOAP type.
      baseType = type.getParameter("type");
      if ("application/xop+xml".equalsIgnoreCase(baseType)) {
        baseType = type.getParameter("start-info");
      }
      if (baseType == null) {
        return null;
      }
      // The parameter can carry its own parameters, so start-info="application/soap+xml; action=x"
      // is cut to "application/soap+xml".
      int semicolon = baseType.indexOf(';');
      baseType = (semicolon < 0 ? baseType : baseType.substring(0, semicolon)).trim();
    }
    // Compared ignoring case, so "Text/XML" is SOAP 1.1.
    if ("text/xml".equalsIgnoreCase(baseType)) {
      return SOAP_11;
    }
    if ("application/soap+xml".equalsIgnoreCase(baseType)) {
      return SOAP_12;
    }
    return null;
  }

  private static String version(String soapVersion) throws SOAPException {
    String version = versionOf(soapVersion);
    if (version == null) {
      throw new SOAPException("Unknown SOAP version: " + soapVersion);
    }
    return version;
  }

  /** "1.1" for "1.1" or "soap1.1", "1.2" for "1.2" or "soap1.2"; otherwise null. */
  private static String versionOf(String soapVersion) {
    // The "soap" prefix is case-sensitive, so "SOAP1.2" gives null. A null version throws
    // NullPointerException.
    String number = soapVersion.startsWith("soap") ? soapVersion.substring(4) : soapVersion;
    return SOAP_11.equals(number) || SOAP_12.equals(number) ? number : null;
  }

  private static SOAPMessage withProperties(SOAPMessage message, Map<String, Object> properties)
    throws SOAPException {
    // A null map leaves the message as it is. A given property replaces one of the same name
    // already set.
    if (properties != null) {
      for (Map.Entry<String, Object> property : properties.entrySet()) {
        message.setProperty(property.getKey(), property.getValue());
      }
    }
    return message;
  }
}
