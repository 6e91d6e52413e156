/*
 * Serializer for document/literal bare messages: input parameters are read from, and output
 * parameters written as, direct children of the SOAP Body, so no wrapper element is looked up or
 * created and the operation mapping is not consulted.
 */
package oracle.j2ee.ws.server.jaxws;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;

public class DocumentBareEndpointSerializer extends SoapEndpointSerializer {

    /**
     * The parameters are serialized as children of the Body element itself. 
     */
    @Override
    protected SOAPElement getInputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping) throws SOAPException {
        return soap.getSOAPBody();
    }
    @Override
    protected SOAPElement getOutputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping) throws SOAPException {
        return soap.getSOAPBody();
    }
    
}
