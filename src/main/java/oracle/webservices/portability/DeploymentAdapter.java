/*
 * Declares what the web services runtime asks of the hosting container about a deployed module:
 * its names and context root, its descriptors and files, the parsing of endpoint annotations, and
 * the current invocation. Lookups about the module take its ServletContext or ServletConfig, while
 * file and descriptor reads take a naming Context. The container-side descriptor made here can be
 * stored on the WarModuleRuntime, which carries the module's source and deployment contexts.
 */
package oracle.webservices.portability;

import com.oracle.server.Invocation;

import java.io.File;
import java.net.URL;

import javax.naming.Context;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.wsdl.WSDLException;

import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.jaxws.WebServiceAnnotationParser;
import oracle.webservices.WebServicesDescriptorInfo;

import org.xml.sax.EntityResolver;

/**
 * Gives the web services runtime what it needs to know about the deployed
 * module from the hosting container: names, files, descriptors and parsers.
 */
public interface DeploymentAdapter {

  String getApplicationName(ServletContext context);

  String getContextRoot(ServletContext servletContext);

  String getModuleName(ServletContext context);

  String getModuleUri(ServletContext context);

  WebServicesDescriptorInfo getDescriptor(ServletContext servletContext) throws Exception;

  URL getOracleWebservicesDescriptorURL(ServletContext context);

  /**
   * Gives the module's web.xml view of servlets and mappings; getWarModuleRuntime gives the
   * deployment-time form, which can also add servlets and hold the container descriptor.
   */
  WarModule getWebXML(ServletConfig config);

  WarModuleRuntime getWarModuleRuntime(ServletConfig config);

  File getDeploymentDirectory(ServletContext servletContext) throws Exception;

  File getDeploymentFile(ServletContext servletContext, String dirOrFileName);

  /**
   * Builds a descriptor from a JAX-WS endpoint's annotations, and any of the four listed checked
   * exceptions can reach the caller.
   */
  WebServicesDescriptor parseEndpointAnnotations(String servletName, String jaxwsEndpointBeanName,
                                                 ServletConfig servletConfig)
    throws ClassNotFoundException, ValidationException, WSDLException, InstantiationException;

  void updateRuntimeDescriptors(ServletContext servletContext, String moduleName);

  /**
   * The wrapper returned can be set on the module through
   * WarModuleRuntime.setWebServicesDescriptor.
   */
  ContainerWebServicesDescriptor createContainerWebServicesDescriptor(WarModuleRuntime warModule);

  File getFile(Context context, String subDir, boolean force);

  File getFile(Context context, boolean force);

  /**
   * Returns the named descriptor's content as raw bytes, and failure is reported as
   * InstantiationException.
   */
  byte[] readFromContext(Context context, String descriptor, boolean ignore) throws InstantiationException;

  boolean isFileContext(Context context);

  EntityResolver getConfiguredEntityResolver();

  Invocation getInvocation();

  void setInvocation(Invocation newInvocation);

  String getUniqueEjbLinkName(String ejbName, String portComponentName);

  WebServiceAnnotationParser createWebServiceAnnotationParser();

  void loadInterceptorExtension();
}
