package oracle.j2ee.ws.wsdl.xml;

import java.util.Hashtable;
import java.util.Map;

import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.j2ee.ws.wsdl.factory.WSDLFactoryImpl;
import oracle.webservices.ConnectionConfig;

/**
 * The product's WSDL reader, on wsdl4j's: it takes the connection settings
 * with which documents are fetched and can keep the schemas it reads for the
 * readers after it (schema caching; by default as
 * {@link DefinitionImpl#setDefaultUseSchemaCaching} says). Its definitions
 * are the product's {@link DefinitionImpl}.
 */
public class WSDLReaderImpl extends com.ibm.wsdl.xml.WSDLReaderImpl {
  /** The schemas read by readers that cache them, by location. */
  private static final Map SCHEMA_CACHE = new Hashtable();

  private ConnectionConfig connectionConfig;

  public WSDLReaderImpl() {
    // wsdl4j's reader creates its definitions through the factory named here, which makes them
    // DefinitionImpl.
    factoryImplName = WSDLFactoryImpl.class.getName();
    setUseSchemaCaching(DefinitionImpl.isDefaultUseSchemaCaching());
  }

  /** The settings with which the WSDL document and its imports are fetched. */
  public void setConnectionConfiguration(ConnectionConfig connectionConfig) {
    this.connectionConfig = connectionConfig;
  }

  /**
   * With caching, a schema that the reader imports from a location is read
   * once and then taken from the cache shared by all caching readers;
   * without it, each reader reads the schemas afresh.
   */
  public void setUseSchemaCaching(boolean useSchemaCaching) {
    // Caching readers share one static synchronized map that is never emptied. Turning caching off
    // gives this reader a new empty map.
    allSchemas = useSchemaCaching ? SCHEMA_CACHE : new Hashtable();
  }
}
