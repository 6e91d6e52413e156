/*
 * Builds a WS-MetadataExchange GetMetadata request as a SOAP message: the GetMetadata element is
 * moved into the body, and WS-Addressing Action, To and ReplyTo headers are written in the
 * configured namespace. The SOAP version and addressing namespace default to SOAP 1.2 and the
 * 2005/08 namespace. The endpoint URL has to be set before getSOAPMessage, since the To header is
 * built from it.
 */
package oracle.j2ee.ws.server.mex;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.addressing.AddressingNamespace;
import oracle.j2ee.ws.common.addressing.api.AddressingBuilder;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;
import oracle.j2ee.ws.common.addressing.api.soap.SOAPAddressingProperties;
import oracle.j2ee.ws.server.mex.model.GetMetadata;
import oracle.webservices.soap.VersionedMessageFactory;

public class GetMetadataSOAPRequest extends MEXObject
{
    private String addressingNamespace = "http://www.w3.org/2005/08/addressing";
    private String soapVersion = "soap1.2";
    private String endpointURL = null;

    /**
     * Anonymous reply-to reference fixed to the 2005/08 namespace whatever an instance is set to;
     * it stays null if the anonymous URI fails to parse.
     */
    protected static final EndpointReference ANONYMOUS_EPR;
    static
    {
        EndpointReference anonEPR = null;
        try
        {
            AddressingBuilder addrBldr = AddressingNamespace.getAddressingBuilder( "http://www.w3.org/2005/08/addressing" );
            anonEPR = ( addrBldr.newEndpointReference( new URI( addrBldr.newAddressingConstants().getAnonymousURI() ) ) );
        }
        catch ( URISyntaxException e )
        {
            e.printStackTrace(); // should never happen
        }
        ANONYMOUS_EPR = anonEPR;
    }

    public GetMetadataSOAPRequest()
    {
    }

    /**
     * Lets callers pick another addressing namespace and SOAP version; the endpoint URL still has
     * to be set separately.
     */
    public GetMetadataSOAPRequest(String addressingNamespace, String soapVersion)
    {
        this.addressingNamespace = addressingNamespace;
        this.soapVersion = soapVersion;
    }

    public String getAddressingNamespace()
    {
        return addressingNamespace;
    }

    public void setAddressingNamespace( String addressingNamespace )
    {
        this.addressingNamespace = addressingNamespace;
    }

    public String getSoapVersion()
    {
        return soapVersion;
    }

    public void setSoapVersion( String soapVersion )
    {
        this.soapVersion = soapVersion;
    }

    public String getEndpointURL()
    {
        return endpointURL;
    }

    public void setEndpointURL( String endpointURL )
    {
        this.endpointURL = endpointURL;
    }

    public SOAPMessage getSOAPMessage( GetMetadata getMetadata )
            throws SOAPException
    {
        MessageFactory factory = MessageFactory.newInstance();
        // The cast needs the SAAJ factory in use to be a VersionedMessageFactory, otherwise it
        // throws ClassCastException; soapVersion chooses the envelope version.
        SOAPMessage message = ((VersionedMessageFactory)factory).createVersionedMessage(soapVersion);

        // The SOAPAction value is sent as a quoted string, as the SOAP 1.1 HTTP binding expects.
        message.getMimeHeaders().setHeader( "SOAPAction","\"http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata\"" );
        
        message.getSOAPPart().getEnvelope();
        SOAPBody soapBody = message.getSOAPBody();

        adoptChildNode( getMetadata.getElement(), soapBody );

        try
        {
            // This Action URI differs from the SOAPAction header only by its /Request suffix.
            AddressingProperties addrProps = getAddressingHeaders( "http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request" );
            ((SOAPAddressingProperties) addrProps).writeHeaders( message );
        }
        catch ( Exception e )
        {
            // Any failure while building or writing the headers surfaces as a
            // MetadataExchangeException that keeps the cause.
            throw new MetadataExchangeException( "Unable to add addressing headers.", e );
        }
        
        return message;
    }

    /**
     * Creates fresh properties on each call from the instance's namespace; ReplyTo is a new
     * anonymous reference in that namespace, not ANONYMOUS_EPR.
     */
    protected AddressingProperties getAddressingHeaders( String action )
            throws Exception
    {
        AddressingBuilder addressingBuilder = AddressingNamespace.getAddressingBuilder( this.getAddressingNamespace() );
        AddressingProperties addrProps = addressingBuilder.newAddressingProperties();
        addrProps.setAction( addressingBuilder.newURI( action ) );
        addrProps.setTo( addressingBuilder.newURI( this.getEndpointURL() ) );
        addrProps.setReplyTo( addressingBuilder.newEndpointReference( new URI( addressingBuilder.newAddressingConstants().getAnonymousURI() ) ) );

        return addrProps;
    }

}
