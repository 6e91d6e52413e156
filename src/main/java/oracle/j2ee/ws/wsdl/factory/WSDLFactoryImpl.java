package oracle.j2ee.ws.wsdl.factory;

import javax.wsdl.Definition;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;

import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;
import oracle.j2ee.ws.wsdl.xml.WSDLWriterImpl;

/**
 * The product's WSDL factory, on wsdl4j's: its definitions, readers and
 * writers are the product's {@link DefinitionImpl}, {@link WSDLReaderImpl}
 * and {@link WSDLWriterImpl}.
 */
public class WSDLFactoryImpl extends com.ibm.wsdl.factory.WSDLFactoryImpl {

  public Definition newDefinition() {
    Definition definition = new DefinitionImpl();
    // New definitions get a populated registry, so the registered extensions are read and written
    // without any setup by the caller.
    definition.setExtensionRegistry(newPopulatedExtensionRegistry());
    return definition;
  }

  /**
   * These readers set their factory name to this class, so the definitions they build come from
   * here as well.
   */
  public WSDLReader newWSDLReader() {
    return new WSDLReaderImpl();
  }

  public WSDLWriter newWSDLWriter() {
    return new WSDLWriterImpl();
  }
}
