package oracle.j2ee.ws.wsdl.factory;

import javax.wsdl.xml.WSDLReader;

import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;

/**
 * The product's WSDL factory, on wsdl4j's: its readers are the product's
 * {@link WSDLReaderImpl}.
 */
public class WSDLFactoryImpl extends com.ibm.wsdl.factory.WSDLFactoryImpl {

  public WSDLReader newWSDLReader() {
    return new WSDLReaderImpl();
  }
}
