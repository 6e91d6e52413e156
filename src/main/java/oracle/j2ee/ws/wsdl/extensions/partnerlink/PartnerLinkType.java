/*
 * Keeps a partner link type's name and roles, and builds a fresh plnk:partnerLinkType DOM element
 * from them each time getElement is called. Writers that print unknown extension elements through
 * getElement therefore get the generated element. Edits to a returned element are not kept,
 * because the next call builds a new one.
 */
package oracle.j2ee.ws.wsdl.extensions.partnerlink;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A BPEL partner link type (plnk:partnerLinkType) of a WSDL definition: its
 * name and roles. It is written as the extension element its DOM element
 * says, so any WSDL writer writes it.
 */
public class PartnerLinkType extends UnknownExtensibilityElement {
  public static final String NS_URI = "http://schemas.xmlsoap.org/ws/2003/05/partner-link/";
  public static final QName QNAME = new QName(NS_URI, "partnerLinkType");

  private String name;
  private final List<Role> roles = new ArrayList<Role>();

  /**
   * Sets the element type so that registries and writers see the partnerLinkType name.
   */
  public PartnerLinkType() {
    setElementType(QNAME);
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addRole(Role role) {
    roles.add(role);
  }

  /** The plnk:partnerLinkType element of the name and roles. */
  public Element getElement() {
    Document document;
    try {
      // Each call makes its own namespace-aware document. A configuration failure is rethrown
      // unchecked because getElement declares no checked exception.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      document = factory.newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
    Element partnerLinkType = document.createElementNS(NS_URI, "plnk:partnerLinkType");
    // createElementNS adds no xmlns attribute, so the plnk prefix is declared explicitly for a
    // writer to print.
    partnerLinkType.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:plnk", NS_URI);
    partnerLinkType.setAttribute("name", name);
    for (Role role : roles) {
      Element roleElement = document.createElementNS(NS_URI, "plnk:role");
      roleElement.setAttribute("name", role.getName());
      QName portTypeName = role.getPortTypeName();
      if (portTypeName != null) {
        Element portType = document.createElementNS(NS_URI, "plnk:portType");
        // Each portType binds its own pt prefix to its port type's namespace, so the prefixed name
        // resolves there. For example, {urn:a}Order gives xmlns:pt="urn:a" and name="pt:Order". A
        // role without a port type gets no portType child.
        portType.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:pt", portTypeName.getNamespaceURI());
        portType.setAttribute("name", "pt:" + portTypeName.getLocalPart());
        roleElement.appendChild(portType);
      }
      partnerLinkType.appendChild(roleElement);
    }
    // Appending makes the element the document element of its new document.
    document.appendChild(partnerLinkType);
    return partnerLinkType;
  }
}
