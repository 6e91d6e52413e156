package oracle.j2ee.ws.mgmt.server.mbean.pdd;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Makes the classes of this package known to a JAXBContext of the context
 * path "oracle.j2ee.ws.mgmt.server.mbean.pdd".
 */
@XmlRegistry
public class ObjectFactory {
  /**
   * JAXB finds this package's classes through this registry when the context is made from the
   * package's context path.
   */
  public OracleWebservices createOracleWebservices() {
    return new OracleWebservices();
  }

  public WebserviceDescription createWebserviceDescription() {
    return new WebserviceDescription();
  }
}
