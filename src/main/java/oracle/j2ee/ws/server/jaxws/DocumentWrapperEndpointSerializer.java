/*
 * Serializer for document/literal wrapped messages. Input parameters are read from beneath the
 * first Body child that matches the operation's input element name, and output parameters go under
 * a new wrapper element added to the response Body. Repeated-element values are handled by the
 * base class's wrapped variants, using the inherited databinding serializer.
 */
package oracle.j2ee.ws.server.jaxws;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.jaxws.ParameterInstance;
import oracle.j2ee.ws.common.jaxws.SoapMessageHelper;
import oracle.j2ee.ws.common.jaxws.runtime.GenericJavaType;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.jaxws.runtime.ParameterMapping;

public class DocumentWrapperEndpointSerializer extends SoapEndpointSerializer {

    /**
     * Namespace prefix bound to the output namespace on the created response wrapper element.
     */
    public static final String PREFIX = "ns0";
    
    @Override
    protected SOAPElement getInputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping) throws SOAPException {
        QName inputName = methodMapping.getInputBodyParameters().getElementName();
        // Returns null when no Body child has the input element name.
        return SoapMessageHelper.getFirstChildElement(soap.getSOAPBody(), inputName);
    }
    @Override
    protected SOAPElement getOutputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping) throws SOAPException {
        QName outputName = methodMapping.getOutputBodyParameters().getElementName();
        // Each call appends a new element to the Body; for example, an output element with local
        // part echoResponse becomes ns0:echoResponse in the output namespace.
        return soap.getSOAPBody().addChildElement(outputName.getLocalPart(), PREFIX, outputName.getNamespaceURI());        
    }
    
    protected void serializeMultipleElements(GenericJavaType valueType, ParameterInstance element, SOAPElement wrapperElem) throws DatabindingException {        
        serializeWrappedMultipleElements(databindingSerializer, valueType, element, wrapperElem);
    }

    protected Object deserializeMultipleElements(ParameterMapping paramMapping, GenericJavaType valueType, SOAPElement wrapperElem) throws SOAPException, DatabindingException {
        return deserializeWrappedMultipleElements(databindingSerializer, paramMapping, valueType, wrapperElem);
    }

}
