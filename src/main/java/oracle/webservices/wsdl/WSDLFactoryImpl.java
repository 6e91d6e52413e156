package oracle.webservices.wsdl;

/**
 * The public name of the product's WSDL factory, for
 * <code>WSDLFactory.newInstance(String)</code>: its readers and writers know the
 * product's WSDL extensions.
 */
public class WSDLFactoryImpl extends oracle.j2ee.ws.wsdl.factory.WSDLFactoryImpl {
}
