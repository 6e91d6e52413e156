package oracle.j2ee.ws.common.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Makes the classes of this package known to a JAXBContext of the context
 * path "oracle.j2ee.ws.common.jaxb".
 */
@XmlRegistry
public class ObjectFactory {
  /**
   * JAXB learns the classes of this package from these factory methods, so a new class needs one
   * here.
   */
  public OracleJrfWebservicesClient createOracleJrfWebservicesClient() {
    return new OracleJrfWebservicesClient();
  }

  public ServiceRefMapping createServiceRefMapping() {
    return new ServiceRefMapping();
  }
}
