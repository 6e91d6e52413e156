/*
 * Builds a list that maps each WSDL service and port to the URL pattern of the servlet that serves
 * it, using web.xml and the web services descriptor, and answers lookups against that list. create
 * first picks one pattern per servlet. Then, for each servlet that is not a container servlet, it
 * tries a mapping from the loaded endpoint class's WSDL attributes and falls back to one built
 * from the descriptor alone. REST endpoints get two extra entries whose port names carry GET and
 * POST suffixes, and getURLPattern only reads the finished list.
 */
package oracle.j2ee.ws.server.provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.RestUtils;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.jaxws.WSDLEndpointAttributesFactory;
import oracle.j2ee.ws.common.metadata.WSDLEndpointAttributes;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.Servlet;
import oracle.webservices.portability.ServletMapping;
import oracle.webservices.portability.WarModule;

public class PortURLPatternMappings {

   /**
    * Filled by create in servlet order; getURLPattern returns the first entry that matches, so an
    * entry's position decides which one wins.
    */
   private List<BaseEndpointPortMapping> endpointMappings;

   /**
    * Servlet class names of the container itself; servlets declared with one of these classes are
    * skipped by both mapping builders and never get an entry.
    */
   private static List<String> systemServlets = Arrays
         .asList("oracle.jsp.runtimev2.JspServlet",
                 "oracle.oc4j.rmi.tunnelling.TunnelledRmiServlet",
                 "com.evermind.server.jms.HTTPJMSRequestHandler",
                 "com.evermind.server.http.SSIServlet",
                 "com.evermind.server.http.CGIServlet");

   /**
    * A null serviceName makes the entry match on port name alone in getURLPattern.
    */
   private static class BaseEndpointPortMapping {
      QName serviceName;
      String portName;
      String urlPattern;
      String servletName;
   }

   /**
    * Built only from annotation-derived endpoint attributes, so it also keeps the WSDL location
    * and the loaded bean and interface classes.
    */
   private static class EndpointPortMapping extends BaseEndpointPortMapping {
      String wsdlLocation;
      Class endpointBeanClass;
      Class interfaceClass;
   }

   /**
    * Returns the pattern of the first matching entry, or null when no entry matches. Example: an
    * entry with a null service and port EchoPort answers for EchoPort under any service name.
    */
   public String getURLPattern(String wsdlLocation, QName serviceName,
         String portName) {
      for (BaseEndpointPortMapping portMapping : endpointMappings) {
         if (portMapping.serviceName == null) { // no service name: match on port name only
            if (portMapping.portName.equals(portName)) {
               return portMapping.urlPattern;
            }
         } else {
            if (portMapping.serviceName.equals(serviceName)
                  && portMapping.portName.equals(portName)) {
               return portMapping.urlPattern;
            }
         }
      }
      return null;
   }

   public static PortURLPatternMappings create(ServletConfig config,
         WebServicesDescriptor wsd) throws ServletException {
      PortURLPatternMappings mappings = new PortURLPatternMappings();
      mappings.endpointMappings = new ArrayList<BaseEndpointPortMapping>();
      WarModule warModule = PlatformAdapterManager.getInstance()
            .getDeploymentAdapter().getWebXML(config);
      HashMap<String, String> urlPatterns = new HashMap<String, String>();
      for (ServletMapping mapping : warModule.getServletMappings()) {
         if (!urlPatterns.containsKey(mapping.getServletName())) {
            urlPatterns.put(mapping.getServletName(), mapping.getURLPattern());
            continue;
         }
         String existingUrlPattern = urlPatterns.get(mapping.getServletName());
         if (existingUrlPattern.endsWith("/*")) {
            urlPatterns.put(mapping.getServletName(), mapping.getURLPattern());
         }
      }
      for (Servlet servlet : warModule.getServlets()) {
         // With no descriptor every endpoint is null, so only servlets whose class yields
         // annotation attributes get an entry.
         WebServiceEndpoint endpoint = wsd != null ? wsd
               .getWebServiceEndpoint(servlet.getName()) : null;
         BaseEndpointPortMapping portMapping = getEndpointPortMapping(servlet, endpoint);
         
         // Descriptor-only fallback, used when the class cannot be loaded or has no WSDL endpoint
         // attributes.
         if (portMapping == null) {
            portMapping = getEndpointPortMappingNoAnnotation(servlet, endpoint);
         }
         
         if (portMapping != null) {
            String urlPattern = urlPatterns.get(portMapping.servletName);
            if (urlPattern != null && urlPattern.endsWith("/*")) {
               urlPattern = urlPattern.substring(0, urlPattern.length() - 2);
            }
            portMapping.urlPattern = urlPattern;
            mappings.endpointMappings.add(portMapping);
            
            // Extra GET and POST entries are added only when the annotation-based builder
            // succeeds; a descriptor-only mapping gets none.
            if (isRestEndpoint(endpoint)) {
               // Each call builds a fresh object, so these can be renamed without touching
               // portMapping. Example: port EchoPort yields EchoPortGET and EchoPortPOST, both
               // sharing the stripped pattern.
               BaseEndpointPortMapping httpGetMapping = getEndpointPortMapping(servlet, endpoint);
               BaseEndpointPortMapping httpPostMapping = getEndpointPortMapping(servlet, endpoint);
               if (httpGetMapping != null && httpPostMapping != null) {
                  httpGetMapping.portName = httpGetMapping.portName + "GET";
                  httpPostMapping.portName = httpPostMapping.portName + "POST";
                  httpGetMapping.urlPattern = portMapping.urlPattern;
                  httpPostMapping.urlPattern = portMapping.urlPattern;
                  mappings.endpointMappings.add(httpGetMapping);
                  mappings.endpointMappings.add(httpPostMapping);
                  
                  // Checks all of this servlet's web.xml mappings, not only the chosen one. No
                  // mappings fails, a single mapping must end in *, and two or more pass.
                  boolean restUrlPatternsOk = validateRESTUrlPatterns(warModule.getServletMappings(servlet.getName()));
                  if (!restUrlPatternsOk) {
                     throw new ServletException("Initialization Failed! " +
                                                "Missing required URL patterns for REST GET invocation " +
                                                "for servlet " + servlet.getName());
                  }
               }
            }
         }
      }
      return mappings;
   }
   
   
   /**
    * Returns null for container servlets or when the descriptor has no endpoint for the servlet.
    * Otherwise it takes the service QName and the port's local name from the descriptor without
    * loading any class.
    */
   private static BaseEndpointPortMapping getEndpointPortMappingNoAnnotation(Servlet servlet,
                                                                 WebServiceEndpoint endpoint) {
         String servletName = servlet.getName();
         String servletClassName = servlet.getClassName();
           if (systemServlets.contains(servletClassName)) {
              return null;
           }
           if (endpoint == null) {
              return null;
           }
           servletClassName = endpoint.getServletImplClassName();
           BaseEndpointPortMapping portMapping = null;
           BaseEndpointPortMapping mbppr =  new BaseEndpointPortMapping();
           mbppr.serviceName = endpoint.getWsdlService();
           mbppr.portName = endpoint.getPortName().getLocalPart();
           mbppr.servletName = servletName;
           portMapping = mbppr;
           return portMapping;
    }
      
   private static boolean validateRESTUrlPatterns(List restEndpointServletMappings) {
      if (restEndpointServletMappings == null || restEndpointServletMappings.size() == 0) {
         return false;
      }
      if (restEndpointServletMappings.size() != 1) {
         // more than one mapping is accepted as is
         return true;
      }
      else {
         // a single mapping must be a wildcard pattern
         ServletMapping svltMapping = (ServletMapping)restEndpointServletMappings.get(0);
         boolean validPattern = svltMapping.getURLPattern().endsWith("*");
         return validPattern;
      }
   }
   
   
   /**
    * When an endpoint exists, its implementation class name replaces the web.xml servlet class,
    * which is loaded through the thread's context class loader. A null name, any load failure or
    * null attributes returns null, so create falls back.
    */
   private static BaseEndpointPortMapping getEndpointPortMapping(Servlet servlet,
         WebServiceEndpoint endpoint) {
      String servletName = servlet.getName();
      String servletClassName = servlet.getClassName();
      if (systemServlets.contains(servletClassName)) {
         return null;
      }
      if (endpoint != null) {
         servletClassName = endpoint.getServletImplClassName();
      }
      Class servletClass = null;
      ClassLoader classLoader = Thread.currentThread()
            .getContextClassLoader();
      if (servletClassName != null) {
         try {
            servletClass = classLoader.loadClass(servletClassName);
         } catch (Exception e) {
         }
      }
      if (servletClass == null) {
         return null;
      }
      ServiceEndpointInfo info = new ServiceEndpointInfo(servletClass,
            classLoader);
      WSDLEndpointAttributes wsAttributes = WSDLEndpointAttributesFactory
            .createEndpointAttributes(info);
      if (wsAttributes == null) {
         return null;
      }
      EndpointPortMapping portMapping = new EndpointPortMapping();
      portMapping.serviceName = wsAttributes.getServiceName();
      portMapping.portName = wsAttributes.getPortName();
      portMapping.servletName = servletName;
      portMapping.wsdlLocation = wsAttributes.getWsdlLocation();
      portMapping.endpointBeanClass = servletClass;
      portMapping.interfaceClass = info.getEndpointInterfaceClass();
      return portMapping;

   }
   
   /**
    * True when the descriptor enables REST and either has no WSDL definition, or the named port
    * has sibling HTTP bindings in that definition.
    */
   private static boolean isRestEndpoint(WebServiceEndpoint endpoint) {
      if (endpoint != null && endpoint.isRestSupported()) {
         Definition def = endpoint.getWSDLDefinition();
         if (def == null) {
            return true;
         }
         QName portName = endpoint.getPortName();
         QName svcName = endpoint.getServiceName();
         Service svc = def.getService(svcName);
         Port port = svc.getPort(portName.getLocalPart());
         return RestUtils.hasSibingHttpBindings(def, port);
      }
      return false;
   }
   
};
