package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.fabric.util.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds information on a security constraint in a web service security descriptor.
 */ 
public class WebServiceSecurityConstraint extends DescriptorElement {

	public static final String ELEMENT_DISPLAY_NAME       = "display-name";
	public static final String ELEMENT_ROLE_NAME          = "role-name";
	public static final String ELEMENT_WSDL_URL           = "wsdl-url";
	public static final String ELEMENT_SOAP_PORT          = "soap-port";
	public static final String ELEMENT_TRANSPORT_GUARANTEE= "transport-guarantee";
	
	/**
	 * These values index TRANSPORT_GUARANTEES, so the array order must stay NONE, CONFIDENTIAL,
	 * INTEGRAL.
	 */
	public static final int TRANSPORT_NONE                = 0;
	public static final int TRANSPORT_CONFIDENTIAL        = 1;
	public static final int TRANSPORT_INTEGRAL            = 2;	
	private static final String[] TRANSPORT_GUARANTEES={"NONE", "CONFIDENTIAL", "INTEGRAL"};
	
	private String m_displayName=null;
	private List m_roleNames=null;
	private boolean m_soapPort=false;
	private boolean m_wsdlURL=false;
	/**
	 * NONE is the default, which is why toXML omits the element when the value is NONE.
	 */
	private String m_transportGuarantee=TRANSPORT_GUARANTEES[TRANSPORT_NONE];
	
	/**
	 * Creates an empty WebServiceSecurityConstraint object
	 */
	public WebServiceSecurityConstraint() {
		m_roleNames = new ArrayList();
	}
	
	/**
	 * Creates a new WebServiceSecurityConstraint object based on the given
	 * ejb transport security constraint element
	 */
	public WebServiceSecurityConstraint(Element ejbTransportSecurityConstraint) 
	throws IllegalArgumentException {
		this();
		init(ejbTransportSecurityConstraint);
	}
	
	/**
	 * Initializes this constraint from the child elements of the given node
	 * @param ejbTransportSecurityConstraint the ejb transport security constraint node
	 * @throws IllegalArgumentException if the transport guarantee value is invalid
	 */
	public void init(Node ejbTransportSecurityConstraint)
	throws IllegalArgumentException{
		NodeList nodes = ejbTransportSecurityConstraint.getChildNodes();
		// Text and comment nodes, such as whitespace between elements, are skipped. Elements with
		// unknown names are ignored.
		for (int i=0; i<nodes.getLength(); i++){
			Node node = nodes.item(i);
			String name = node.getNodeName();
			
			if (node.getNodeType() == Node.ELEMENT_NODE) {				
				Element element = (Element) node;
			
				// If display-name appears more than once, the last one wins. Role names accumulate
				// in document order, and duplicates are kept.
				if (name.equals(ELEMENT_DISPLAY_NAME)){
					setDisplayName(XMLUtil.getElementValue(element));
				}else
				if (name.equals(ELEMENT_WSDL_URL)){
					setWSDLURL(true);
				}else
				if (name.equals(ELEMENT_SOAP_PORT)){
					setSOAPPort(true);
				}else
				if (name.equals(ELEMENT_ROLE_NAME)){
					addRoleName(XMLUtil.getElementValue(element));
					
				}else
				if (name.equals(ELEMENT_TRANSPORT_GUARANTEE)){
					// Throws IllegalArgumentException for any value other than the three exact,
					// case-sensitive names. Elements processed before it keep their values.
					setTransportGuarantee(
						XMLUtil.getElementValue(element));
				}
			} // is element  
		} // for
	}
	
	/**
	 * Determines if the passed in string is a valid transport garantee value
	 * @return true if the string matches one of the acceptable values.  If true, 
	 * it can be used to call setTransportGuarantee, but if false it will throw an 
	 * IllegalArgumentException
	 */
	 public boolean isValidTransportGuarantee(String transportGuarantee){
		// The match is case-sensitive, and a null argument is never valid.
		return Arrays.asList(TRANSPORT_GUARANTEES).contains(transportGuarantee);		
	}
	
	/**
	 * Sets the display name for this WebServiceSecurityConstraint.
	 */
	public void setDisplayName(String displayName) {
		m_displayName = displayName;
	}

	/**
	 * Gets the display name for this constraint
	 * @return the display name
	 */
	public String getDisplayName() {
		return m_displayName;
	}

	/**
	 * Adds the role name to this WebServiceSecurityConstraint.  
	 */

	public void addRoleName(String roleName){
		m_roleNames.add(roleName);
	}
	
	/**
	 * Gets the role names for this WebServiceSecurityConstraint
	 * @return the role names
	 */
	public List getRoleNames(){
		// Returns the live list, so changes by the caller also change this constraint.
		return m_roleNames;
	}
	
	/** 
	 * Gets the transport guarantee for this WebServiceSecurityConstraint.  
	 *  The transport guarantee specifies that communication between the client and server
	 *  should be NONE, CONFIDENTIAL, or INTEGRAL.
	 * @return the transport guarantee
	 */
	public String getTransportGuarantee(){
		return m_transportGuarantee;
	}
	
	/**
	 * Sets the transport guarantee for this WebServiceSecurityConstraint.  The transport guarantee
	 * specifies that communication between the client and server should be NONE, CONFIDENTIAL,
	 * or INTEGRAL.  The default is NONE.  Use isValidTransportGuarantee to determine if a 
	 * string value is acceptable.
	 * @throws IllegalArgumentException if the value is invalid
	 */
	public void setTransportGuarantee(String transportGuarantee) 
	throws IllegalArgumentException{
		if(!isValidTransportGuarantee(transportGuarantee))
			throw new IllegalArgumentException("Invalid transport-guarantee value. Acceptable values are: " +
				TRANSPORT_GUARANTEES[TRANSPORT_NONE] + ", " +
				TRANSPORT_GUARANTEES[TRANSPORT_CONFIDENTIAL] + ", and " +
				TRANSPORT_GUARANTEES[TRANSPORT_INTEGRAL]
			);
			
		m_transportGuarantee = transportGuarantee;
	}
	
	/**
	 * Indicates if this WebServiceSecurityConstraint is scoped to the SOAP port.
	 */
	public boolean isSOAPPort(){
		return m_soapPort;
	}
	
	/**
	 * Sets the SOAP port/wsdl url property.  
	 * @param soapPort - true if this constraint applies to the SOAP port.
	 */
	public void setSOAPPort(boolean soapPort){
		m_soapPort=soapPort;
	}
	
	/**
	 * Indicates if this WebServiceSecurityConstraint is scoped to the WSDL URL.
	 */
	public boolean isWSDLURL(){
		return m_wsdlURL;
	}
	
	/**
	 * Sets the SOAP port/wsdl url property.  
	 * @param wsdlURL - true if this constraint applies to the WSDL URL
	 */
	public void setWSDLURL(boolean wsdlURL){
		m_wsdlURL=wsdlURL;
	}
	/**
	 * <pre>
	 *  <display-name>OC4J display name 1</display-name> 
	 *   [<soap-port/>|<wsdl-url/>] 
	 *   <role-name>Map the SOAP server role to this</role-name> 
     *   <role-name>Map the SOAP server role to this too</role-name> 
     *   <transport-guarantee>CONFIDENTIAL</transport-guarantee> 
     * </pre>
	 */
	public String toXML(String indentation){	
		StringBuffer buf = new StringBuffer();
		buf.append(indentation);
		buf.append(getXMLElement(ELEMENT_DISPLAY_NAME, getDisplayName()));
		buf.append("\n");
		// When soap-port and wsdl-url are both set, or both unset, neither element is written.
		if(isSOAPPort()!= isWSDLURL()){
			if (isWSDLURL()){
				buf.append(indentation);
				buf.append(getXMLElement(ELEMENT_WSDL_URL));
				buf.append("\n");
			}
			else
			if (isSOAPPort()){
				buf.append(indentation);
				buf.append(getXMLElement(ELEMENT_SOAP_PORT));
				buf.append("\n");
			}
		}
		Iterator iter = getRoleNames().iterator();
		while(iter.hasNext()){
			buf.append(indentation);
			buf.append(getXMLElement(ELEMENT_ROLE_NAME,  (String) iter.next()));
			buf.append("\n");
		}
		// Omitting NONE still round-trips, because init leaves the default in place when the
		// element is absent.
		if (!"NONE".equals(getTransportGuarantee())){
			buf.append(indentation);
			buf.append(getXMLElement(ELEMENT_TRANSPORT_GUARANTEE, getTransportGuarantee()));
			buf.append("\n");
			
		}
		return buf.toString();
	}
}
