/*
 * JAXB binding, by field access, of one web service description: its name attribute and its
 * port-component child elements. Each child is bound to the nested class, which keeps only the
 * component's name attribute.
 */
package oracle.j2ee.ws.mgmt.server.mbean.pdd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/** A &lt;webservice-description name&gt; of oracle-webservices.xml, with its port components' names. */
@XmlAccessorType(XmlAccessType.FIELD)
public class WebserviceDescription {
  @XmlAttribute(name = "name")
  private String name;

  /**
   * Starts as an empty list, so a description with no port-component children gives an empty list
   * rather than null.
   */
  @XmlElement(name = "port-component")
  private List<PortComponent> portComponents = new ArrayList<PortComponent>();

  public String getName() {
    return name;
  }

  public List<PortComponent> getPortComponents() {
    return portComponents;
  }

  /** A &lt;port-component name&gt;. */
  @XmlAccessorType(XmlAccessType.FIELD)
  public static class PortComponent {
    @XmlAttribute(name = "name")
    private String name;

    public String getName() {
      return name;
    }
  }
}
