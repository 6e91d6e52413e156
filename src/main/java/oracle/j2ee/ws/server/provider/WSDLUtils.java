package oracle.j2ee.ws.server.provider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.j2ee.ws.wsdl.extensions.schema.Constants;

import org.xml.sax.InputSource;

public class WSDLUtils {
  static Class typesClass;
  static Class unknownExtensibilityElementClass;

  private WSDLUtils() {
  }

  public static Definition getWSDLDefinition(URL wsdlURL) throws IOException, WSDLException {
    Definition definition = null;
    if (wsdlURL == null)
      return definition;
    WSDLFactory wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
    ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
    extensionRegistry.mapExtensionTypes((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_1999, (unknownExtensibilityElementClass == null) ? (unknownExtensibilityElementClass = classForName("javax.wsdl.extensions.UnknownExtensibilityElement")) : unknownExtensibilityElementClass);
    extensionRegistry.registerDeserializer((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_1999, extensionRegistry.getDefaultDeserializer());
    extensionRegistry.registerSerializer((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_1999, extensionRegistry.getDefaultSerializer());
    extensionRegistry.mapExtensionTypes((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_2000, (unknownExtensibilityElementClass == null) ? (unknownExtensibilityElementClass = classForName("javax.wsdl.extensions.UnknownExtensibilityElement")) : unknownExtensibilityElementClass);
    extensionRegistry.registerDeserializer((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_2000, extensionRegistry.getDefaultDeserializer());
    extensionRegistry.registerSerializer((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_2000, extensionRegistry.getDefaultSerializer());
    extensionRegistry.mapExtensionTypes((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_2001, (unknownExtensibilityElementClass == null) ? (unknownExtensibilityElementClass = classForName("javax.wsdl.extensions.UnknownExtensibilityElement")) : unknownExtensibilityElementClass);
    extensionRegistry.registerDeserializer((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_2001, extensionRegistry.getDefaultDeserializer());
    extensionRegistry.registerSerializer((typesClass == null) ? (typesClass = classForName("javax.wsdl.Types")) : typesClass, Constants.QNAME_SCHEMA_2001, extensionRegistry.getDefaultSerializer());
    WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
    wsdlReader.setExtensionRegistry(extensionRegistry);
    wsdlReader.setFeature("javax.wsdl.verbose", false);
    InputStream inputStream = new BufferedInputStream(wsdlURL.openStream());
    definition = wsdlReader.readWSDL(wsdlURL.toExternalForm(), new InputSource(inputStream));
    return definition;
  }

  static Class classForName(String className) {
    try {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
