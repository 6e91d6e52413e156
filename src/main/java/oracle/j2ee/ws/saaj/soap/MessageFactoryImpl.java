package oracle.j2ee.ws.saaj.soap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.webservices.soap.VersionedMessageFactory;

/**
 * The product's SAAJ message factory, on the SAAJ implementation of the
 * class path. A factory made for a SOAP version ("1.1", "1.2", "soap1.1" or
 * "soap1.2") makes messages of that version; the default factory makes SOAP
 * 1.1 messages and reads messages of the version their content type names.
 * The properties given with a message (such as "SOAPMessageXmlFormat" or
 * "streaming.props") are set on it as message properties.
 */
public class MessageFactoryImpl extends VersionedMessageFactory {
  /** The SAAJ implementation's factory of each protocol, made once. */
  private static final Map<String, MessageFactory> FACTORIES = new ConcurrentHashMap<String, MessageFactory>();

  private final String protocol;

  /** The default factory. */
  public MessageFactoryImpl() {
    this.protocol = null;
  }

  /** A factory of messages of the SOAP version; an unknown version is an IllegalArgumentException. */
  public MessageFactoryImpl(String soapVersion) {
    this.protocol = protocolOf(soapVersion);
    if (protocol == null) {
      throw new IllegalArgumentException("Unknown SOAP version: " + soapVersion);
    }
  }

  public SOAPMessage createMessage() throws SOAPException {
    return newFactory(protocol == null ? SOAPConstants.SOAP_1_1_PROTOCOL : protocol).createMessage();
  }

  public SOAPMessage createMessage(MimeHeaders headers, InputStream in) throws IOException, SOAPException {
    return newFactory(protocol == null ? SOAPConstants.DYNAMIC_SOAP_PROTOCOL : protocol).createMessage(headers, in);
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
    return soapVersion == null ? createMessage() : newFactory(protocol(soapVersion)).createMessage();
  }

  public SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion)
    throws IOException, SOAPException {
    return soapVersion == null ? createMessage(headers, in)
           : newFactory(protocol(soapVersion)).createMessage(headers, in);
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

  private static String protocol(String soapVersion) throws SOAPException {
    String protocol = protocolOf(soapVersion);
    if (protocol == null) {
      throw new SOAPException("Unknown SOAP version: " + soapVersion);
    }
    return protocol;
  }

  /** The SAAJ protocol of a SOAP version ("1.1" or "soap1.1", "1.2" or "soap1.2"), or null. */
  private static String protocolOf(String soapVersion) {
    String number = soapVersion.startsWith("soap") ? soapVersion.substring(4) : soapVersion;
    if ("1.1".equals(number)) {
      return SOAPConstants.SOAP_1_1_PROTOCOL;
    }
    if ("1.2".equals(number)) {
      return SOAPConstants.SOAP_1_2_PROTOCOL;
    }
    return null;
  }

  private static MessageFactory newFactory(String protocol) throws SOAPException {
    MessageFactory factory = FACTORIES.get(protocol);
    if (factory == null) {
      factory = MessageFactory.newInstance(protocol);
      FACTORIES.put(protocol, factory);
    }
    return factory;
  }

  private static SOAPMessage withProperties(SOAPMessage message, Map<String, Object> properties)
    throws SOAPException {
    if (properties != null) {
      for (Map.Entry<String, Object> property : properties.entrySet()) {
        message.setProperty(property.getKey(), property.getValue());
      }
    }
    return message;
  }
}
