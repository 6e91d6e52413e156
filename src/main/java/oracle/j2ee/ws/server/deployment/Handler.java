/*
 * Holds one handler definition and serves it through the HandlerAdapter getters: its name,
 * implementation class, init parameters, SOAP header QNames, SOAP roles, port names and
 * handler-chain match info. It can be built in four ways: from a handler XML element, from an
 * explicit name and class, by copying another HandlerAdapter, or by copying a WebServiceHandler.
 * With an XML element, the name and class come from child elements, and init params, headers and
 * roles are appended through the add methods. The add methods and the getters work on the same
 * collections, so anything a caller adds or changes through a returned collection shows up in
 * later getter calls.
 */
package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.handlers.HandlerAdapter;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Handler extends DescriptorElement implements
		oracle.j2ee.ws.common.handlers.HandlerAdapter {

	public static final String SERVICE_NAME_PATTERN = "service-name-pattern";
	public static final String PORT_NAME_PATTERN = "port-name-pattern";
	public static final String PROTOCOL_BINDINGS = "protocol-bindings";

	/* Handler-Chain vocabulary */
	public static final String ELEMENT_HANDLERCHAIN = "handler-chain";

	/* Handler-Chains vocabulary */
	public static final String ELEMENT_HANDLERCHAINS = "handler-chains";

	/* Handler vocabulary */
	public static final String ELEMENT_HANDLER = "handler";
	public static final String ELEMENT_HANDLERNAME = "handler-name";
	public static final String ELEMENT_HANDLERCLASS = "handler-class";
	public static final String ELEMENT_INITPARAM = "init-param";
	public static final String ELEMENT_PARAMNAME = "param-name";
	public static final String ELEMENT_PARAMVALUE = "param-value";
	public static final String ELEMENT_SOAPHEADER = "soap-header";
	public static final String ELEMENT_SOAPROLE = "soap-role";

	/* Fields */
	private String m_name = null;
	private String m_className = null;
	/**
	 * Parameter name to value; when the XML constructor fills it, a repeated param-name replaces
	 * the earlier value through Map.put.
	 */
	private Map m_initParams = null;
	/**
	 * QNames built from soap-header text; being a list, it keeps duplicates and document order.
	 */
	private List m_soapHeaders = null;
	private List m_soapRoles = null;
	/**
	 * Match info of the chain this handler belongs to; null unless a constructor or
	 * setHandlerChainInfo supplies it.
	 */
	private oracle.j2ee.ws.common.handlers.HandlerChainInfo handlerChainInfo;
	/**
	 * Filled only by the WebServiceHandler copy; otherwise getPorts creates it empty on first
	 * call.
	 */
	private Set<String> ports;

	/**
	 * Parses the element as the single-argument constructor does, then attaches the enclosing
	 * chain's info.
	 */
	public Handler(Element handlerElement, oracle.j2ee.ws.common.handlers.HandlerChainInfo info) {
		this(handlerElement);
		this.handlerChainInfo = info;
	}

	public Handler(HandlerAdapter copy) {
		copyValues(copy);
	}

	/**
	 * Takes over the adapter's collections by reference instead of copying them, so both objects
	 * share the same init-param map and lists.
	 */
	private void copyValues(HandlerAdapter copy) {
		m_name = copy.getName();
		m_className = copy.getClassName();
		m_initParams = copy.getInitParams();
		m_soapHeaders = copy.getSoapHeaderNames();
		m_soapRoles = copy.getSoapRoleNames();
		this.handlerChainInfo = copy.getHandlerChainInfo();
	}

	/**
	 * Headers, roles and ports are copied into new collections, and the chain info is converted to
	 * the common type through HandlerChainInfoAdapter. Init params are shared by reference. A null
	 * source collection leaves the matching field null.
	 */
	private void copyValues(WebServiceHandler copy) {
                this.m_name = copy.getHandlerName();
                this.m_className = copy.getHandlerClass();
                this.m_initParams = copy.getInitParams();
                if (copy.getSoapHeaders() != null) {
			this.m_soapHeaders = new ArrayList();
			this.m_soapHeaders.addAll(copy.getSoapHeaders());
		}
		if (copy.getSoapRoles() != null) {
			this.m_soapRoles = new ArrayList();
			this.m_soapRoles.addAll(copy.getSoapRoles());
		}
		if (copy.getPortNames() != null) {
			this.ports = new HashSet();
			this.ports.addAll(copy.getPortNames());
		}
		if (copy.getHandlerChainInfo() != null) {
			this.handlerChainInfo = HandlerChainInfoAdapter
					.createHandlerChainInfo(copy.getHandlerChainInfo());
		}
	}

	/**
	 * Both values are required, and the message then reads, for example, "Invalid handler name:
	 * null". The collections start empty so the add methods work right away.
	 */
	public Handler(String handlerName, String className) {
		super(null);
		if (handlerName == null) {
			throw new IllegalArgumentException("Invalid handler name: "
					+ handlerName);
		}
		if (className == null) {
			throw new IllegalArgumentException("Invalid handler class: "
					+ className);
		}

		m_name = handlerName;
		m_className = className;
		m_initParams = new HashMap();
		m_soapHeaders = new ArrayList();
		m_soapRoles = new ArrayList();
	}

	public Handler(Element handler) {

		// Name and class are the texts of the handler-name and handler-class children; a null from
		// either lookup is rejected by the delegated constructor.
		this(XMLUtil.getElementValue(handler, ELEMENT_HANDLERNAME),
				XMLUtil.getElementValue(handler, ELEMENT_HANDLERCLASS));

		NodeList initParams = null;
		/* Get the init params */
		initParams = handler.getElementsByTagName(ELEMENT_INITPARAM);
		// getElementsByTagName matches descendants at any depth, so init-param elements nested
		// deeper than direct children are collected too.
		for (int i = 0; i < initParams.getLength(); i++) {
			Element initParam = (Element) initParams.item(i);
			String name = XMLUtil.getElementValue(initParam, ELEMENT_PARAMNAME);
			String value = XMLUtil.getElementValue(initParam,
					ELEMENT_PARAMVALUE);
			addInitParam(name, value);
		}

		NodeList soapHeaders = null;
		/* Get the SOAP headers */
		soapHeaders = handler.getElementsByTagName(ELEMENT_SOAPHEADER);
		for (int i = 0; i < soapHeaders.getLength(); i++) {
			Element soapHeader = (Element) soapHeaders.item(i);
			String value = XMLUtil.getElementValue(soapHeader);

			String ns = "";
			String localPart = value;
			// Splits at the first colon: "tns:Auth" gives prefix "tns" and local part "Auth",
			// while an unprefixed "Auth" keeps the empty prefix, which stands for the default
			// namespace.
			if (value.indexOf(":") != -1) {
				ns = value.substring(0, value.indexOf(":"));
				localPart = value.substring(value.indexOf(":")+1);
			}
			
			QName header = null;
			// The Oracle parser's element resolves the prefix from its in-scope declarations.
			// Other DOM elements first check xmlns attributes on the soap-header element itself,
			// then fall back to lookupNamespaceURI, which expects null rather than "" for the
			// default namespace.
			if (soapHeader instanceof XMLElement) {
				header = new QName(((XMLElement)soapHeader).resolveNamespacePrefix(ns), localPart);
			} else {			
	        	Map nsMap = getElementNamespaces(soapHeader);         
	        	String uri = (String) nsMap.get(ns);
	        	if (uri == null) {
	        		uri = soapHeader.lookupNamespaceURI(ns.length() == 0 ? null : ns);
	        	}
	        	header = new QName(uri, localPart);
			}
			addSOAPHeader(header);
		}

		NodeList soapRoles = null;
		/* Get the SOAP roles */
		soapRoles = handler.getElementsByTagName(ELEMENT_SOAPROLE);
		for (int i = 0; i < soapRoles.getLength(); i++) {
			Element soapRole = (Element) soapRoles.item(i);
			String role = XMLUtil.getElementValue(soapRole);
			addSOAPRole(role);
		}
	}

	public Handler(WebServiceHandler wsHandler) {
		copyValues(wsHandler);
	}

	public void addInitParam(String name, String value) {
		m_initParams.put(name, value);
	}

	public void addSOAPHeader(QName header) {
		m_soapHeaders.add(header);
	}

	public void addSOAPRole(String role) {
		m_soapRoles.add(role);
	}

	public String getName() {
		return m_name;
	}

	public String getClassName() {
		return m_className;
	}

	public Map getInitParams() {
		return m_initParams;
	}

	public List<QName> getSoapHeaders() {
		return m_soapHeaders;
	}

	public List<String> getSoapRoles() {
		return m_soapRoles;
	}

	/**
	 * Collects only declarations on this element, not on its ancestors: xmlns:tns="urn:a" gives
	 * the entry "tns" to "urn:a", and a plain xmlns attribute is stored under the key "".
	 */
	private Map getElementNamespaces(Element element) {
		Map result = new HashMap();
		NamedNodeMap attrs = element.getAttributes();
		int attrCount = attrs.getLength();
		for (int j = 0; j < attrCount; j++) {
			Node attr = attrs.item(j);
			String attrName = attr.getNodeName();
			if (attrName.startsWith("xmlns:")) {
				String nsName = attrName
						.substring(attrName.indexOf(":") + 1);
				result.put(nsName, attr.getNodeValue());
			} else if (attrName.startsWith("xmlns")) {
				result.put("", attr.getNodeValue());
			}
		}
		return result;
	}

	// For HandlerAdapter implementation.
	public List<QName> getSoapHeaderNames() {
		return getSoapHeaders();
	}

	public List<String> getSoapRoleNames() {
		return getSoapRoles();
	}

	public oracle.j2ee.ws.common.handlers.HandlerChainInfo getHandlerChainInfo() {
		return this.handlerChainInfo;
	}

	public void setHandlerChainInfo(oracle.j2ee.ws.common.handlers.HandlerChainInfo info) {
		this.handlerChainInfo = info;
	}

	/**
	 * Created lazily and returned live, so callers can add port names to this handler through the
	 * returned set.
	 */
	public Set<String> getPorts() {
		if (this.ports == null) {
			this.ports = new HashSet<String>();
		}
		return ports;
	}

}
