/*
 * Holds the deployment metadata for one operation of a web service endpoint: its qualified name,
 * optional input and output names, input message type, use, action strings, body and fault-detail
 * child element names, and message exchange pattern. toXML writes this as an operation element. If
 * getRuntimeXML finds a matching operation with a runtime child in the endpoint's descriptor
 * element, that fragment is nested inside the element. The name fields and matches together let a
 * missing descriptor attribute match an operation with no input or output name. The fault-keyed
 * maps are created only by their add methods, so their getters return null until then.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.wsdl.OperationType;
import javax.xml.namespace.QName;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModel;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Describes a single operation of a web service endpoint.
 * 
 */
public class WebServiceOperation extends DescriptorElement implements
		WebServiceOperationModel {

	private WebServiceEndpoint m_endpoint = null;

	private QName m_operationName;

	private String m_inputName;

	private String m_outputName;

	private QName m_inputType;

	private String m_use;

	private QName[] m_inputBodyChildrenNames = null;

	private QName[] m_outputBodyChildrenNames = null;

	private Map<QName, QName[]> m_faultDetailChildrenNames = null;

	private String m_inputAction = null;

	private String m_outputAction = null;

	private Map<QName, String> m_faultActions = null;

	/**
	 * Stays request-response unless setMessageExchangePattern is called.
	 */
	private javax.wsdl.OperationType m_mep = OperationType.REQUEST_RESPONSE;

	/**
	 *Creates a new WebServiceOperation with the provided
	 * operationName, inputName, outputName and inputType
	 */
	public WebServiceOperation(WebServiceEndpoint endpoint,
			QName operationName, String inputName, String outputName,
			QName messageType) {
		m_endpoint = endpoint;
		m_operationName = operationName;
		m_inputType = messageType;
		// Empty strings become null so that toXML leaves the attribute out, and getRuntimeXML can
		// match it against an absent descriptor attribute, which DOM getAttribute reports as "".
		m_inputName = (inputName == null) || ("".equals(inputName)) ? null : inputName;
		m_outputName = (outputName == null) || ("".equals(outputName)) ? null
				: outputName;
	}

	/**
	 *Creates a new WebServiceOperation with the provided
	 * operationName, inputName, outputName, inputType, and use
	 */
	public WebServiceOperation(WebServiceEndpoint endpoint,
			QName operationName, String inputName, String outputName,
			QName messageType, String use) {
		// Delegating keeps the empty-to-null handling of the names before use is stored.
		this(endpoint, operationName, inputName, outputName, messageType);
		m_use = use;
	}

	public WebServiceEndpointInfo getEndpointInfo() {
		return m_endpoint;
	}

	/**
	 * @return the
	 *            operations qualified name
	 */
    public QName getOperationName() {
		return m_operationName;
	}

	/**
	 * @return the
	 * operations input name
	 */
    public String getInputName() {
		return m_inputName;
	}

	/**
	 * @return the
	 * operations output name
	 */
    public String getOutputName() {
		return m_outputName;
	}

	/**
	 * @return the
	 *            operations input type
	 */
    public QName getInputType() {
		return m_inputType;
	}

	/**
	 * @return the
	 * operation use
	 */
    public String getUse() {
		return m_use;
	}

	/**
	 * @param use the
	 * operation use
	 */
    public void setUse(String use) {
		m_use = use;
	}

	/**
	 * @return the style use combination of the operation.
	 */
	public String getStyleUse() {
		// Joins the endpoint style and this operation's use with a slash, for example "document"
		// and "literal" give "document/literal". If use was never set, the second part is the text
		// null.
		return m_endpoint.getStyle() + "/" + m_use;
	}

	private boolean nullOrEmpty(String s) {
		if (s == null)
			return true;
		if (s.length() == 0)
			return true;

		return false;
	}

    public String toXML(String indentation) {
		StringBuffer buf = new StringBuffer();

		String innerIndentation = indentation + "  ";

		String name = null;
		String input = null;
		String inputName = null;
		String outputName = null;
		String use = null;
		// Starts at 1 for the name attribute, which is always written. Each non-empty optional
		// value adds one slot, so with inputName and use set the array holds 3 rows and has no
		// unused entries.
		int attrCount = 1;

		name = encode(getOperationName().getLocalPart());
		// A missing input type becomes "" so that nullOrEmpty leaves the input attribute out.
		input = getInputType() == null ? "" : getInputType().toString();
		inputName = getInputName();
		outputName = getOutputName();
		use = getUse();

		attrCount += (!nullOrEmpty(input)) ? 1 : 0;
		attrCount += (!nullOrEmpty(inputName)) ? 1 : 0;
		attrCount += (!nullOrEmpty(outputName)) ? 1 : 0;
		attrCount += (!nullOrEmpty(use)) ? 1 : 0;

		String[][] opAttrs = new String[attrCount][2];

		int index = 0;
		// Attributes are written as name, inputName, outputName, input, use. This differs from the
		// counting order, but only the total count sizes the array.
		opAttrs[index++] = new String[] { "name", name };
		if (!nullOrEmpty(inputName))
			opAttrs[index++] = new String[] { "inputName", inputName };
		if (!nullOrEmpty(outputName))
			opAttrs[index++] = new String[] { "outputName", outputName };
		if (!nullOrEmpty(input))
			opAttrs[index++] = new String[] { "input", input };

		if (!nullOrEmpty(getUse()))
			opAttrs[index++] = new String[] { "use", use };

		String runtimeXML = getRuntimeXML();
		String opElement = getXMLElement("operation", opAttrs);

		buf.append(indentation);
		// A runtime fragment turns the self-closing operation tag into an opening tag. The
		// fragment is placed one indentation level deeper and an explicit closing tag follows.
		if (runtimeXML != null) {
			// strip out the '/>', replace with '>'
			buf.append(opElement.replaceAll("/>", ">"));
			buf.append("\n");

			// indent the runtime content
			buf.append(innerIndentation + runtimeXML.trim() + "\n");

			buf.append(indentation + "</operation>\n");
		} else {
			buf.append(opElement + "\n");
		}

		return buf.toString();
	}

	public String getRuntimeXML() {	
		String result = null;
		// Without a descriptor element, an operations child or a matching operation, the method
		// returns null.
		Element oraclePortComponent = m_endpoint.getDescriptorElement();

		if (oraclePortComponent != null) {
			Element operations = XMLUtil.getElementByName(oraclePortComponent,
					"operations");
			if (operations != null) {
				NodeList operationNodes = operations
						.getElementsByTagName("operation");
				// Only the local part is compared, so the operation's namespace plays no part in
				// the lookup.
				String operationName = getOperationName().getLocalPart();

				// The first operation whose name, inputName and outputName all match ends the
				// search at the break, even if it has no runtime child.
				for (int i = 0; i < operationNodes.getLength(); i++) {
					Element operation = (Element) operationNodes.item(i);

					// found a matching op
					if (operationName.equals(operation
							.getAttribute("name"))
							&& matches(m_inputName, operation
									.getAttribute("inputName"))
							&& matches(m_outputName, operation
									.getAttribute("outputName"))) {
						// Only a direct runtime child of the matched operation is printed, and it
						// must be an Oracle parser XMLElement for the cast below.
						Element runtime = XMLUtil.getElementByName(operation,
								"runtime");
						if (runtime != null) {
							try {
								StringWriter writer = new StringWriter();
								((XMLElement) runtime).print(writer);
								result = writer.toString();
							} catch (IOException e) {
								// A write failure is reported and result stays null, so toXML
								// writes a self-closing element.
								ServerMessages
										.severeErrorWritingEndpointRuntimeConfig(
												getEndpointInfo()
														.getEndpointName(), e
														.getMessage());

								if (ServerMessages.getLogger().isLoggable(
										Level.FINE)) {
									ServerMessages.getLogger()
											.log(
													Level.FINE,
													e.getMessage(), e);
								}
							} // try..catch
						} // if runtime !=null
						break;
					} // if name.equals(name)
				} // for all operations
			} // if operations != null
		} // if oraclePortComponent != null

		return (result);
	}

	/**
	 * Treats null and "" as equal. For example, matches(null, "") and matches(null, null) are
	 * true, while matches("a", "") is false.
	 */
	private boolean matches(String s1, String s2) {
		boolean result = false;
		if (s1 == null && s2 == null) {
			result = true;
		} else if ((s1 != null) && (s2 != null)) {
			result = s1.equals(s2);
		} else if ((s1 == null && "".equals(s2))
				|| (s2 == null && "".equals(s1))) {
			result = true;
		}
		return (result);
	}

	public String getInputAction() {
		return m_inputAction;
	}

	public String getOutputAction() {
		return m_outputAction;
	}

	/**
	 * Returns null both when no fault action was ever added and when this fault name has none.
	 */
	public String getFaultAction(QName faultName) {
		String result = null;
		if (m_faultActions != null) {
			result = m_faultActions.get(faultName);
		}

		return (result);
	}

	/**
	 * Returns the same array that the setter stored, without copying it, so changes by a caller
	 * are visible here.
	 */
	public QName[] getInputBodyChildrenNames() {
		return m_inputBodyChildrenNames;
	}

	public QName[] getOutputBodyChildrenNames() {
		return m_outputBodyChildrenNames;
	}

	public Map<QName, QName[]> getFaultDetailChildrenNames() {
		return m_faultDetailChildrenNames;
	}

	public void setInputBodyChildrenNames(QName[] bodyElements) {
		m_inputBodyChildrenNames = bodyElements;
	}

	public void setOutputBodyChildrenNames(QName[] bodyElements) {
		m_outputBodyChildrenNames = bodyElements;
	}

	public void addFaultDetailChildrenNames(QName faultName,
			QName[] bodyElements) {
		// The map is created on first use, and adding the same fault name again replaces its
		// earlier entry.
		if (m_faultDetailChildrenNames == null) {
			m_faultDetailChildrenNames = new HashMap<QName, QName[]>();
		}
		m_faultDetailChildrenNames.put(faultName, bodyElements);
	}

	public void setInputAction(String action) {
		m_inputAction = action;
	}

	public void setOutputAction(String action) {
		m_outputAction = action;
	}

	public void addFaultAction(QName faultName, String action) {
		// Created lazily like the fault detail map, and a repeated fault name overwrites its
		// earlier action.
		if (m_faultActions == null) {
			m_faultActions = new HashMap<QName, String>();
		}
		m_faultActions.put(faultName, action);
	}

	/**
	 * @param mep the message exchange pattern
	 */
	public void setMessageExchangePattern(OperationType mep) {
		this.m_mep = mep;
	}

	/**
	 * @return the message exchange pattern
	 */
	public OperationType getMessageExchangePattern() {
		return m_mep;
	}
}
