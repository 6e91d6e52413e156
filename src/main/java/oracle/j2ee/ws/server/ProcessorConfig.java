/*
 * Holds the per-servlet settings a web service processor is built from: the servlet context, the
 * web services descriptor, the interceptor configuration URL and the servlet name. It also holds a
 * port name and an application name derived from them. Both public constructors pass a null
 * application name to the private one, which then looks the name up for the servlet context
 * through the platform deployment adapter. Values are set only at construction and are read
 * through getters afterwards.
 */
package oracle.j2ee.ws.server;

import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;

public class ProcessorConfig {

  private WebServicesDescriptor descriptor = null;
  private ServletContext servletContext = null;
  private String applicationName = null;
  private String portName = null;
  private URL interceptorConfig = null;
  private String servletName = null;

  private ProcessorConfig(
    ServletContext servletContext,
    WebServicesDescriptor webservicesDescriptor,
    String applicationName,
    String servletName,
    URL interceptorConfig) {
    this.servletContext = servletContext;
    this.descriptor = webservicesDescriptor;
    this.servletName = servletName;
    this.interceptorConfig = interceptorConfig;
    // The port name is the part of the servlet name after '#', or the whole name
    if (servletName != null) {
      int poundIdx = servletName.indexOf("#");
      if (poundIdx >= 0) {
        // Example: servlet name "MyApp#HelloPort" gives port "HelloPort". A trailing '#' gives an
        // empty port name, not the whole servlet name.
        portName = servletName.substring(poundIdx + 1);
      }
    }
    if (portName == null) {
      // Reached when there is no '#' or when the servlet name is null; in the second case the port
      // name stays null.
      portName = servletName;
    }

    if (applicationName != null) {
      this.applicationName = applicationName;
    } else {
      // Both public constructors pass null, so this lookup runs for every instance they create.
      this.applicationName =
        PlatformAdapterManager
          .getInstance()
          .getDeploymentAdapter()
          .getApplicationName(servletContext);
    }
  }

  public ProcessorConfig(
    ServletContext servletContext,
    WebServicesDescriptor webservicesDescriptor,
    String servletName,
    URL interceptorConfig) {
    this(
      servletContext,
      webservicesDescriptor,
      null,
      servletName,
      interceptorConfig);
  }

  public ProcessorConfig(
    ServletConfig servletConfig,
    WebServicesDescriptor webservicesDescriptor,
    URL interceptorConfig) {
    // Takes both the context and the servlet name from the servlet config.
    this(
      servletConfig.getServletContext(),
      webservicesDescriptor,
      null,
      servletConfig.getServletName(),
      interceptorConfig);
  }

  public WebServicesDescriptor getDescriptor() {
    return descriptor;
  }

  public ServletContext getServletContext() {
    return servletContext;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public String getPortName() {
    return portName;
  }

  public URL getInterceptorConfig() {
    return interceptorConfig;
  }

  public String getServletName() {
    return servletName;
  }
}
