package oracle.j2ee.ws.wsdl.extensions.partnerlink;

import javax.xml.namespace.QName;

/**
 * A role of a {@link PartnerLinkType}: its name and the port type a partner
 * in that role offers.
 */
public class Role {
  private String name;
  private QName portTypeName;

  /**
   * Lets the name and port type be set afterwards through setters.
   */
  public Role() {
  }

  public Role(String name, QName portTypeName) {
    this.name = name;
    this.portTypeName = portTypeName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Null means PartnerLinkType writes the role without a portType.
   */
  public QName getPortTypeName() {
    return portTypeName;
  }

  public void setPortTypeName(QName portTypeName) {
    this.portTypeName = portTypeName;
  }
}
