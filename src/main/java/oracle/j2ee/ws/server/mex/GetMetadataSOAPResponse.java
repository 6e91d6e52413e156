/*
 * Turns a GetMetadata response message into a Metadata model. The first child of the SOAP body is
 * read as the Metadata element and parsed by MetadataModelBuilder, using the addressing namespace
 * found in the message's own headers.
 */
package oracle.j2ee.ws.server.mex;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.addressing.AddressingUtils;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.server.mex.model.Metadata;

import org.w3c.dom.Element;

public class GetMetadataSOAPResponse extends MEXObject
{
    private Metadata metadata = null;
    
    public GetMetadataSOAPResponse()
    {
    }

    /**
     * Parses right away, so a bad message fails here in the constructor.
     */
    public GetMetadataSOAPResponse( SOAPMessage responseMessage )
    {
        buildMetadataFromResponse( responseMessage );
    }

    public Metadata getMetadata()
    {
        return metadata;
    }

    public void setMetadata( Metadata metadata )
    {
        this.metadata = metadata;
    }
    
    public void buildMetadataFromResponse( SOAPMessage responseMessage )
    {
        MetadataModelBuilder builder = new MetadataModelBuilder();
        
        Element metadataElement = getMetadataElement( responseMessage );
        
        AddressingProperties addressingHeader = AddressingUtils.getAddressingProperties( responseMessage );
        
        // The response's addressing namespace selects how the builder reads the element; the
        // result replaces any earlier metadata.
        metadata = builder.buildMetadataModel( metadataElement, addressingHeader.getNamespaceURI() );
    }
    
    private Element getMetadataElement( SOAPMessage responseMessage )
    {
        Element metadataElement = null;
        
        try
        {
            SOAPBody body = responseMessage.getSOAPBody();
            metadataElement = getFirstChild( body );
        }
        catch ( SOAPException e )
        {
            throw new MetadataExchangeException( "Unable to get the Metadata element from the SOAPMessage.", e );
        }
        
        return metadataElement;
    }
}
