package oracle.j2ee.ws.saaj.soap;

/**
 * A SOAP message made by the product's {@link MessageFactoryImpl}: one of
 * SAAJ implementation's messages of a SOAP version
 * ({@link oracle.j2ee.ws.saaj.soap.soap11.Message11} or
 * {@link oracle.j2ee.ws.saaj.soap.soap12.Message12}) that says its version.
 */
public interface MessageImpl {

  /** "1.1" or "1.2". */
  String getSOAPVersion();
}
