/*
 * JAXB root mapping of the oracle-webservices-client element, where field access binds each
 * service-ref-mapping child into the list.
 */
package oracle.j2ee.ws.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The &lt;oracle-webservices-client&gt; deployment descriptor
 * (WEB-INF/oracle-webservices-client.xml): the service clients of a module.
 */
@XmlRootElement(name = "oracle-webservices-client")
@XmlAccessorType(XmlAccessType.FIELD)
public class OracleJrfWebservicesClient {
  @XmlElement(name = "service-ref-mapping")
  private List<ServiceRefMapping> serviceRefMappings = new ArrayList<ServiceRefMapping>();

  /**
   * Returns the list itself rather than a copy, so changes to it change this object.
   */
  public List<ServiceRefMapping> getServiceRefMappings() {
    return serviceRefMappings;
  }
}
