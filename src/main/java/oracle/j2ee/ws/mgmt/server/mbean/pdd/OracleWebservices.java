package oracle.j2ee.ws.mgmt.server.mbean.pdd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root of oracle-webservices.xml (schema 10.0 or 11.1, no namespace) as the
 * configuration MBean reads it: its web service descriptions.
 */
@XmlRootElement(name = "oracle-webservices")
@XmlAccessorType(XmlAccessType.FIELD)
public class OracleWebservices {
  /**
   * JAXB fills the field directly. With no webservice-description elements, the list stays empty
   * rather than null.
   */
  @XmlElement(name = "webservice-description")
  private List<WebserviceDescription> webserviceDescriptions = new ArrayList<WebserviceDescription>();

  /**
   * The list itself, not a copy: changes to it show in this object.
   */
  public List<WebserviceDescription> getWebserviceDescriptions() {
    return webserviceDescriptions;
  }
}
