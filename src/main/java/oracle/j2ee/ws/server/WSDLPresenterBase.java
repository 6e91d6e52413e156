package oracle.j2ee.ws.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

import oracle.fabric.common.mgmt.ConfigurationException;
import oracle.fabric.common.mgmt.PolicyBinding;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.j2ee.ws.server.provider.PortURLPatternMappings;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.j2ee.ws.wsdl.extensions.addressing.AddressingExtensionRegistry;
import oracle.j2ee.ws.wsdl.extensions.addressing.AddressingWsdlConstants;
import oracle.j2ee.ws.wsdl.extensions.addressing.EndpointReference;
import oracle.j2ee.ws.wsdl.xml.WSDLWriterImpl;
import oracle.wsm.advertisement.AdvertisementEngine;
import oracle.wsm.policy.advertisement.AdvertisementException;
import oracle.wsm.policy.model.IPolicySet;

/**
 * This class provides support to deliver wsdls over HTTP GET.
 */
public abstract class WSDLPresenterBase
  implements WSDLPresenter {

  protected static final String SCHEME_HTTP = "http";
  protected static final String SCHEME_HTTPS = "https";
  protected static final int PORT_HTTP = 80;
  protected static final int PORT_HTTPS = 443;

  private WSDLFactory wsdlFactory;

  protected WSDLPresenterBase() {
    try {
      // The factory is created by class name. If that fails, the stack trace is printed,
      // wsdlFactory stays null and construction still completes.
      this.wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
      ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
      AddressingExtensionRegistry.registerSerializersAndTypes(extensionRegistry);
    } catch (WSDLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Utility method to get the OutputStreamWriter from the <code>HttpServletResponse</code>
   * 
   * @param response
   * @throws IOException
   */
  protected OutputStreamWriter getOutputStreamWriter(HttpServletResponse response)
    throws IOException {
    // Defaults the content type to "text/xml".
    return getOutputStreamWriter(response, "text/xml");
  }

  /**
   * Utility method to get the OutputStreamWriter from the <code>HttpServletResponse</code> with the
   * content type as passed
   * 
   * @throws IOException
   */
  protected OutputStreamWriter getOutputStreamWriter(HttpServletResponse response,
    String contentType)
    throws IOException {
    // Content type and status are set before the output stream is obtained, because headers must
    // be set before anything is written and commits the response.
    response.setContentType(contentType);
    response.setStatus(HttpServletResponse.SC_OK);
    OutputStream outputStream = response.getOutputStream();
    // The writer always encodes UTF-8, which matches the XML declaration that writeWsdl writes
    // first.
    OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
    return writer;
  }

  /**
   * Get the WSDLFactory
   */
  public WSDLFactory getWsdlFactory() {
    return wsdlFactory;
  }

  protected Definition addPolicyAnnotations(Definition wsdl, IPolicySet policySet,
    HttpServletRequest request) {
    return addPolicyAnnotations(wsdl, policySet, false, request);

  }

  /**
   * proprietary selects the advertisement level: "ORACLE" when true, "INTEROP" when false. The
   * servlet request is handed to the engine in the props map.
   */
  protected Definition addPolicyAnnotations(Definition wsdl, IPolicySet policySet, boolean proprietary, HttpServletRequest request) {
    Definition result = null;

    String advertisementLevel = proprietary ? "ORACLE" : "INTEROP";
    AdvertisementEngine advertisementEngine = new AdvertisementEngine();

    Map<String,Object> props = new HashMap<String,Object>();
    props.put("advertLevel",advertisementLevel);
    props.put("transport.http.servletRequest",request);    
    try {
      result = advertisementEngine.advertisePolicySet(wsdl, policySet, props);
    } catch (AdvertisementException e) {
      // for now just print the stack trace and deliver the wsdl without
      // policies
      e.printStackTrace();
      // On an AdvertisementException, the WSDL passed in is returned without policy annotations
      // instead of failing the request.
      result = wsdl;
    }
    return result;
  }

  /**
   * Gets the full URL (address) of the given relative URL (URI) Finds the host, port and scheme
   * from the servlet request.
   */
  protected String getFullURL(HttpServletRequest request,
    String urlPattern) {
    String url = urlPattern;
    if (url == null)
      url = "";
    String requestUri = request.getContextPath()
      + (url.startsWith("/") ? url : ("/" + url));
    requestUri = rewriteRequestUri(request, requestUri);
    return request.getScheme() + "://" + request.getServerName() + ":"
      + request.getServerPort() + requestUri;
  }

  /**
   * get the port in the single service if it is the only port declared in the single service.
   * Otherwise return null.
   * 
   * @param wsdl
   * @return single port in the single service or null if one can't be determined.
   */
  protected Port getSinglePort(Definition wsdl) {
    // a port entry is only generated if there is a single service
    // and that service has only one port
    if (wsdl.getServices().values().size() != 1)
      return null;
    // Returns a port only when there is exactly one service with exactly one port. Any other count
    // gives null.
    Service service = (Service) (wsdl.getServices()).values().iterator().next();
    if (service.getPorts().values().size() != 1)
      return null;
    return (Port) service.getPorts().values().iterator().next();
  }

  /**
   * Each address form present on the port (SOAP address, WS-Addressing EPR, HTTP address) gets the
   * same address. Forms that are absent are skipped.
   */
  protected void replaceAddress(Port port, String address) {
    SOAPAddress soapAddress = getSOAPAddress(port);
    if (soapAddress != null) {
      soapAddress.setLocationURI(address);
    }
    EndpointReference epr = getWSAddressingEPR(port);
    if (epr != null) {
      epr.setAddress(address);
    }
    HTTPAddress httpAddress = getHTTPAddress(port);
    if (httpAddress != null) {
      httpAddress.setLocationURI(address);
    }    
  }

  /**
   * If several SOAP addresses exist, the last one in the list is returned.
   */
  protected SOAPAddress getSOAPAddress(Port port) {
    SOAPAddress soapAddress = null;
    for (Object o : port.getExtensibilityElements()) {
      if (o instanceof SOAPAddress) {
        soapAddress = (SOAPAddress) o;
      }
    }
    return soapAddress;
  }

  /**
   * If several HTTP addresses exist, the last one in the list is returned.
   */
  protected HTTPAddress getHTTPAddress(Port port) {
    HTTPAddress httpAddress = null;
    for (Object o : port.getExtensibilityElements()) {
      if (o instanceof HTTPAddress) {
        httpAddress = (HTTPAddress) o;
      }
    }
    return httpAddress;
  }  
  
  /**
   * Returns the first endpoint-reference element. Elements that are null or have no element type
   * are skipped.
   */
  protected EndpointReference getWSAddressingEPR(Port port) {
    List elements = port.getExtensibilityElements();
    for (int i = 0; i < elements.size(); ++i) {
      ExtensibilityElement e = (ExtensibilityElement) elements.get(i);
      if (e != null && e.getElementType() != null) {
        QName elementType = e.getElementType();
        if (elementType.equals(AddressingWsdlConstants.QNAME_ENDPOINT_REFERENCE)) {
          EndpointReference epr = (EndpointReference) e;
          return epr;
        }
      }
    }
    return null;
  }

  // This is used within the framework to determine if the WSDL should be
  // presented.
  public static String getParameter(HttpServletRequest request) {
    // Lookup order is WSDL, wsdl, XSD, xsd, and the first non-null value wins. An empty value
    // still stops the search, so "?WSDL=&xsd=a" returns null rather than "a".
    String parameter = request.getParameter("WSDL");
    if (parameter == null)
      parameter = request.getParameter("wsdl");
    if (parameter == null)
      parameter = request.getParameter("XSD");
    if (parameter == null)
      parameter = request.getParameter("xsd");
    if (parameter == null || parameter.equals(""))
      return null;
    else
      return parameter;
  }

  /**
   * Gets the full URL (address) of the given relative URL (URI) Finds the host, port and scheme
   * from the servlet request.
   */
  public static String getRequestAddress(HttpServletRequest request,
    String pathInfo) {
    // Examine the pathInfo for a possible domain composite revision change.
    // If the pathInfo contains a '!' followed by a '*', that means that all
    // characters after that point represent that the domain composite revision
    // has changed, so replace those elements with the mapped revision.
    if (pathInfo != null && pathInfo.trim().length() != 0) {
      // Example: pathInfo "/comp!1.0*lbl" and request URI "/ctx/comp!1.0/x". The text before '*'
      // is "/comp!1.0", found at index 4 with no later '*'. The URI becomes "/ctx/comp!1.0*lbl".
      String requestUri = request.getRequestURI();
      int revNdx = pathInfo.indexOf('!');
      if (revNdx != -1) {
        int labelNdx = pathInfo.indexOf('*', revNdx);
        if (labelNdx != -1) {
          // Get the domain composite rev information preceding the '*'
          String domCompositeRevPart = pathInfo.substring(0, labelNdx);
          // See if the requestUri contains this substring
          int ndx = requestUri.indexOf(domCompositeRevPart);
          if (ndx != -1) {
            // See if there is a '*' after that point in the request Uri
            if (requestUri.indexOf('*', ndx) == -1) {
              // Update the requestUri
              requestUri = requestUri.substring(0, ndx) + pathInfo;
            }
          }
        }
      }
      // Unlike the one-argument form, this branch does not apply the proxy-header rewrite.
      return request.getScheme() + "://" + request.getServerName() + ":"
        + request.getServerPort() + requestUri;
    } else
      return getRequestAddress(request);
  }

  /**
   * Gets the full URL (address) of the given relative URL (URI) Finds the host, port and scheme
   * from the servlet request.
   */
  public static String getRequestAddress(HttpServletRequest request) {
    String requestUri;
    // WSForwardServlet sets this attribute to the URI the client requested before forwarding. The
    // address therefore reflects that URI rather than the forward target.
    Object attribute = request
      .getAttribute("oracle.webservices.provider.import.schema.uri");
    if (attribute != null)
      requestUri = (String) attribute;
    else
      requestUri = request.getRequestURI();
    requestUri = rewriteRequestUri(request, requestUri);
    return request.getScheme() + "://" + request.getServerName() + ":"
      + request.getServerPort() + requestUri;
  }

  /**
   * used by the xsd proxy to rewrite the requested uri when xsd proxying is being done by some
   * proxy inbetween the request issuer and the server. Hopefully the proxy will use some mechanism
   * to tell us where the request being forwarded is coming from.
   */
  public static String rewriteRequestUri(HttpServletRequest request,
    String requestUri) {
    // check for proxy headers telling us which leading path to trim from
    // requestUri and which path to prepend to it.
    String pathPrepend = request.getHeader("WL-PATH-PREPEND");
    // The trim happens before the prepend. Example: URI "/internal/app/x" with trim "/internal"
    // and prepend "/public" gives "/public/app/x". The trim applies only when the URI starts with
    // it; the prepend applies whenever the header is present.
    String pathTrim = request.getHeader("WL-PATH-TRIM");
    if (pathTrim != null && requestUri.startsWith(pathTrim)) {
      requestUri = requestUri.substring(pathTrim.length());
    }
    if (pathPrepend != null) {
      requestUri = pathPrepend + requestUri;
    }
    return requestUri;
  }

  /**
   * Write the WSDL
   * 
   * @throws ServletException
   */
  protected void writeWsdl(OutputStreamWriter writer, Definition def)
    throws IOException, ServletException {
    writeWsdl(writer, def, null);
  }

  /**
   * Write the WSDL with the Service QName
   * 
   * @throws ServletException
   */
  protected void writeWsdl(OutputStreamWriter writer, Definition def,
    QName serviceName)
    throws IOException, ServletException {
    // The writer returned by the factory must be a WSDLWriterImpl, or the cast fails. The XML
    // declaration is written by hand before the definition.
    WSDLWriter wsdlWriter = wsdlFactory.newWSDLWriter();
    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
    try {
      ((WSDLWriterImpl) wsdlWriter).writeWSDL(def, writer, serviceName);
      // Closing the writer also closes the response stream. It is closed only on success; a
      // WSDLException is rethrown as a ServletException.
      writer.close();
    } catch (WSDLException e) {
      throw new ServletException(e);
    }
  }
  
  /**
   * Determine if we should use a policy static WSDL. For now, look to see if hasPolicyReference
   * or if JAX-WS then check if enable addressing or mtom is called, if so then use policy static
   * WSDl. 
   * This method will only be called if the WSDL is going to allow addressing and/or mtom.
   * 
   * Normally addressing and mtom are attached to wsdl only if JAXWS wsdl_attachments exist 
   * (via @Addressing and @MTOM) or Policies exist and the oracle_policy users are involved.
   * 
   * @param providerPort
   * @param pathInfo
   * @param dynamicEndpointHasAddressing
   */
  protected boolean needPolicyMarkup(ProviderPort providerPort, String pathInfo, boolean dynamicEndpointHasAddressing) {
    // look to see if the endpoint has any policy uris
    boolean hasPolicies = providerPort.hasPolicyReference(pathInfo);
    // Checks run in this order: policy references, WSAT configuration, MTOM, then addressing. The
    // first check that holds returns true.
    if (hasPolicies) {
      return true;
    }
    
    // look to see if the endpoint has WSAT 
    if (null != providerPort.getWebServiceEndpoint() &&
        null != providerPort.getWebServiceEndpoint().getWSATConfig()) {
      return true;
    }

    // if MTOM
    // either EndpointConfig (JAXRPC) or isMtomSupported (JAXWS) 
    
    // Either we have no PolicyReferences, or else we have an empty set
    boolean noMtomPolicy  = (providerPort.getPolicyReferences() == null) ||
                            (!providerPort.getPolicyReferences().hasEnabledMtom());
    
    // An MTOM-enabled policy reference advertises on its own. Without one, it depends on whether
    // the port supports MTOM.
    if (noMtomPolicy) {
      //JAXRPC vs JAXWS, both have the MTOMFeature  
      if (providerPort.isMtomSupported()) {
        return true;
      }
    }
    else {
      // A policy was found that indicated MTOM enabled, so advertise
      return true;
    }
    
    // if Addressing (or WSRM):
    // either EndpointConfig (JAXRPC) or isJAXWSAddressingEnabled (JAXWS) 

    // Either we have no PolicyReferences, or else we have an empty set
    boolean noAddrPolicy =  (providerPort.getPolicyReferences() == null) ||
                            (!providerPort.getPolicyReferences().hasAddressing());

    // Without an addressing policy reference, addressing comes from JAX-WS enablement, then the
    // dynamic-endpoint flag, then any policy binding in the cache.
    if (noAddrPolicy) { 
      boolean enabled = providerPort.isJAXWSAddressingEnabled();
      if (enabled) {
        return true;
      } else if (dynamicEndpointHasAddressing) {
        return true;
      } else {
        // Look for an attached Policy (or detached)
        // that looks like a Policy that would enable addressing
        try {
          PolicyCacheImpl cache = PolicyCacheImpl.getInstance();
          PolicyBinding policyBinding = cache.lookupPolicyBinding(providerPort.getWsBindingModel());
          // Any policy binding found counts as enabling addressing; its content is not inspected.
          if (policyBinding == null) {
            return false;
          }
          // The user specified a policy that looks like a policy 
          // that enables addressing 
          return true;
        } catch (ConfigurationException e) {
          // failed to get Policy during WSDL request
          ServerMessages.severePolicyAdvertisementFailed(providerPort.getEndpointName(), e);
        }
        // A ConfigurationException is logged and treated as no markup needed.
        return false;
      }
    }
    else {
      // an addressing policy reference exists, so advertise
      return true;
    }
  }

  /**
   * For each port, get the URLPattern from the port that the port presents. How to lookup object
   * depends on the flavor of webservice class.
   * 
   * @param portMappings
   * @param wsdlLocation
   * @param request
   * @param portAddressMap
   * @param dynamicServices
   * @param addressForDefaultSinglePort
   */
  protected void replaceAddress(Definition wsdl, PortURLPatternMappings portMappings, String wsdlLocation, HttpServletRequest request, Map<String,String> portAddressMap, boolean dynamicServices, String addressForDefaultSinglePort) {
    // Address precedence per port: a URL-pattern mapping, then portAddressMap, then the default
    // address if dynamicServices is set. Otherwise the port is left unchanged. portAddressMap must
    // be non-null whenever a port has no pattern.
    for (Object serviceObject : (wsdl.getServices()).values()) {
      Service service = (Service) serviceObject;
      QName serviceName = service.getQName();
      for (Object portObject : service.getPorts().values()) {
        Port port = (Port) portObject;
        String portName = port.getName();
        String urlPattern = null;
        if (portMappings != null) {
          // protect against portMappings being null
          urlPattern = portMappings.getURLPattern(wsdlLocation, serviceName,
            portName);
        }
        if (urlPattern != null) {
          String address = getFullURL(request, urlPattern);
          replaceAddress(port, address);
        } else {
          String address = (String) portAddressMap.get(portName);
          if (address != null) {
            // may be null for ports that are not under test. the portAddressMap
            // knows about all of the ports in the wsdl but not all the ports
            // are under test.
            replaceAddress(port, address);
          } else if (dynamicServices) {
            // if we got here then this port was not found in the mappings.
            // that's fine if dynamic endpoints exist - assume this port
            // belongs to one of those and use the default address.
              replaceAddress(port, addressForDefaultSinglePort);
          } 
        }
      }
      // REST Exts: adjust addresses for REST EPRs
      replaceRESTAddresses(service);
    }
  }
  
  /**
   * A port with an HTTP address takes the location of a SOAP port in the same service with the
   * same port type. Without such a sibling it is left unchanged.
   */
  private void replaceRESTAddresses(Service service) {
    for (Object po : service.getPorts().values()) {
      Port port = (Port)po;
      HTTPAddress httpAddr = this.getHTTPAddress(port);
      if (null != httpAddr) {
        // REST Port
        // Get Address value from SOAP port sibling
        Port soapPort = getSiblingSoapPort(port, service);
        if (null != soapPort) {
          // The SOAP address is non-null here because getSiblingSoapPort only returns ports that
          // have one.
          replaceAddress(port, getSOAPAddress(soapPort).getLocationURI());
        }
      }
    }  
  }
  
  private Port getSiblingSoapPort(Port port, Service service) {
    PortType portType = port.getBinding().getPortType();
    for (Object po : service.getPorts().values()) {
      Port nextPort = (Port)po;
      // Port types are compared by identity. The first match in the map's iteration order wins.
      if (nextPort != port && nextPort.getBinding().getPortType() == portType ) {
        if (isSoapPort(nextPort)) {
          return nextPort;
        }
      }
    }
    return null;
  }
  
  private boolean isSoapPort(Port port) {
    return (getSOAPAddress(port) != null);
    
  }

}
