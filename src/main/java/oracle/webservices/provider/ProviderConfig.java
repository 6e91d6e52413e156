package oracle.webservices.provider;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.management.DatabindingStatisticsCollector;
import oracle.webservices.ServiceInvocationInfo;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.model.Model;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;

/**
 * The configuration a {@link Provider} is started with: its name and
 * properties, and the services (WSDL, service and port, by path info) it serves.
 * Methods taking a path info answer for the service added under it.
 */
public interface ProviderConfig {

  String getProviderName();

  /**
   * Provider properties are strings, held by name.
   */
  String getProperty(String name);

  void setProperty(String name, String value);

  /** The container's context of the provider, a ServletContext in a web module. */
  Object getContainerContext();

  void setContainerContext(Object context);

  /**
   * The service and port asked for without a path info. The overloads that take a path info answer
   * for a service added by addService.
   */
  QName getWSDLService();

  QName getWSDLPort();

  /** Adds a service for the port of a WSDL, to be reached at the path info. */
  void addService(String pathInfo, Definition definition, QName wsdlPort, QName serviceQName, Object policy)
    throws ProviderException;

  /** The path infos (Strings) of the services added. */
  Iterator getProviderEndpointPaths();

  QName getWSDLService(String pathInfo);

  QName getWSDLPort(String pathInfo);

  URL getWSDLURL(String pathInfo);

  Definition getWSDL(String pathInfo);

  /**
   * Building the model can fail on I/O, on metadata, or while reading the WSDL.
   */
  Model getModel(String pathInfo) throws IOException, MddsException, WSDLException;

  Model getModel(String pathInfo, MddsErrorHandler errHandler, HttpServletRequest request)
    throws IOException, MddsException, WSDLException;

  /**
   * Per-service switches for MTOM, and for streaming request and response attachments.
   */
  boolean isMtomSupport(String pathInfo);

  boolean isStreamRequestAttachments(String pathInfo);

  boolean isStreamResponseAttachments(String pathInfo);

  ProviderInterceptorPipeline getProviderInterceptorPipeline(String pathInfo);

  /**
   * portName picks the port whose names the helper gives.
   */
  DynamicEndpointNameHelper getDynamicEndpointNameHelper(String pathInfo, String portName);

  ServiceInvocationInfo getServiceInvocationInfo();

  DatabindingStatisticsCollector getStatsCollector();
}
