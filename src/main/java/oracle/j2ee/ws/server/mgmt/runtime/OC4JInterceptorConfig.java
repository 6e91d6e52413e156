/*
 * Extends the inherited interceptor configuration so that XML validation turns on when either the
 * provider platform's setting or the inherited check asks for it. It also builds DOM parsers that
 * are namespace-aware, drop comments and whitespace between elements, and name XML Schema as the
 * schema language. When validating, a parser resolves entities through the deployment adapter's
 * configured resolver and reports problems through an Errors handler.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.webservices.management.ConfigurationStore;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The <code>OC4JInterceptorConfig</code> extends <code>InterceptorConfigImpl</code> 
 * to add validation based on the platform's XML validation setting.
 */
public class OC4JInterceptorConfig extends InterceptorConfigImpl {

  /**
   * Creates a new instance of OC4JInterceptorConfig with the underlying
   * <code>ConfigurationStore</code>.
   * @param configStore the ConfigurationStore to use.
   */
  public OC4JInterceptorConfig(ConfigurationStore configStore) {
    super(configStore);
  }
    
  protected static boolean isXmlValidationEnabled() {
    // Either source is enough to enable validation; because of the short-circuit, the inherited
    // check runs only when the provider platform reports false.
    return ProviderPlatformManager.getProviderPlatformAdapter().getXmlValidate() || 
      InterceptorConfigImpl.isXmlValidationEnabled();
  }

  private static class Resolver implements EntityResolver {
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
      EntityResolver resolver =
          PlatformAdapterManager.getInstance().getDeploymentAdapter().getConfiguredEntityResolver();
      InputSource source = null;
      
      // With no configured resolver, or when it returns null, null comes back, which a SAX parser
      // takes as a cue to open the systemId itself.
      if ( resolver != null ) {
        source = resolver.resolveEntity(publicId, systemId);
      }
      
      return source;
    }
  }
    
  /**
   * Gets an instance of DocumentBuilder suitably configured.
   * @param validate whether to validate against schema.
   * @return the DocumentBuilder.
   */
  protected static DocumentBuilder getDocumentBuilder(boolean validate) throws ParserConfigurationException {
    DocumentBuilderFactory builderFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        
    builderFactory.setValidating(validate);
    builderFactory.setNamespaceAware(true);
    builderFactory.setIgnoringElementContentWhitespace(true);
    builderFactory.setIgnoringComments(true);
        
    // With validation on, this makes the parser check documents against XML Schema rather than a
    // DTD.
    builderFactory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
        
    DocumentBuilder builder = builderFactory.newDocumentBuilder();
    // Only validating builders get the resolver and error handler; non-validating ones keep the
    // parser defaults.
    if ( validate ) {
      builder.setEntityResolver(new Resolver());
      builder.setErrorHandler(new Errors());
    }
         
    return builder;
  }

}
