package oracle.j2ee.ws.apache;

import java.util.Vector;

import org.apache.soap.Body;
import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.Header;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.RPCMessage;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.StringUtils;
import org.apache.soap.util.xml.DOMUtils;
import org.apache.soap.util.xml.QName;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Unmarshals an RPC body entry into an Apache SOAP Call or Response, taking each encodingStyle
 * from the innermost level that declares one.
 */
public class RpcMessage extends RPCMessage {

	/**
	 * Loaded on first use and reused. unmarshall compares toClass with responseClass by identity
	 * to tell responses from calls.
	 */
	static Class responseClass;
	static Class callClass;
	
	protected RpcMessage(
		String targetObjectURI,
		String methodName,
		Vector params,
		Header header,
		String encodingStyleURI,
		SOAPContext ctx) {
		super(targetObjectURI, methodName, params, header, encodingStyleURI, ctx);
	}
	protected static RPCMessage extractFromEnvelope(
		Envelope env,
		SOAPMappingRegistry smr,
		boolean isResponse,
		SOAPMappingRegistry respSMR,
		SOAPContext ctx)
		throws IllegalArgumentException {
		Body body = env.getBody();
		Vector bodyEntries = body.getBodyEntries();
		RPCMessage msg = null;
		// Only the first body entry is decoded. An empty body raises IllegalArgumentException.
		if (bodyEntries.size() > 0) {
			Element msgEl = (Element) bodyEntries.elementAt(0);
			Class toClass;
			if (isResponse) {
				if (responseClass == null) {
					responseClass = loadClass("org.apache.soap.rpc.Response");
				}
				toClass = responseClass;
			} else {
				if (callClass == null) {
					callClass = loadClass("org.apache.soap.rpc.Call");
				}
				toClass = callClass;
			}
			String declEnvEncStyle =
				env.getAttribute(
					new QName(
						"http://schemas.xmlsoap.org/soap/envelope/",
						"encodingStyle"));
			String declBodyEncStyle =
				body.getAttribute(
					new QName(
						"http://schemas.xmlsoap.org/soap/envelope/",
						"encodingStyle"));
			// A body-level encodingStyle overrides the envelope-level one, and either may be null.
			String actualEncStyle =
				(declBodyEncStyle != null) ? declBodyEncStyle : declEnvEncStyle;
			msg =
				unmarshall(actualEncStyle, msgEl, toClass, smr, respSMR, ctx);
			// Headers come from the envelope because unmarshall always builds the message with a
			// null header.
			msg.setHeader(env.getHeader());
			return msg;
		} else {
			throw new IllegalArgumentException(
				"An '"
					+ Constants.Q_ELEM_BODY
					+ "' element must contain a "
					+ "child element.");
		}
	}
	public static RPCMessage unmarshall(
		String inScopeEncStyle,
		Node src,
		Class toClass,
		SOAPMappingRegistry smr,
		SOAPMappingRegistry respSMR,
		SOAPContext ctx)
		throws IllegalArgumentException {
		Element root = (Element) src;
		boolean isResponse = (toClass == (responseClass == null ?responseClass =loadClass("org.apache.soap.rpc.Response"): responseClass));
		String fullTargetObjectURI = null;
		String targetObjectURI = null;
		String methodName = null;
		Parameter returnValue = null;
		Fault fault = null;
		Vector params = null;
  
		String declMsgEncStyle =
			DOMUtils.getAttributeNS(
				root,
				"http://schemas.xmlsoap.org/soap/envelope/",
				"encodingStyle");
		String actualMsgEncStyle =
			(declMsgEncStyle != null) ? declMsgEncStyle : inScopeEncStyle;
		// Faults are recognised only in responses. A Fault element in a call is decoded as a
		// method named after its local name.
		if (isResponse && Constants.Q_ELEM_FAULT.matches(root)) {
			// Handle a fault response.
			fault = Fault.unmarshall(actualMsgEncStyle, root, respSMR, ctx);
		} else {
			String tagName = root.getLocalName();
			// For RPC messages, the namespace of the message-name element
			// denotes the Target-Object-URI.
			fullTargetObjectURI = root.getNamespaceURI();
			targetObjectURI =
				StringUtils.parseFullTargetObjectURI(fullTargetObjectURI);
			// Responses are unmarshalled with the response registry.
			if (isResponse) {
				// From here on a response is decoded with respSMR, so that registry must be
				// non-null.
				smr = respSMR;
			}
			// This sets the default on the registry object that was passed in, so the change lasts
			// beyond this call.
			smr.setDefaultEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
			methodName = tagName;
			// If the incoming message is a response, strip out the
			// RPCConstants.RESPONSE_SUFFIX ("Response") suffix from
			// the methodName.
			if (isResponse
				&& methodName.endsWith(RPCConstants.RESPONSE_SUFFIX)) {
				// E.g. "getQuoteResponse" (16 chars) minus the 8-char suffix gives "getQuote".
				methodName =
					methodName.substring(
						0,
						methodName.length()
							- 8);
			}
			// Unmarshall any value if this is a response. If the response
			// contains further inner parameters, they are handled below.
			Element tempEl = DOMUtils.getFirstChildElement(root);
			// In a response, the first child element is the return value and every later sibling
			// is an out parameter.
			if (isResponse && tempEl != null) {
				String declParamEncStyle =
					DOMUtils.getAttributeNS(
						tempEl,
						"http://schemas.xmlsoap.org/soap/envelope/",
						"encodingStyle");
				String actualParamEncStyle =
					(declParamEncStyle != null)
						? declParamEncStyle
						: actualMsgEncStyle;
				Bean returnBean =
					smr.unmarshall(
						actualParamEncStyle,
						RPCConstants.Q_ELEM_PARAMETER,
						tempEl,
						ctx);
				// Get the return value and set its encoding style URI if
				// the declared parameter encoding style is not null.
				returnValue = (Parameter) returnBean.value;
				if (declParamEncStyle != null) {
					returnValue.setEncodingStyleURI(declParamEncStyle);
				}
				// Get next element, after the return value.
				tempEl = DOMUtils.getNextSiblingElement(tempEl);
			}
			// Unmarshall the parameters eventually
			// present in the message.
			if (tempEl != null) {
				// params stays null rather than empty when no parameter elements follow.
				params = new Vector();
				while (tempEl != null) {
					String declParamEncStyle =
						DOMUtils.getAttributeNS(
							tempEl,
							"http://schemas.xmlsoap.org/soap/envelope/",
							"encodingStyle");
					String actualParamEncStyle =
						(declParamEncStyle != null)
							? declParamEncStyle
							: actualMsgEncStyle;
					Bean paramBean =
						smr.unmarshall(
							actualParamEncStyle,
							RPCConstants.Q_ELEM_PARAMETER,
							tempEl,
							ctx);
					Parameter param = (Parameter) paramBean.value;
					// Set the encoding style URI, which is used during
					// marshalling, in the returned parameter.
					if (declParamEncStyle != null) {
						param.setEncodingStyleURI(declParamEncStyle);
					}
					params.addElement(param);
					// Get next element.
					tempEl = DOMUtils.getNextSiblingElement(tempEl);
				}
			}
		}
		// If this is a response, create response object
		// (returnValue will be null if this is a void method).
		// Else, create a call object.
		Object o;
		// Only the encodingStyle declared on the message element is stored. A style inherited from
		// the body or envelope is not.
		if (isResponse) {
			// If this is a fault response, create a Response object
			// containing only the Fault.
			if (fault == null) {
				o =
					new Response(
						fullTargetObjectURI,
						methodName,
						returnValue,
						params,
						null,
						declMsgEncStyle,
						ctx);
			} else {
				o =
					new Response(
						fullTargetObjectURI,
						methodName,
						fault,
						params,
						null,
						declMsgEncStyle,
						ctx);
			}
		} else {
			o =
				new Call(
					fullTargetObjectURI,
					methodName,
					params,
					null,
					declMsgEncStyle,
					ctx);
		}
		// Set the SOAPMappingRegistry in the Call object.
		if (o instanceof Call)
			((Call) o).setSOAPMappingRegistry(smr);
		// Return object.
		return (RPCMessage) o;
	}

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError and keeps the
	 * ClassNotFoundException as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
