/*
 * Applies and enforces WS-Addressing on a server endpoint's interceptor chain. On a request it
 * detects the addressing namespace and parses the headers into an AddressingPropertiesImpl that is
 * stored on the context. It answers with a SOAP fault and returns false when headers are absent
 * but required, malformed, missing an Action, or missing a MessageID on a request-response
 * operation. On a response it fills in a missing Action and MessageID and writes the headers,
 * unless addressing is off or the response already has them. Both directions decide enablement
 * from config, the message properties and then the provider port's JAX-WS settings.
 */
package oracle.j2ee.ws.server.addressing;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.OperationType;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.InterceptorContext;
import oracle.fabric.common.PolicyEnforcementException;
import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.addressing.AbstractAddressingInterceptor;
import oracle.j2ee.ws.common.addressing.AddressingNamespace;
import oracle.j2ee.ws.common.addressing.AddressingPropertiesImpl;
import oracle.j2ee.ws.common.addressing.AddressingSOAPFault;
import oracle.j2ee.ws.common.addressing.api.AddressingBuilder;
import oracle.j2ee.ws.common.addressing.api.AddressingConstants;
import oracle.j2ee.ws.common.addressing.api.AddressingException;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.soap.SOAPAddressingProperties;
import oracle.j2ee.ws.common.transport.ResponseStatus;
import oracle.j2ee.ws.saaj.soap.soap11.Message11;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModel;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.webservices.addressing.AddressingHelper;

public class ServerWSAddressingInterceptor extends AbstractAddressingInterceptor {

	@Override
	public boolean processRequest(InterceptorContext<SOAPMessage> context) {
		SOAPMessage req = (SOAPMessage) context.getRequestMessage();
		if (req == null) {
			return true;
		}

		String addressingNS = hasAddressingHeaders(req);
		// Faults are built in the request's SOAP version: a Message11 request gets a SOAP 1.1
		// fault, and any other request gets SOAP 1.2.
		String soapVersion = req instanceof Message11 ? "soap1.1" : "soap1.2"; //$NON-NLS-1$ //$NON-NLS-2$

		if (addressingNS == null) {
			// no addressing headers in request - check if required
			if (!isAddressingRequired(context)) {
				return true;
			}

			// With no headers present there is no request namespace to echo, so this fault uses
			// the default addressing namespace.
			SOAPMessage fault = AddressingSOAPFault.createAddressingAbsentFault(
					soapVersion, AddressingNamespace.getDefaultNamespace());
			context.setResponseMessage(fault);
			InternalMessageProperties.setResponseStatus(context, ResponseStatus.FAULT);
			return false;
		}

		// Read the addressing headers and fault if they are invalid
		List<QName> list = new ArrayList<QName>();
		AddressingPropertiesImpl propImpl = new AddressingPropertiesImpl(
				addressingNS, true);
		AddressingException ae = propImpl.readHeaders(req, list);
		// Both values are stored before the error check, so the parsed properties and the
		// namespace stay on the context even when a fault is returned. getWSANamespace later falls
		// back to this namespace.
		context.setProperty( "incoming.addressing.properties", propImpl);
		context.setProperty( "incoming.addressing.namespace", addressingNS );
		if (ae != null) {
			SOAPMessage fault = AddressingSOAPFault
					.createAddressingFaultFromException(propImpl, soapVersion,
							addressingNS, ae);
			context.setResponseMessage(fault);
			InternalMessageProperties.setResponseStatus(context, ResponseStatus.FAULT);
			return false;
		}
		if (isAddressingRequired(context)) {
			// Once addressing is required, an Action header is mandatory for every operation,
			// whatever its exchange pattern.
			if (propImpl.getAction() == null
					|| propImpl.getAction().toString() == null) {
				SOAPMessage fault = AddressingSOAPFault
						.createAddressingActionRequiredFault(propImpl,
								soapVersion,
								AddressingNamespace.getDefaultNamespace());
				context.setResponseMessage(fault);
				InternalMessageProperties.setResponseStatus(context, ResponseStatus.FAULT);
				return false;
			}

			WebServiceEndpointModel endpoint = (WebServiceEndpointModel)
					context.getProperty("oracle.integration.platform.web.service.endpoint");
			if (endpoint != null) {
				WebServiceOperationModel info = endpoint.getOperationModelFromInputMessage(req);
				// A MessageID is demanded only when the endpoint model matches the request to a
				// request-response operation. One-way requests, and requests with no endpoint or
				// no matching operation, pass without one.
				if (info != null
						&& info.getMessageExchangePattern() == OperationType.REQUEST_RESPONSE
				) {
					if (propImpl.getMessageID() == null || propImpl.getMessageID().toString() == null) {
						SOAPMessage fault = AddressingSOAPFault.createAddressingMessageIDRequiredFault(propImpl,
								soapVersion, AddressingNamespace.getDefaultNamespace());
						context.setResponseMessage(fault);
						InternalMessageProperties.setResponseStatus(context, ResponseStatus.FAULT);
						return false;
					}
				}
			}
		}

		// The QNames that readHeaders collected in list are appended to the context's
		// processed-headers list when the context carries one. Without that list they are not
		// recorded anywhere.
		List<QName> processedHeaders = (List<QName>)context.getProperty("oracle.integration.platform.request.processed.headers"); 
		if (processedHeaders != null) {
			processedHeaders.addAll( list );
		}
		return true;
	}

	@Override
	public boolean processResponse(InterceptorContext<SOAPMessage> context, boolean isFaultMessage) {
		SOAPMessage resp = (SOAPMessage) context.getResponseMessage();
		if (resp == null) {
			return true;
		}
		
		// Resolved before the enablement check, but it is only used when default outgoing
		// properties have to be built.
		String wsaNamespace = getWSANamespace(context);
			
		if (!isAddressingEnabled(context)) {
			return true;
		}

		String addressingNS = hasAddressingHeaders(resp);
		if (addressingNS != null) {
			// response already carries addressing headers
			return true;
		}

		SOAPAddressingProperties wsaProperties = (SOAPAddressingProperties)context.getProperty( 
				"outgoing.addressing.properties");
		// When there are no outgoing properties and the config does not enforce addressing, the
		// response is left without headers. A null config falls through to building defaults
		// instead.
		if (wsaProperties == null && config != null && !config.isEnforced()) {
			return true;
		}
		
		String action = null;
		WebServiceEndpointModel endpoint = (WebServiceEndpointModel) 
				context.getProperty("oracle.integration.platform.web.service.endpoint");
		
		// Default properties can only be built when an endpoint model exists; without one the
		// response passes unchanged.
		if (wsaProperties == null) {
			// No outgoing addressing properties have been set, so populate default values.
			if (endpoint == null) {
				return true;
			} 
			AddressingBuilder builder = AddressingNamespace.getAddressingBuilder(wsaNamespace);
			wsaProperties = (SOAPAddressingProperties)builder.newAddressingProperties();			
		}
		
		AttributedURI actionURI = wsaProperties.getAction();
		// An empty Action is filled from one of two sources. A fault response takes the default
		// fault action of the outgoing namespace, or of the default namespace when none is set. A
		// normal response takes the output action of the operation matched from the response
		// message.
		if (isEmptyValue( actionURI)) {
			if (endpoint == null) {
				throw new PolicyEnforcementException(PolicyEnforcementException.SERVER_FAULT_CODE, 
						"Action header is required when addressing is enforced", null); //$NON-NLS-1$
			}
			WebServiceOperationModel info = null;
			if (isFaultMessage) {
				String namespace = (String)context.getProperty("outgoing.addressing.namespace");
				if (namespace == null ) {
					namespace = AddressingNamespace.getDefaultNamespace();
				}
				AddressingConstants constants = AddressingNamespace.getAddressingConstants(namespace);
				action = constants.getDefaultFaultAction();	
			} else {
				info = endpoint.getOperationModelFromOutputMessage(resp);
				if (info != null) {
					action = info.getOutputAction();
				}	
			}
			// An empty action throws only when an operation model was matched. For faults and
			// unmatched responses, the headers are written without an Action.
			if (isEmptyValue( action)) {
				if (info != null) {
					throw new PolicyEnforcementException(PolicyEnforcementException.SERVER_FAULT_CODE, 
							"Action header is required when addressing is enforced", null); //$NON-NLS-1$;
				}
			} else {
				wsaProperties.setAction(action);
			}
		}
		AttributedURI msgID = wsaProperties.getMessageID();
		// A missing MessageID is replaced by a newly generated one before the headers are written
		// into the response.
		if( isEmptyValue( msgID ) ) {
			wsaProperties.setMessageID(AddressingHelper.generateNewMessageId());
		}
		wsaProperties.writeHeaders(resp);
		return true;
	}
	
	/**
	 * Prefers the outgoing namespace, then the namespace recorded from the request in
	 * processRequest, then the default. Empty values count as unset.
	 */
	private String getWSANamespace(InterceptorContext<SOAPMessage> context) {
		String wsaNamespace = (String) context.getProperty( "outgoing.addressing.namespace" );
		if (isEmptyValue( wsaNamespace) ) {
			wsaNamespace = (String) context.getProperty( "incoming.addressing.namespace" );
			if (isEmptyValue( wsaNamespace) ) {
				wsaNamespace = AddressingNamespace.getDefaultNamespace();
			}
		}
		return wsaNamespace;
	}
	
	/**
	 * An explicit disable in config always wins. Otherwise any one of these can turn addressing
	 * on, checked in order: the message property, then config.isEnabled(), then a ProviderPort's
	 * JAX-WS setting.
	 */
	private boolean isAddressingEnabled(InterceptorContext<SOAPMessage> context) {
        // first check the explicit interceptor level configuration
		if (config != null && config.isExplicitlyDisabled()) {
	        return false;
		}
		
        boolean enabled = false; 
        
		WebServiceEndpointModel endpoint = (WebServiceEndpointModel) 
				context.getProperty("oracle.integration.platform.web.service.endpoint");

		if (InternalMessageProperties.isAddressingEnabled(context)) {
			enabled = true;
		} else if (config != null) {
			enabled = config.isEnabled();
		}
		
		if (!enabled && endpoint != null && endpoint instanceof ProviderPort) {
            // fall back to the JAX-WS addressing settings of the provider port
            enabled = ((ProviderPort) endpoint).isJAXWSAddressingEnabled();
        }
        
		return enabled;
	} 
	
	/**
	 * An enabled config decides alone: the result is config.isEnforced(), and the message
	 * properties and port are not consulted. Otherwise addressing is required only when both
	 * message properties are set, or when the ProviderPort has JAX-WS addressing both enabled and
	 * required.
	 */
	private boolean isAddressingRequired(InterceptorContext<SOAPMessage> context) {
		if (config != null && config.isExplicitlyDisabled()) {
	        return false;
		}
        boolean required = false; 
        WebServiceEndpointModel endpoint = (WebServiceEndpointModel)
        		context.getProperty("oracle.integration.platform.web.service.endpoint");

        // if interceptor level configuration is available it takes precedence
		if (config != null && config.isEnabled()) {
			if (config != null && config.isEnabled()) {
				// required when enabled and enforced
				required = config.isEnforced();
			}
		} else if (InternalMessageProperties.isAddressingEnabled(context) &&
                InternalMessageProperties.isAddressingRequired(context)) {
			required = true;
		} else if (endpoint != null && endpoint instanceof ProviderPort) {
            // fall back to the JAX-WS addressing settings of the provider port
            required = ((ProviderPort) endpoint).isJAXWSAddressingEnabled() && ((ProviderPort) endpoint).isJAXWSAddressingRequired();
		}
        return required;
	}
	
}
