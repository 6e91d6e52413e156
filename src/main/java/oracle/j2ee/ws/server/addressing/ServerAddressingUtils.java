/*
 * Reads named properties from a message context that may be a JAX-RPC MessageContext, a provider
 * MessageContext or a plain Map. On that lookup it builds helpers that fetch the addressing
 * builder and the outbound addressing properties, choose SOAP 1.1 or 1.2 from the HTTP content
 * type, and copy a fixed set of addressing properties from a SOAP context into a provider context.
 */
package oracle.j2ee.ws.server.addressing;

import java.util.Map;
import java.util.logging.Logger;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.addressing.api.AddressingBuilder;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.webservices.soap.VersionedMessageFactory;

public class ServerAddressingUtils {
    private static final Logger LOG = Logger.getLogger(ServerAddressingUtils.class.getName());

    /**
     * Checks the three context kinds in order. Any other object, null included, yields null rather
     * than an exception, so callers such as the typed getters below can return null and must
     * handle it.
     */
    public static Object getProperty(Object messageContext, String propertyName) {
        if (messageContext instanceof MessageContext) {
            return ((MessageContext)messageContext).getProperty(propertyName);
        }
        if (messageContext instanceof oracle.webservices.provider.MessageContext) {
            return ((oracle.webservices.provider.MessageContext)messageContext).getProperty(propertyName);
        }
        if (messageContext instanceof Map) {
            return ((Map)messageContext).get(propertyName);
        }
        return null;
    }

    public static AddressingBuilder getAddressingBuilder(Object context) {
        return (AddressingBuilder) getProperty(context, "oracle.j2ee.ws.common.addressing.AddressingBuilder");
    }

    public static AddressingProperties getOutboundAddressingProperties(Object msgContext) {
        return (AddressingProperties) getProperty(msgContext, "outgoing.addressing.properties");
    }

    /**
     * Defaults to SOAP 1.2 when no content type is set, and logs a warning. Only the prefix is
     * compared, so "application/soap+xml; charset=utf-8" gives true and "text/xml; charset=utf-8"
     * gives false.
     */
    public static boolean isSOAP12(Object messageContext) {
        String contentType = (String) getProperty(messageContext, "transport.http.contentType");
        boolean soap12 = true;
        if (contentType != null) {
            soap12 = contentType.startsWith("application/soap+xml");
        } else {
            LOG.warning("No content type in message context");
        }
        return soap12;
    }

    /**
     * Builds an empty message in the same SOAP version as the incoming one, decided by isSOAP12. A
     * context without a content type therefore gets a SOAP 1.2 message.
     */
    public static SOAPMessage createSameVersionMessage(Object messageContext) throws SOAPException {
        MessageFactory mf = new MessageFactoryImpl();
        boolean soap12 = isSOAP12(messageContext);

        SOAPMessage msg;
        if (soap12) {
            msg = ((VersionedMessageFactory) mf).createVersionedMessage("soap1.2");
        } else {
            msg = ((VersionedMessageFactory) mf).createVersionedMessage("soap1.1");
        }
        return msg;
    }

    /**
     * Copies six properties by name. A property missing from the SOAP context is still passed to
     * the provider context, as whatever getProperty returns for it, rather than being skipped.
     */
    public static void copyAddressingPropertiesToProvider(SOAPMessageContext soapMessageContext, oracle.webservices.provider.MessageContext providerMessageContext) {
        copyProperty("oracle.j2ee.ws.common.addressing.AddressingBuilder", soapMessageContext, providerMessageContext);
        copyProperty("incoming.addressing.properties", soapMessageContext, providerMessageContext);
        copyProperty("outgoing.addressing.properties", soapMessageContext, providerMessageContext);
        copyProperty("oracle.j2ee.ws.common.async.RequestorFactory", soapMessageContext, providerMessageContext);
        copyProperty("oracle.j2ee.ws.common.addressing.ReplyToRequester", soapMessageContext, providerMessageContext);
        copyProperty("oracle.j2ee.ws.common.addressing.FaultToRequester", soapMessageContext, providerMessageContext);
    }

    private static void copyProperty(String propertyName, SOAPMessageContext soapMessageContext, oracle.webservices.provider.MessageContext providerMessageContext) {
        providerMessageContext.setProperty(propertyName, soapMessageContext.getProperty(propertyName));
    }
}
