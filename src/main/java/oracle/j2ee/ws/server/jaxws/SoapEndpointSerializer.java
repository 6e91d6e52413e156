/*
 * Converts between SAAJ messages and Java values for one operation on the server side.
 * deserializeRequest turns the request's body wrapper, headers and attachments into an argument
 * array for reflective invocation, creating Holder instances for OUT and INOUT parameters.
 * populateResponse writes the return value and OUT holder contents back, and populateFault builds
 * a SOAP fault from a thrown exception. Each public method first calls createDatabindingSerializer
 * on the message it handles, before databindingSerializer is used. The inherited hooks that locate
 * wrapper elements and serialize single elements determine the body style.
 */
package oracle.j2ee.ws.server.jaxws;

import java.lang.reflect.Method;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.databinding.runtime.spi.SequenceWrapper;
import oracle.j2ee.ws.common.jaxws.HolderHelper;
import oracle.j2ee.ws.common.jaxws.ParameterInstance;
import oracle.j2ee.ws.common.jaxws.ParameterInstanceList;
import oracle.j2ee.ws.common.jaxws.runtime.BodyParameterWrapper;
import oracle.j2ee.ws.common.jaxws.runtime.FaultMapping;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.jaxws.runtime.ParameterMapping;
import oracle.j2ee.ws.common.jaxws.runtime.SoapInvocationSerializer;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * Concrete subclasses are pooled per SOAP body style by SoapEndpointSerializerManager.
 */
public abstract class SoapEndpointSerializer extends SoapInvocationSerializer{

    /**
     * Parameters are matched by position, so methodMapping.getParameters() needs an entry for
     * every Java parameter, in the same order.
     */
    public Object[] deserializeRequest(SOAPMessage request, OperationMapping methodMapping, Method method)
        throws DatabindingException, SOAPException {

        createDatabindingSerializer(request);

        Object[] params = new Object[method.getParameterTypes().length];

        SOAPElement wrapperElem = getInputParameterWrapper(request, methodMapping);
        // paramWrapper may be null; in that case each parameter is read from the message on its
        // own at the deserialize branch below.
        SequenceWrapper paramWrapper =  deserializeWrapper(methodMapping.getInputBodyParameters(), wrapperElem);

        for (int i = 0; i < params.length; i++) {
            Object value = null;
            ParameterMapping paramMapping = (ParameterMapping) methodMapping.getParameters().get(i);
            Class valueTypeClass = method.getParameterTypes()[i];
            // setup the OUT and INOUT parameters
            if (paramMapping.isOUT() || paramMapping.isINOUT()) {
                // For holders, the value type is the Holder's first type argument, e.g.
                // Holder<String> deserializes a String.
                valueTypeClass = paramMapping.getJavaType().getTypeArguments()[0].getRawType();
                try {
                    // create an instance of OUT parameter
                    params[i] = method.getParameterTypes()[i].newInstance();
                } catch (Exception e) {
                    throw new DatabindingException("error creating the Holder", e);
                }
                // OUT-only holders stay empty for the implementation to fill, while INOUT holders
                // fall through so the incoming value is read.
                if (!paramMapping.isINOUT()) {
                    // for OUT parameter, no need to deserialize.
                    continue;
                }
            }

            // deserialize the parameter

            if (isMimeAttachment(paramMapping, paramWrapper)) {
                // attachment parameter
                value = getDanglingMimeAttachment(request, paramMapping, valueTypeClass);

            } else {

                QName elemName = paramMapping.getElementName();
                // Header parameters, and all parameters when there is no wrapper, are read
                // directly from the message; the rest are looked up by element name inside the
                // deserialized wrapper.
                if ((paramWrapper == null) || (paramMapping.isSoapHeader())) {
                    value = deserialize(paramMapping, valueTypeClass, request, wrapperElem);
                } else {
                    value = getChildElementValue(paramWrapper, valueTypeClass, elemName);
                }
            }

            // set param object
            if (paramMapping.isINOUT()) {
                try {
                    HolderHelper.setValue(params[i], value);
                } catch (Exception e) {
                    throw new DatabindingException("error creating the Holder", e);
                }
            } else {
                // IN Type
                params[i] = value;
            }
        }

        return params;
    }

    /**
     * Header and attachment values are written to the response at once, while body values are
     * collected in paramList and written in a single pass at the end.
     */
    public void populateResponse(SOAPMessage response, OperationMapping methodMapping, Method method,
                                 Object returnValue, Object[] args) throws DatabindingException, SOAPException {
        createDatabindingSerializer(response);

        BodyParameterWrapper paramWrapper = methodMapping.getOutputBodyParameters();
        ParameterInstanceList paramList =
            new ParameterInstanceList(paramWrapper, (SequenceWrapper) createSequenceWrapper(paramWrapper));

        ParameterMapping returnMapping = methodMapping.getReturnValue();

        // Compares type names to detect a void method; a void method contributes no return
        // element.
        if (!method.getReturnType().getName().equals(void.class.getName())) {
            if (isMimeAttachment(returnMapping, paramWrapper)) {
                // attachment parameter
                addDanglingAttachment(response, returnMapping, returnValue, true);

            } else if (returnMapping.isSoapHeader()) {
                databindingSerializer.serialize(returnMapping.getElementName(), returnValue,
                                                returnMapping.getJavaType().getRawType(), response.getSOAPHeader());
            } else {
                paramList.setElementValue(returnMapping.getElementName(), returnValue);
            }
        }
        for (int i = 0; i < args.length; i++) {
            ParameterMapping paramMapping = (ParameterMapping) methodMapping.getParameters().get(i);
            if (paramMapping.isOUT()) {
                if (isMimeAttachment(paramMapping, paramWrapper)) {
                    // attachment parameter
                    addDanglingAttachment(response, paramMapping, args[i], false);
                    continue;
                }
                QName elemName = paramMapping.getElementName();
                Class paramType = method.getParameterTypes()[i];

                // The written type is the holder's first type argument, not the Holder class
                // itself.
                paramType = paramMapping.getJavaType().getTypeArguments()[0].getRawType();

                //extract OUT parameter value from Holder
                Object value = null;
                try {
                    value = HolderHelper.getValue(args[i]);
                } catch (Exception e) {
                    throw new DatabindingException("error processing the Holder " + args[i], e);
                }
                if (paramMapping.isSoapHeader()) {
                    databindingSerializer.serialize(elemName, value, paramType, response.getSOAPHeader());
                } else {
                    paramList.setElementValue(elemName, value);
                }
            }
        }

        // With a wrapper instance the whole sequence is serialized as one element under the SOAP
        // body; otherwise each collected element is serialized into the output wrapper element
        // located by the subclass.
        if (paramList.getWrapperInstance() != null) {
            databindingSerializer.serializeSequenceWrapper(paramWrapper.getElementName(), paramList.getWrapperInstance(),
                                                           response.getSOAPBody());
        } else {
            SOAPElement wrapperElem = getOutputParameterWrapper(response, methodMapping);

            List<ParameterInstance> elements = paramList.getElementList();

            for (int j = 0; j < elements.size(); j++) {
                ParameterInstance element = (ParameterInstance) elements.get(j);
                serialize(element, wrapperElem);
            }
        }
    }


    /**
     * The fault code is always the Server code of the resolved SOAP version, and the fault string
     * is the exception message, or its toString() when the message is null.
     */
    public SOAPFault populateFault(SOAPMessage response, Throwable ex, FaultMapping faultMapping)
        throws DatabindingException, SOAPException {
        createDatabindingSerializer(response);

        SOAPFault soapFault = response.getSOAPBody().addFault();


        // set fault string
        String faultString = ex.getMessage();
        if (faultString == null) {
            faultString = ex.toString();
        }

        // Constants come from the configured enveloping style; if none resolve, the namespace of
        // the response envelope picks the SOAP version instead.
        MessageEnvelopingStyle ver = runtimeMapping.getEnvelopingStyle();
        SOAPEnvelopeConstants envConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(ver);
        if (envConstants == null){
            SOAPVersion messageVersion = SOAPVersion.getSOAPVersionForNamespace(response.getSOAPPart().getEnvelope().getNamespaceURI());
            envConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(messageVersion);
        }

        soapFault.setFaultCode(envConstants.getQNameFaultCodeServer());
        soapFault.setFaultString(faultString);

        // set fault detail

        Detail detail = soapFault.addDetail();
        QName tagName = faultMapping.getElementName();

        // Two detail forms exist: a fault bean obtained from its getter and serialized under the
        // mapping's element name, skipped when null; or one child element holding an unqualified
        // element per non-null property value.
        if (faultMapping.isFaultBeanWrapper()) {
            Object faultBean = null;
            try {
                faultBean = faultMapping.getFaultBeanGetter().invoke(ex);
            } catch (Exception e) {
                throw new DatabindingException("Unable to get Fault Detail Infomation", e);
            }

            if (faultBean != null) {
                databindingSerializer.serialize(tagName, faultBean, faultMapping.getFaultBeanType(), detail);
            }
        } else {
            SOAPElement content = detail.addChildElement(tagName.getLocalPart(), tagName.getPrefix(), tagName.getNamespaceURI());
            for (String propName : faultMapping.getPropertyGetters().keySet()) {
                Method propGetter = (Method) faultMapping.getPropertyGetters().get(propName);
                Object propValue = null;
                try {
                    // Each property getter is invoked on the exception itself, and any reflection
                    // failure is reported as a DatabindingException.
                    propValue = propGetter.invoke(ex);
                } catch (Exception e) {
                    throw new DatabindingException("Unable to get Fault Detail Infomation", e);
                }
                if (propValue != null) {
                    databindingSerializer.serialize(new QName(propName), propValue, propGetter.getReturnType(), content);
                }
            }

        }

        return soapFault;

    }

}
