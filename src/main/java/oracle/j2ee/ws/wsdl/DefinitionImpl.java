package oracle.j2ee.ws.wsdl;

import javax.wsdl.WSDLException;

import oracle.j2ee.ws.wsdl.xml.WSDLWriterImpl;

import org.w3c.dom.Document;

/**
 * The product's WSDL definition, on wsdl4j's: the definitions its WSDL
 * factory makes and its readers read. It can be had as a DOM document. It
 * also keeps the default of the WSDL readers' schema caching
 * ({@link #setDefaultUseSchemaCaching}).
 */
public class DefinitionImpl extends com.ibm.wsdl.DefinitionImpl {
  /**
   * Volatile, so a setting made on one thread is seen by readers made on another.
   */
  private static volatile boolean defaultUseSchemaCaching;

  /** Whether the readers made from now on use the schema cache. */
  public static void setDefaultUseSchemaCaching(boolean useSchemaCaching) {
    defaultUseSchemaCaching = useSchemaCaching;
  }

  public static boolean isDefaultUseSchemaCaching() {
    return defaultUseSchemaCaching;
  }

  /**
   * Whether the schemas this definition imports come from the readers' schema
   * cache; the reader that reads them decides, so the definition keeps nothing.
   */
  public void setUseSchemaCaching(boolean useSchemaCaching) {
  }

  /** The definition as a DOM document, as the product's WSDL writer writes it. */
  public Document getDocument() {
    try {
      // A new writer on each call; the document reflects the definition as it is now.
      return new WSDLWriterImpl().getDocument(this);
    } catch (WSDLException e) {
      // Turns the checked WSDLException into an unchecked one with the cause kept, so callers need
      // no throws clause.
      throw new IllegalStateException("The WSDL definition cannot be written: " + e.getMessage(), e);
    }
  }
}
