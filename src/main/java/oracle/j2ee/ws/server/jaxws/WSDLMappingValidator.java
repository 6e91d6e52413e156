/*
 * Checks that a service endpoint interface mapping agrees with a WSDL port. The constructor
 * resolves the port once. validate then compares the port's SOAP enveloping style with the
 * mapping's protocol binding and walks each operation of the port, pairing it with a method
 * mapping by operation name. For each pair it checks that every input and output part, or every
 * element wrapped in a document-wrapper part, has a matching Java parameter or return value.
 * Problems are collected in a shared list rather than thrown one at a time, and validate raises
 * them together in a single WsdlValidationException at the end.
 */
package oracle.j2ee.ws.server.jaxws;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.jaxws.runtime.WSDLMessagePart;
import oracle.j2ee.ws.common.jaxws.runtime.WSDLOperation;
import oracle.j2ee.ws.common.jaxws.runtime.WSDLPort;
import oracle.j2ee.ws.common.mapping.MethodOperationMapping;
import oracle.j2ee.ws.common.mapping.ParamPartMapping;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.mapping.WsdlReturnValueMapping;
import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.tools.api.ValidationDescription;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlValidationException;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ElementSchemaElement;

/** 
 * 
 *  WSDLMappingValidator validates the mapping between
 *  a Java Service Endpoint Interface and a WSDL document.
 * 
 */
public class WSDLMappingValidator {

    private Definition wsdl;
    private ServiceEndpointInterfaceMapping sei;
    private WSDLPort wsdlPort;
    /**
     * Accumulates the problems found by validateBinding and the per-part checks; nothing in this
     * class clears it, so entries from an earlier validate call on the same instance remain.
     */
    private List<ValidationDescription> errors;
    
    public WSDLMappingValidator(Definition wsdl, ServiceEndpointInterfaceMapping sei) {
        this.wsdl = wsdl;
        this.sei = sei;
        QName serviceName = sei.getWsdlServiceName();
        QName portName =  (sei.getPort() != null )
        			? sei.getPort().getName() : null;
        // The port is looked up by the mapping's WSDL service name and the local part of its port
        // name; when the mapping has no port, null is passed as the port name.
        wsdlPort = WSDLPort.create(wsdl, serviceName, (portName != null) ? portName.getLocalPart() : null);
        errors = new ArrayList<ValidationDescription>();
    }

    public boolean validate() throws ValidationException {
        if (wsdlPort == null) {
            // no port of the WSDL matches; processUserSuppliedWsdl falls back or reports it
            return true;
        }
        // The binding mismatch is recorded before the operations are checked, so it comes first in
        // the thrown error list.
        validateBinding();

        for (WSDLOperation wsdlOperation : wsdlPort.getOperations()) {
            // Operations with no matching method mapping, including overloaded operation names,
            // are skipped without adding an error.
            MethodOperationMapping methodMapping = findMapping(wsdlOperation);
            if (methodMapping != null) {
                validateOperation(wsdlOperation, methodMapping);
            }
        }

        // All collected problems are reported at once; with an empty list validate just returns
        // true.
        if (!errors.isEmpty()) {
            throw new WsdlValidationException(errors.toArray(new ValidationDescription[errors.size()]));
        }
        return true;
    }

    /**
     * A part declared with an element is compared by full QName against the parameter's element
     * name. A type-based part instead compares its part name with only the local part, so part
     * "id" matches a parameter element {urn:x}id whatever its namespace.
     */
    private boolean matchName(WSDLMessagePart part, ParamPartMapping param) {
        if (part.getElementName() != null) {
            return part.getElementName().equals(param.getElementName());
        }
        return part.getPartName().equals(param.getElementName().getLocalPart());
    }

    // TODO, this does not check namespace URIs correctly
    // accidentally the QName.equals helps us out
    private boolean partExists(boolean isInput, WSDLMessagePart part, MethodOperationMapping methodMapping) {
        // A part matches only a parameter of the same direction and the same placement: a header
        // part is compared only with header-mapped parameters, and a body part only with
        // body-mapped ones.
        boolean isHeader = part.getPartBinding().isHeader();
        for (ParamPartMapping param : methodMapping.getParamPartMapping()) {

            if (isInput && param.isIN()) {
                if (isHeader && param.isSoapHeader()) {
                    if (matchName(part, param))
                        return true;
                    // A header parameter whose name differs moves on to the next parameter rather
                    // than falling through to the body comparison below.
                    continue;
                }
                if (!isHeader && !param.isSoapHeader())
                    if (matchName(part, param))
                        return true;
            }

            else if (!isInput && param.isOUT()) {
                if (isHeader && param.isSoapHeader()) {
                    if (matchName(part, param))
                        return true;
                    continue;
                }
                if (!isHeader && !param.isSoapHeader())
                    if (matchName(part, param))
                        return true;
            }
        }

        // On output the return value is tried last, and only when its header flag equals the
        // part's; input parts never match the return value.
        WsdlReturnValueMapping ret = methodMapping.getWsdlReturnValueMapping();
        if (!isInput && ret != null && isHeader == ret.isSoapHeader()) {
            if (matchName(part, ret))
                return true;
        }
        return false;
    }

    /**
     * Receives bare names of a wrapper element's children, so only the local part of each body
     * parameter's element name is compared and header parameters are ignored.
     */
    private boolean paramExists(boolean isInput, String name, MethodOperationMapping methodMapping) {
        for (ParamPartMapping param : methodMapping.getParamPartMapping()) {
            if (param.isSoapHeader())
                continue;
            if (isInput && param.isIN()) {
                if (name.equals(param.getElementName().getLocalPart())) {
                    return true;
                }
            }
            else if (!isInput && param.isOUT()) {
                if (name.equals(param.getElementName().getLocalPart())) {
                    return true;
                }
            }
        }

        WsdlReturnValueMapping ret = methodMapping.getWsdlReturnValueMapping();
        if (!isInput && ret != null && !ret.isSoapHeader() ) {
            if (name.equals(ret.getElementName().getLocalPart()))
                return true;
        }
        return false;
    }

    private void checkParamPart(boolean isInput, WSDLMessagePart part, MethodOperationMapping methodMapping) {
        // The tag shown in the error is the element QName when the part has one, otherwise its
        // part name.
        Object tag = part.getElementName() != null ? part.getElementName() : part.getPartName();

        if (!partExists(isInput, part, methodMapping)) {
            ValidationDescription desc =
                    new ValidationDescription("OWS-00539",
                                              new Object[] { methodMapping.getJavaMethodName(), tag, part.getPartBinding() });
            errors.add(desc);
        }
    }

    /**
     * Reports wrapped children with the Body binding because wrapped elements come from a body
     * part.
     */
    private void checkWrappedParam(boolean isInput, String name, MethodOperationMapping methodMapping) {
        if (!paramExists(isInput, name, methodMapping)) {
            ValidationDescription desc =
                    new ValidationDescription("OWS-00539",
                                              new Object[] { methodMapping.getJavaMethodName(), name,
                                                             WSDLMessagePart.PartBinding.Body });
            errors.add(desc);
        }
    }

    /**
     * Header parts are matched against header parameters. Body parts are matched whole for
     * document-bare and RPC-literal styles, while for document-wrapper each child element of the
     * wrapper is matched instead. A null input list returns early, so the output parts of that
     * operation are then not checked.
     */
    private void validateOperation(WSDLOperation wsdlOperation, MethodOperationMapping methodMapping) {
        // input
        if (wsdlOperation.getInputParts() == null)
            return;

        for (WSDLMessagePart part : wsdlOperation.getInputParts()) {
            switch (part.getPartBinding()) {
                case Header:
                    checkParamPart(true, part, methodMapping);
                    break;
                case Body:
                    // The body style comes from the method mapping rather than the WSDL, and input
                    // and output may use different styles.
                    switch (methodMapping.getInputSoapBodyStyle()) {
                        case DocumentBare:
                            checkParamPart(true, part, methodMapping);
                            break;
                        case RpcLiteral:
                            checkParamPart(true, part, methodMapping);
                            break;
                        case DocumentWrapper:
                            checkDocumentWrapper(true, part, methodMapping);
                            break;
                    }
                    break;
            }
        }

        // output
        if (wsdlOperation.getOutputParts() == null)
            return;

        for (WSDLMessagePart part : wsdlOperation.getOutputParts()) {
            switch (part.getPartBinding()) {
                case Header:
                    checkParamPart(false, part, methodMapping);
                    break;
                case Body:
                    switch (methodMapping.getOutputSoapBodyStyle()) {
                        case DocumentBare:
                            checkParamPart(false, part, methodMapping);
                            break;
                        case RpcLiteral:
                            checkParamPart(false, part, methodMapping);
                            break;
                        case DocumentWrapper:
                            checkDocumentWrapper(false, part, methodMapping);
                            break;
                    }
            }
        }
    }

    private void checkDocumentWrapper(boolean isInput, WSDLMessagePart part, MethodOperationMapping methodMapping) {
        List<ElementSchemaElement> wrappees = part.getWrappedElements();

        // A part with no wrapped-element list contributes no checks.
        if (wrappees == null)
            return;

        for (ElementSchemaElement wrappee : wrappees) {
            String name = wrappee.getName();
            // An element given by reference has no name of its own, so the local part of its
            // referenced QName is used.
            if ( name == null && wrappee.getRefAsQName() != null )
                name = wrappee.getRefAsQName().getLocalPart();
            checkWrappedParam(isInput, name, methodMapping);
        }

    }

    /**
     * Matches on the WSDL operation name recorded in each mapping and returns the first hit. When
     * the port reports the name as overloaded, every mapping is skipped with a warning logged per
     * mapping, and null is returned so the operation is left unvalidated.
     */
    private MethodOperationMapping findMapping(WSDLOperation wsdlOperation) {
        for (MethodOperationMapping mapping : sei.getMethodOperationMapping()) {
            if (wsdlPort.overloadedOperation(wsdlOperation.getName())) {
                CommonMessages.warningOverloadedWSDLOperation(wsdlOperation.getName());
                continue; // we do not attempt to validate overloaded methods
            }
            if (wsdlOperation.getName().equals(mapping.getWsdlOperation()))
                return mapping;
        }
        return null;
    }

    private void validateBinding() {
        MessageEnvelopingStyle wsdlEnvelopingStyle = wsdlPort.getEnvelopingStyle();
        String protocolBindingUri = sei.getProtocolBindingUri();

        // If either the WSDL enveloping style or the mapping's binding URI is absent, nothing is
        // compared.
        if ((wsdlEnvelopingStyle != null) && (protocolBindingUri != null)) {

            MessageEnvelopingStyle javaEnvelopingStyle = AnnotationHelper.getEnvelopingStyle(protocolBindingUri);

            // if WSDL and class files differ, report an error
            // only compared when both are SOAP bindings
            if (wsdlEnvelopingStyle.isSOAP() && javaEnvelopingStyle.isSOAP()) {
                // Relies on MessageEnvelopingStyle equality, so two differing SOAP styles yield
                // one OWS-00538 entry naming the binding URI and the WSDL style.
                if (!wsdlEnvelopingStyle.equals(javaEnvelopingStyle)) {
                    ValidationDescription desc =
                            new ValidationDescription("OWS-00538",
                                                      new Object[] { protocolBindingUri, wsdlEnvelopingStyle });
                    errors.add(desc);
                }
            }
        }
    }

}
