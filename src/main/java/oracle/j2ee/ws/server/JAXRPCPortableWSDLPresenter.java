/*
 * Writes a JAX-RPC endpoint's WSDL to an HTTP response. The WSDL is parsed with WS-Policy, policy
 * reference and schema extensions registered, and the processor may advertise it with policy, MTOM
 * and addressing markup. If the request carries the base-class parameter, the WSDL is then written
 * straight through the import handler. Otherwise the import handler processes it, and it is
 * written with every known port's address rewritten for the current request. The current
 * endpoint's address comes from the requesting URL, and each sibling endpoint's address comes from
 * its sub-context URI.
 */
package oracle.j2ee.ws.server;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.fabric.common.AdvertisementException;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.server.provider.PortURLPatternMappings;
import oracle.j2ee.ws.server.provider.WSDLImportHandler;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.wsdl.WSDLFactoryImpl;
import oracle.wsm.policy.wsdl.extensions.PolicyExtensionSerializer;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtensionSerializer;

import org.xml.sax.InputSource;

public class JAXRPCPortableWSDLPresenter extends WSDLPresenterBase {

  /**
   * Supplies the servlet context for the import handler and for the port URL pattern mappings.
   */
  private ServletConfig servletConfig;
  
  public JAXRPCPortableWSDLPresenter(ServletConfig servletConfig) {
    this.servletConfig = servletConfig;
  }

  /**
   * Writes out the WSDL of a JAX-RPC endpoint
   * @param processor
   * @param request
   * @param response
   */
  public void presentWSDL(WebServiceProcessor processor, HttpServletRequest request,
                          HttpServletResponse response) throws IOException,
                                                               ServletException {
    // Only JAXRPCProcessor or a subclass is accepted; anything else fails before a writer is taken
    // from the response.
    if (!JAXRPCProcessor.class.isAssignableFrom(processor.getClass()))
      throw new IllegalArgumentException("Invalid config object type: " + processor.getClass() +
                                         "; Required type is " + JAXRPCProcessor.class.getName());
    
    
    presentWSDL((JAXRPCProcessor)processor,request,getOutputStreamWriter(response));
  }

  /**
   *  Presents the endpoint's WSDL. Where needed the WSDL is advertised with the
   *  WSM policy and MTOM/addressing markup of its bindings, and the port
   *  addresses are rewritten for the current request.
   * @param processor
   * @param request
   * @param writer
   */
  public void presentWSDL(JAXRPCProcessor processor, HttpServletRequest request,
                          OutputStreamWriter writer) throws IOException,
                                                            ServletException {
    try
    {
      WSDLFactory utilFactory = WSDLFactoryImpl.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
      ExtensionRegistry extReg = utilFactory.newPopulatedExtensionRegistry();
      
      // Register WS-Policy and WS-Policy Reference exts into the WSDL extension registry
      PolicyExtensionSerializer polSerializer = new PolicyExtensionSerializer();                
      polSerializer.registerSerializer(extReg);
      PolicyReferenceExtensionSerializer polRefSerializer = new PolicyReferenceExtensionSerializer();
      polRefSerializer.registerSerializer(extReg);
      SchemaExtension.registerSerializersAndTypes(extReg);
      
      // The serializers are registered before readWSDL runs, so policy, policy reference and
      // schema elements are read through them.
      WSDLReader wsdlReader = utilFactory.newWSDLReader();
      wsdlReader.setExtensionRegistry(extReg);
      WebServiceEndpointInfo ei = processor.getEndpoint();
      
      InputSource is = new InputSource(ei.getWsdlAsStream());
      // The WSDL URL is passed as the document base URI, so relative imports in the stream resolve
      // against it.
      Definition wsdl =
          (Definition)wsdlReader.readWSDL(ei.getWSDL().toExternalForm(), is);
    
      // This becomes 1 only when the endpoint's policy references include addressing; otherwise 0
      // is passed.
      int markupAddressingRequirements = 0;
      if ((((WebServiceEndpointModel)ei).getPolicyReferencesModel() != null) && 
          ((WebServiceEndpointModel)ei).getPolicyReferencesModel().hasAddressing()) {
          markupAddressingRequirements = 1;
      }
      // Advertising acts on the parsed definition, so it happens before anything is written.
      if (wsdl != null && (needPolicyMarkup(((WebServiceEndpointModel)ei)))) {      
          processor.advertiseWSDL(wsdl,((WebServiceEndpointModel)ei).getWsBindingModel(), markupAddressingRequirements,request);
      }
      WSDLImportHandler wdh = new WSDLImportHandler(servletConfig.getServletContext(),
                                                    getWsdlFactory(),
                                                    ei.getWSDL(), writer,
                                                    request);
      // When the request carries the parameter read by getParameter, the document is written as it
      // is and port address rewriting is skipped.
      if (getParameter(request) != null) {
          wdh.writeDocument(wsdl);
        return;
      }
      wdh.process(wsdl);
   
      // The endpoint's service is looked up by QName to reach its sibling endpoints for the
      // address map.
      WebServicesDescriptor wsd = processor.getDescriptor();
      WebService webService = wsd.getWebService(ei.getWebServiceQName());

      Collection<WebServiceEndpoint> endpoints =  webService.getEndpoints();
      doLeftOverPorts(wsd,ei,endpoints,wsdl, request, writer);
    }
    catch(AdvertisementException e)
    { 
      // Advertisement errors and WSDL parse errors are only printed, and the method then returns
      // normally.
      e.printStackTrace();
    } catch (WSDLException e) {
      e.printStackTrace();
    }
  }


  private void doLeftOverPorts(WebServicesDescriptor wsd, WebServiceEndpointInfo currentEndpoint, Collection<WebServiceEndpoint> allEndpoints, Definition def, HttpServletRequest request, OutputStreamWriter writer) throws IOException, ServletException {

      // For example, a request for port EchoPort maps EchoPort to the request address. With no
      // port name, that address is kept for the single default port instead of entering the map.
      String requestAddress = getRequestAddress(request);
      Map<String, String> portAddressMap = new HashMap<String, String>();
      String addressForDefaultSinglePort = null;
      if (currentEndpoint.getPortName() != null) {
          String portName = currentEndpoint.getPortName().getLocalPart();
          portAddressMap.put(portName, requestAddress);
      }
      else {
          addressForDefaultSinglePort = requestAddress;
      }
      populatePortAddressMap(currentEndpoint, allEndpoints, request, portAddressMap);
      currentEndpoint.getServiceName();
      // get the <portName> to <pattern> map
      PortURLPatternMappings portMappings = PortURLPatternMappings.create(servletConfig, wsd);
      // replaceAddress uses the port map, the servlet's URL pattern mappings and the default-port
      // address to set the addresses before the definition is written.
      replaceAddress(def, portMappings, null, request, portAddressMap, false, addressForDefaultSinglePort);
      writeWsdl(writer, def);
  }

  
  private void populatePortAddressMap(WebServiceEndpointInfo currentEndpoint, Collection<WebServiceEndpoint> allEndpoints, HttpServletRequest request, Map<String, String> portAddressMap) {
      
      // The current endpoint is skipped by equals, and endpoints without a port name are skipped.
      // If two endpoints share a port local name, the later one's address stays in the map.
      for(Iterator itr = allEndpoints.iterator(); itr.hasNext();){
          WebServiceEndpoint anotherPort = (WebServiceEndpoint)itr.next();
          if(!anotherPort.equals(currentEndpoint)) {
              if (anotherPort.getPortName() != null) {
                  String address = getFullURL(request, anotherPort.getEndpointAddressSubContextUri());
                  portAddressMap.put(anotherPort.getPortName().getLocalPart(), address);
              }
          }
      }
  }
  
  
  private boolean needPolicyMarkup(WebServiceEndpointModel endpoint) {
    // True when the endpoint has a policy reference, or when it supports MTOM but its policy
    // references do not already enable it. For example, no policy references model plus MTOM
    // support gives true.
    return (endpoint.hasPolicyReference() || 
            ((endpoint.getPolicyReferencesModel() == null || 
              !endpoint.getPolicyReferencesModel().hasEnabledMtom()) && 
             endpoint.isMtomSupported()));
  }
  
  private String getEndpointURLPrefix(HttpServletRequest request) {
      String scheme = request.getScheme();
      String host = request.getServerName();
      int port = request.getServerPort();
      String contextPath = request.getContextPath();
      if (!contextPath.startsWith("/")) {
          contextPath = "/" + contextPath; // add / in front if needed
      }
      String portString = ":" + port;
      if (scheme.equalsIgnoreCase("http") && port == 80) {
          portString  = ""; // default, don't put port in URL
      }
      else if (scheme.equalsIgnoreCase("https") && port == 443) {
          portString  = ""; // default, don't put port in URL
      }
      return scheme + "://" + host + portString + contextPath;
  }  
  
}
