/*
 * Walks every web service of the descriptor and keeps only the endpoints whose link name equals
 * this servlet's name. For each service with at least one such endpoint it adds one
 * ProviderDescription, and under it one ProviderPort per matching endpoint. Every port shares the
 * same URL-pattern mappings and gets its bean, interface and EJB link as properties.
 */
package oracle.j2ee.ws.server.jaxws;

import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.provider.PortURLPatternMappings;
import oracle.j2ee.ws.server.provider.ProviderDescription;
import oracle.j2ee.ws.server.provider.ProviderInfo;
import oracle.j2ee.ws.server.provider.ProviderInfoGenerator;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.j2ee.ws.server.provider.ProviderServlet;

/**
 * Builds the provider view of the JAX-WS endpoints of a web services descriptor: one
 * <code>ProviderPort</code> for each port component linked to the servlet (or EJB), implemented by
 * <code>JAXWSRuntimeDelegate</code> with the endpoint bean, interface and EJB link as its properties.
 */
public class ProviderInfoGeneratorImpl implements ProviderInfoGenerator {

  public ProviderInfo generateProviderInfo(ServletConfig config, WebServicesDescriptor wsdMeta)
    throws ServletException {
    ProviderInfo info = new ProviderInfo();
    // A missing descriptor gives an empty ProviderInfo, not an error.
    if (wsdMeta == null) {
      return info;
    }
    String link = config.getServletName();
    PortURLPatternMappings mappings = PortURLPatternMappings.create(config, wsdMeta);
    Iterator services = wsdMeta.getWebServices().iterator();
    while (services.hasNext()) {
      WebService ws = (WebService)services.next();
      ProviderDescription pd = null;
      Iterator endpoints = ws.getEndpoints().iterator();
      while (endpoints.hasNext()) {
        WebServiceEndpoint wse = (WebServiceEndpoint)endpoints.next();
        String linkName = wse.getLinkName();
        // A null link name never matches, so such endpoints are skipped; so is any endpoint that
        // is linked to another servlet or EJB.
        if (linkName == null || !linkName.equals(link)) {
          continue;
        }
        // The description is made lazily, so a service with no matching endpoint adds nothing.
        // Every later matching port of the same service reuses it.
        if (pd == null) {
          pd = new ProviderDescription();
          pd.setDescriptionName(ws.getName() != null ? ws.getName().getLocalPart() : null);
          pd.setService(wse.getWsdlService());
          String wsdlFile = ws.getWSDLFileURI();
          if (wsdlFile != null) {
            // The WSDL location always gets a leading slash, e.g. "WEB-INF/wsdl/a.wsdl" becomes
            // "/WEB-INF/wsdl/a.wsdl", and the URL-pattern lookup below uses that form.
            pd.setWsdlFileLocation(wsdlFile.startsWith("/") ? wsdlFile : "/" + wsdlFile);
          }
          info.addProviderDescription(pd);
        }
        ProviderPort pp = new ProviderPort(ws.getName());
        pp.setProviderName(wse.getEndpointName());
        pp.setWsdlPort(wse.getPortName());
        pp.setImplementationClassName(JAXWSRuntimeDelegate.class.getName());
        pp.setWebServiceEndpoint(wse);
        pp.setExposeWSDL(wse.getExposeWsdl());
        pp.setExposeTestPage(wse.getExposeTestPage());
        pp.setMaxRequestSize(wse.getMaxRequestSize());
        pp.setContextPortMappings(mappings);
        // The mappings are keyed by the port's local name, so a null port name passes null.
        String portName = wse.getPortName() != null ? wse.getPortName().getLocalPart() : null;
        pp.setPathInfo(mappings.getURLPattern(pd.getWsdlFileLocation(), wse.getWsdlService(), portName));
        // The bean class is chosen in order: the servlet implementation class, replaced by the EJB
        // implementation class for an EJB endpoint, and then the servlet init parameter if both
        // are null. If all are null, no SEB property is set.
        String bean = wse.getServletImplClassName();
        if (wse.implementedByEjbComponent()) {
          pp.setEjbLink(linkName);
          pp.setImplementedByEjbComponent(true);
          pp.setProperty(JAXWSRuntimeDelegate.EJBLINK_PROPERTY, linkName);
          bean = wse.getEJBImplClassName();
        } else {
          pp.setServletLink(linkName);
        }
        if (bean == null) {
          bean = config.getInitParameter(ProviderServlet.JAXWS_INITPARAM_SEB);
        }
        if (bean != null) {
          pp.setProperty(JAXWSRuntimeDelegate.SEB_PROPERTY, bean);
        }
        String sei = wse.getServiceEndpointInterface();
        // An empty interface name counts as absent and sets no SEI property.
        if (sei != null && sei.length() > 0) {
          pp.setProperty(JAXWSRuntimeDelegate.SEI_PROPERTY, sei);
        }
        pp.setProviderDescription(pd);
        pd.addProviderPort(pp);
      }
    }
    return info;
  }
}
