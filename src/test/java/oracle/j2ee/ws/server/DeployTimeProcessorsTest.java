/*
 * Tests the processors a deployer runs on a module, each against a fresh temporary directory that
 * serves as the module root. webModule writes a minimal Java EE 5 web.xml and wraps it in a
 * WebXMLRuntime, and deploy runs the WAR annotation listener over one class so that the runtime's
 * descriptor holds that class's endpoint. The descriptor tests read what the parsers recorded, the
 * WSDL test rewrites import locations in a file on disk and parses it back, and the serialization
 * test checks the files written under the module root. The shared parse helper is namespace-aware
 * because every lookup goes by namespace URI.
 */
package oracle.j2ee.ws.server;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import com.evermind.server.deployment.AnnotationManager;

import oracle.j2ee.ws.common.deployment.WebXMLRuntime;
import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.j2ee.ws.server.codegen.WsdlImportProcessor;
import oracle.j2ee.ws.server.deployment.TieGenerator;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDeploymentUtil;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.adapters.GenericWSWarAnnotationListener;
import oracle.j2ee.ws.test.deploy.Hello;
import oracle.j2ee.ws.test.deploy.HelloBean;
import oracle.j2ee.ws.test.deploy.QuoteBean;
import oracle.oc4j.deployment.ClassWrapperInfoImpl;
import oracle.webservices.portability.EjbAdapter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** The processors a deployer calls on a module: annotation parsers, WSDL import rewriting, descriptor serialization. */
class DeployTimeProcessorsTest {
  /**
   * JUnit gives each test method its own instance and so its own empty directory, so files written
   * by one test, such as WEB-INF/web.xml or Quote.wsdl, are never seen by another.
   */
  @TempDir
  File module;

  /**
   * Builds a module whose web.xml holds only a version 2.5 root element, so every endpoint the
   * tests later find comes from annotation processing and none from the descriptor.
   */
  private WebXMLRuntime webModule() throws Exception {
    File webInf = new File(module, "WEB-INF");
    webInf.mkdirs();
    File webXml = new File(webInf, "web.xml");
    Files.write(webXml.toPath(),
                "<web-app xmlns='http://java.sun.com/xml/ns/javaee' version='2.5'/>".getBytes(StandardCharsets.UTF_8));
    return new WebXMLRuntime(webXml, false, null);
  }

  /**
   * The listener records what it finds in the given runtime's web services descriptor, which is
   * why the runtime and not the listener is returned; callers reach the result through
   * getWebServicesDescriptor().
   */
  private WebXMLRuntime deploy(Class<?> annotated) throws Exception {
    WebXMLRuntime war = webModule();
    new GenericWSWarAnnotationListener(war, new ArrayList())
      .parseAnnotatedClass(annotated, getClass().getClassLoader(), new AnnotationManager());
    return war;
  }

  @Test
  void statelessBeanInWarGetsEjbLinkAndGeneratedSei() throws Exception {
    WebServicesDescriptor wsd = deploy(HelloBean.class).getWebServicesDescriptor().getInternal();
    // A bean exposed from a WAR is linked to by its EJB name, which here is the simple class name.
    assertTrue(wsd.getStandardDescriptorContents().contains("<ejb-link>HelloBean</ejb-link>"));
    WebServiceEndpoint endpoint = wsd.getEndpoints().iterator().next();
    // The generated interface is named after the bean class plus "_SEI", for example
    // oracle.j2ee.ws.test.deploy.HelloBean_SEI, and its bytecode is carried on the endpoint.
    assertEquals(HelloBean.class.getName() + "_SEI", endpoint.getServiceEndpointInterface());
    // The generated bytes are defined in a new loader so the interface can be inspected by
    // reflection; a loader can define a given class name only once, so each call uses its own
    // SeiLoader.
    Class<?> sei = new SeiLoader().define(endpoint.getServiceEndpointInterface(), endpoint.getSEIClassBytes());
    assertTrue(sei.isInterface());
    Method[] methods = sei.getDeclaredMethods();
    assertEquals(1, methods.length);
    assertEquals("hello", methods[0].getName());
  }

  @Test
  void jaxRpcBeanIsModelledThroughItsRemoteInterface() throws Exception {
    AnnotationManager mgr = new AnnotationManager();
    ClassLoader loader = getClass().getClassLoader();
    // A one-element array lets the anonymous adapter store the descriptor the parser hands it; the
    // assertSame below proves the parser both stores its descriptor on the module and returns that
    // same object.
    final WebServicesDescriptor[] held = new WebServicesDescriptor[1];
    EjbAdapter ejbModule = new EjbAdapter() {
      public WebServicesDescriptor getWebserviceDescriptor() {
        return held[0];
      }

      public void setWebserviceDescriptor(WebServicesDescriptor descriptor) {
        held[0] = descriptor;
      }
    };
    WebServicesDescriptor wsd = new JaxRpcEJBWebServiceAnnotationParser()
      .parseAnnotatedBean("quotes", ClassWrapperInfoImpl.getOrCreateWrapper(QuoteBean.class, mgr), loader, loader,
                          ejbModule, new FileContext(module), mgr);
    assertSame(held[0], wsd);
    String dd = wsd.getStandardDescriptorContents();
    assertTrue(dd.contains("<ejb-link>QuoteBean</ejb-link>"), dd);
    // The interface is the bean's remote interface, Quote, not a generated one, and the mapping
    // file name is built from the bean name plus "Service".
    assertTrue(dd.contains("<service-endpoint-interface>oracle.j2ee.ws.test.deploy.Quote</service-endpoint-interface>"));
    assertTrue(dd.contains("<jaxrpc-mapping-file>META-INF/QuoteBeanService-java-wsdl-mapping.xml</jaxrpc-mapping-file>"));
    WebServiceEndpoint endpoint = wsd.getEndpoints().iterator().next();
    // Reads the first method mapping of the first interface mapping, which must point at the WSDL
    // operation "price".
    assertEquals("price", endpoint.getWebServiceModelingInfo().getJavaWsdlMappingMetadata()
                 .getServiceEndpointInterfaceMapping(0).getMethodOperationMapping().get(0).getWsdlOperation());
  }

  @Test
  void relativeWsdlAndSchemaImportsAreRewritten() throws Exception {
    // The WSDL holds one wsdl:import with a relative location and one xsd:import inside its types
    // section with a relative schemaLocation, so both kinds of import are covered.
    File wsdl = new File(module, "Quote.wsdl");
    Files.write(wsdl.toPath(), ("<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'"
      + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:quote'>"
      + "<import namespace='urn:abstract' location='QuoteAbstract.wsdl'/>"
      + "<types><xsd:schema targetNamespace='urn:types'>"
      + "<xsd:import namespace='urn:data' schemaLocation='QuoteData.xsd'/></xsd:schema></types>"
      + "</definitions>").getBytes(StandardCharsets.UTF_8));
    WsdlImportProcessor processor = new WsdlImportProcessor(wsdl);
    processor.setRelativeImportWsdlUrl(new java.net.URL("http://localhost/quotes/wsdl"));
    processor.updateRelativeWsdlImport();
    // Parsing the file again proves the change was written to disk and not only held in memory.
    Document doc = parse(wsdl);
    assertEquals("http://localhost/quotes/wsdl/QuoteAbstract.wsdl", doc
                 .getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "import").item(0)
                 .getAttributes().getNamedItem("location").getNodeValue());
    assertEquals("http://localhost/quotes/wsdl/QuoteData.xsd", doc
                 .getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "import").item(0)
                 .getAttributes().getNamedItem("schemaLocation").getNodeValue());

    // parent-relative schema imports and includes, moved into the WSDL's directory
    Files.write(wsdl.toPath(), ("<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'"
      + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:quote'>"
      + "<types><xsd:schema targetNamespace='urn:types'>"
      + "<xsd:import namespace='urn:data' schemaLocation='../QuoteData.xsd'/>"
      + "<xsd:include schemaLocation='../QuoteTypes.xsd'/></xsd:schema></types>"
      + "</definitions>").getBytes(StandardCharsets.UTF_8));
    // A new processor is needed because the file was just rewritten, and the relative imports and
    // includes are read from the file's current content.
    processor = new WsdlImportProcessor(wsdl);
    HashMap moved = new HashMap();
    // Each getter returns one entry here, and the map pairs it with its new location inside the
    // WSDL's directory, for example "../QuoteData.xsd" to "rel0/QuoteData.xsd".
    moved.put(processor.getRelativeSchemaImports().iterator().next(), "rel0/QuoteData.xsd");
    moved.put(processor.getRelativeSchemaIncludes().iterator().next(), "rel0/QuoteTypes.xsd");
    processor.updateRelRelativeWsdlImport(moved);
    doc = parse(wsdl);
    assertEquals("rel0/QuoteData.xsd", doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "import")
                 .item(0).getAttributes().getNamedItem("schemaLocation").getNodeValue());
    assertEquals("rel0/QuoteTypes.xsd", doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "include")
                 .item(0).getAttributes().getNamedItem("schemaLocation").getNodeValue());
  }

  @Test
  void javaEE5ModuleDescriptorsAndServerWsdlAreWritten() throws Exception {
    WebXMLRuntime war = deploy(Hello.class);
    WebServicesDeploymentUtil.serializeDescriptors(war.getWebServicesDescriptor(), war.getDeploymentContext(),
                                                   war.getSourceContext(), "WEB-INF");
    // Generates the server-side WSDL from the deployed descriptor; the assertion below finds it at
    // server-wsdl/HelloService.wsdl under the module root, and the file named "tmp" is passed as a
    // scratch location.
    TieGenerator.generateCompilables(null, war.getWebServicesDescriptor().getInternal(), war.getSourceContext(),
                                     war.getDeploymentContext(), getClass().getClassLoader(), new ArrayList(),
                                     new File(module, "tmp"), false, false, null);
    assertTrue(new File(module, "WEB-INF/webservices.xml").isFile());
    assertTrue(new File(module, "WEB-INF/oracle-webservices.xml").isFile());
    Document wsdl = parse(new File(module, "server-wsdl/HelloService.wsdl"));
    assertEquals("HelloService", wsdl.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "service").item(0)
                 .getAttributes().getNamedItem("name").getNodeValue());

    // a descriptor that cannot be written fails the deployment
    File descriptor = new File(module, "WEB-INF/oracle-webservices.xml");
    // A directory put in the place of the descriptor file makes the next write fail, and the
    // serializer must report that as an InstantiationException.
    descriptor.delete();
    descriptor.mkdir();
    try {
      WebServicesDeploymentUtil.serializeDescriptors(war.getWebServicesDescriptor(), war.getDeploymentContext(),
                                                     war.getSourceContext(), "WEB-INF");
      fail("oracle-webservices.xml written in place of a directory");
    } catch (InstantiationException expected) {
    }
  }

  /**
   * Namespace awareness is required, because getElementsByTagNameNS finds no elements in a
   * document parsed without it.
   */
  private static Document parse(File file) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(file);
  }

  /** Defines a class from generated bytes. */
  private static class SeiLoader extends ClassLoader {
    /**
     * Delegating to the test's loader lets the generated interface resolve the types its methods
     * refer to.
     */
    SeiLoader() {
      super(DeployTimeProcessorsTest.class.getClassLoader());
    }

    Class<?> define(String name, byte[] bytes) {
      return defineClass(name, bytes, 0, bytes.length);
    }
  }
}
