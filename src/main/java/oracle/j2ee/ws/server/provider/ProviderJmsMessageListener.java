/*
 * Passes JMS-delivered SOAP requests to one fixed provider processor. The JmsMessageListener base
 * asks this class for the processor and class loader. initProviderContext builds a provider
 * message context for a request and sets the SOAP version on that same processor.
 */
package oracle.j2ee.ws.server.provider;

import javax.naming.NamingException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.server.JmsMessageListener;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.WebServiceUtils;
import oracle.webservices.provider.MessageContext;

public class ProviderJmsMessageListener extends JmsMessageListener {
    
    ClassLoader classLoader;
    ProviderProcessor processor;

    
    /**
     * Creates a listener that hands JMS messages to the given provider processor.
     * @param connectionFactoryJndiName
     * @param queueJndiName
     * @param processor
     * @param classLoader
     * @throws SOAPException
     * @throws NamingException
     */
    public ProviderJmsMessageListener(final String connectionFactoryJndiName, final String queueJndiName, ProviderProcessor processor, ClassLoader classLoader)
    throws SOAPException, NamingException {
        super(connectionFactoryJndiName, queueJndiName);
        this.processor = processor;
        this.classLoader = classLoader;
    }
    
    protected ClassLoader getClassLoader(WebServiceProcessor processor){
        return classLoader;
    }
    
    /**
     * The URL pattern is ignored and every request goes to the processor given to the constructor;
     * getClassLoader likewise returns the constructor's class loader whatever its argument.
     */
    protected WebServiceProcessor getProcessor(String urlPattern){
        return processor;
    }
    
    protected void initProviderContext(ProcessorContext processorContext) throws SOAPException{
        MessageContext providerMessageContext = new MessageContext();
        // The request's URL pattern serves as the provider's path info; the content type is added
        // only when the SOAP message is present.
        providerMessageContext.setProperty("transport.http.pathInfo", processorContext.getURLPattern());
        SOAPMessageContext soapMessageContext = processorContext.getMessageContext();
        SOAPMessage message = soapMessageContext.getMessage();
        if (message != null){
            providerMessageContext.setProperty("transport.http.contentType", 
                                               WebServiceUtils.getContentType(message.getMimeHeaders()));
        }
        soapMessageContext.setProperty("PROVIDER_MSG_CTX", providerMessageContext);
        SOAPVersion requestsSOAPVersion = 
            WebServiceUtils.getSOAPVersion(soapMessageContext.getMessage().getMimeHeaders());
        
        // default to SOAP 1.1 when the request's version is unknown
        processor.setSOAPVersion
            (requestsSOAPVersion == null ? SOAPVersion.SOAP_11 : requestsSOAPVersion);
    }

}
