/*
 * Declares what the web-service provider runtime needs from the server that hosts it. This covers
 * application, module and path lookups, a statistics adapter, interceptor pipelines and endpoint
 * MBeans, and cluster registration. It also covers execution and identity context for each call,
 * running actions as a user, session managers and lifecycle listeners. OC4JProviderPlatform
 * answers the lookups from the OC4J HttpApplication and hands out an
 * OC4JProviderPlatformStatisticsAdapter.
 */
package oracle.webservices.portability;

import com.oracle.webservices.api.lifecycle.SOAPLifeCycleListener;
import com.oracle.webservices.api.lifecycle.SOAPServiceInitialize;

import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ReflectionException;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.DynamicEndpointNameHelper;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.w3c.dom.Element;

public interface ProviderPlatformAdapter {
  public static final String OC4J    = "oc4j";

  public abstract String getApplicationName(ProviderConfig providerConfig);

  public abstract String getModuleName(ProviderConfig providerConfig);

  /**
   * In OC4JProviderPlatform this maps a servlet name to its URL pattern, or gives null when no
   * mapping matches.
   */
  public abstract String getPathInfo(ProviderConfig providerConfig, String servletLink);

  /**
   * The returned adapter records request and operation timings and message sizes against an
   * endpoint.
   */
  public abstract ProviderPlatformStatisticsAdapter getStatisticsAdapter();

  /**
   * Builds the pipeline for one port from its id, path info, WSDL location and parsed definition,
   * the processor, a configuration element and a dynamic endpoint name helper; may throw
   * InstanceAlreadyExistsException.
   */
  public abstract ProviderInterceptorPipeline createProviderInterceptorPipeline(PortId portId, String pathInfo, URL wsdlURL,
      ProviderProcessorInfo processor, Definition wsdl, Element config, DynamicEndpointNameHelper helper)
    throws InstanceAlreadyExistsException;

  public abstract void registerProviderEndpointMBean(ProviderProcessorInfo processor)
    throws MBeanRegistrationException, NotCompliantMBeanException, InstanceAlreadyExistsException;

  /**
   * Takes the WSDL URL, the port and service names and a policy object, as well as the processor,
   * provider name and path info; the removal below takes only those last three.
   */
  public abstract void addServiceToCluster(ProviderProcessorInfo processor, String providerName, String pathInfo, URL wsdlUrl,
      QName wsdlPort, QName serviceQName, Object policy)
    throws MalformedObjectNameException, ReflectionException, InstanceNotFoundException, MBeanException, IOException,
           NamingException;

  public abstract void removeServiceFromCluster(ProviderProcessorInfo processor, String providerName, String pathInfo)
    throws MalformedObjectNameException, IOException, ReflectionException, InstanceNotFoundException, MBeanException,
           NamingException;

  /** A proxy of impl for calls from within the same server, or null where the platform has none. */
  public abstract <T> T makeCollocationProxy(Class<T> ifc, T impl);

  /**
   * Takes application and module names of the kind getApplicationName and getModuleName return,
   * together with the endpoint; resetExecutionContext takes no arguments.
   */
  public abstract void setupExecutionContext(String appName, WebServiceEndpointInfo endpoint, String moduleName);

  public abstract void resetExecutionContext();

  public abstract void propagateIdentityContextToMessageContext(MessageContext providerContext,
      SOAPMessageContext messageContext);

  /**
   * Each subject method comes in two forms, one taking a SOAPMessageContext and one taking a plain
   * Map<String, Object> message context.
   */
  public abstract void establishSubjectOnThreadContext(SOAPMessageContext messageContext, String propertyName);

  public abstract void establishSubjectOnThreadContext(Map<String, Object> messageContext, String propertyName);

  public abstract void establishSubjectInServlet(SOAPMessageContext messageContext, HttpServletRequest httpReq);

  public abstract void establishSubjectInServlet(Map<String, Object> messageContext, HttpServletRequest httpReq);

  public abstract void removeSubjectFromServlet(HttpServletRequest httpReq);

  /**
   * The runAs overloads choose the identity by user name, by user name and tenant, by Subject, or
   * as the anonymous user; each returns the action's result of type T and takes a context id plus
   * an identity-context id and key.
   */
  public abstract <T> T runAs(String username, PrivilegedExceptionAction<T> action, String contextID,
      String identityCtxID, String identityCtxKey) throws SecurityException;

  public abstract <T> T runAs(String username, PrivilegedExceptionAction<T> action, String contextID,
      String identityCtxID, String identityCtxKey, String tenantName) throws SecurityException;

  public abstract <T> T runAs(Subject subject, PrivilegedExceptionAction<T> action, String contextID,
      String identityCtxID, String identityCtxKey) throws SecurityException;

  public abstract <T> T runAsAnonymousUser(PrivilegedExceptionAction<T> action, String contextID,
      String identityCtxID, String identityCtxKey) throws SecurityException;

  /** Whether management documents are validated against their schema. */
  public abstract boolean getXmlValidate();

  public abstract SessionManager createSessionManager(ServletContext servletContext);

  public abstract void setupApplicationListener(ServletConfig servletConfig, List<SOAPServiceInitialize> lifeCycleState,
      SOAPLifeCycleListener lifeCycleImpl);
}
