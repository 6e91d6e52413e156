package oracle.j2ee.ws.common.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.namespace.QName;

/**
 * A &lt;service-ref-mapping name&gt; of oracle-webservices-client.xml: the
 * client of a service, with the service's WSDL name (&lt;service-qname&gt;).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceRefMapping {
  /**
   * Null when the attribute is absent.
   */
  @XmlAttribute(name = "name")
  private String name;

  /**
   * JAXB resolves the prefix in the element text against the namespaces in scope. Without a
   * service-qname element, this stays null.
   */
  @XmlElement(name = "service-qname")
  private QName serviceQname;

  public String getName() {
    return name;
  }

  public QName getServiceQname() {
    return serviceQname;
  }
}
