package oracle.j2ee.ws.wsdl;

import javax.wsdl.WSDLException;

import oracle.j2ee.ws.wsdl.xml.WSDLWriterImpl;

import org.w3c.dom.Document;

/**
 * The product's WSDL definition, on wsdl4j's: the definitions its WSDL
 * factory makes and its readers read. It can be had as a DOM document and
 * says whether the schemas it imports are taken from the schema cache of
 * the WSDL readers (by default, as {@link #setDefaultUseSchemaCaching} says).
 */
public class DefinitionImpl extends com.ibm.wsdl.DefinitionImpl {
  private static volatile boolean defaultUseSchemaCaching;

  private boolean useSchemaCaching = defaultUseSchemaCaching;

  /** Whether definitions made from now on, and the readers made from now on, use the schema cache. */
  public static void setDefaultUseSchemaCaching(boolean useSchemaCaching) {
    defaultUseSchemaCaching = useSchemaCaching;
  }

  public static boolean isDefaultUseSchemaCaching() {
    return defaultUseSchemaCaching;
  }

  public void setUseSchemaCaching(boolean useSchemaCaching) {
    this.useSchemaCaching = useSchemaCaching;
  }

  public boolean isUseSchemaCaching() {
    return useSchemaCaching;
  }

  /** The definition as a DOM document, as the product's WSDL writer writes it. */
  public Document getDocument() {
    try {
      return new WSDLWriterImpl().getDocument(this);
    } catch (WSDLException e) {
      throw new IllegalStateException("The WSDL definition cannot be written: " + e.getMessage(), e);
    }
  }
}
