/*
 * Serves a provider endpoint's WSDL or one of its schema documents over HTTP. presentWSDL checks
 * that the processor is a ProviderProcessor, picks an HTML writer for schema list requests and
 * hands off to handle; a WSDLException becomes a 404 HTML page. handle takes the definition from
 * the port's cache or loads it from the configured URL, clones it, runs any custom advertisement
 * hook and policy advertisement, and then either writes a single requested document or processes
 * imports, rewrites port addresses and writes the WSDL. The static isWebSphere flag, set once at
 * class load, picks how query parameters are read.
 */
package oracle.j2ee.ws.server.provider;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import oracle.fabric.common.AdvertisementException;
import oracle.fabric.common.PolicySubject;
import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.async.CallbackClientPolicyModeler;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.server.WSDLPresenterBase;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.ServiceInvocationInfo;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.ProviderConfig;

public class ProviderWSDLHandler extends WSDLPresenterBase {
  private ServletContext servletContext;
  /**
   * Stays false if the platform lookup in the static block throws, so the standard getParameter
   * path is used.
   */
  private static boolean isWebSphere = false;
  
  /**
   * Set only by the two-argument constructor; with the other constructor it stays null when passed
   * to WSDLImportHandler.
   */
  ImportLocationProcessor importProcessor;
  
  static {
    try {
      isWebSphere = ServerPlatformSupportFactory.getInstance().isWebSphere();
    }
    catch (PortabilityLayerException e) {
      // fine/ignore!
    }
  }
  
  public ProviderWSDLHandler(ServletContext cxt) {
    servletContext = cxt;
  }
  public ProviderWSDLHandler(ServletContext cxt, ImportLocationProcessor importProcessor) {
    servletContext = cxt;
    this.importProcessor = importProcessor;
  }
  public void presentWSDL(WebServiceProcessor processor,
                          HttpServletRequest request,
                          HttpServletResponse response) throws IOException, ServletException {
    
    // Rejects other processor types with IllegalArgumentException before any writer is obtained.
    if (!ProviderProcessor.class.isAssignableFrom(processor.getClass())) {
      throw new IllegalArgumentException("Invalid config object type: " + processor.getClass()
                                         + "; Required type is "
                                         + ProviderProcessor.class.getName());
    }
    boolean isSchemaListRequest = isSchemaListRequest(request);
    // Schema list requests get a text/html writer; every other request uses the base class's
    // default writer.
    var writer = isSchemaListRequest? getOutputStreamWriter(response, "text/html"): getOutputStreamWriter(response);
    try {
      // Only WSDLException is turned into the 404 page here; IOException and ServletException
      // propagate to the servlet.
      handle((ProviderProcessor)processor, request, writer);
    } catch (WSDLException e) {
      printNoWSDLMessage(response, writer, e.getMessage());
    }
  }
  
  
  /**
   * Writes the WSDL (or the requested schema document) of the provider.
   * 
   * @param processor
   *          the ProviderProcessor
   * @param request
   *          The HttpServletRequest
   * @param writer
   *          the writer the document is written to
   * @exception IOException
   * @exception ServletException
   * @exception WSDLException
   */
  
  public void handle(ProviderProcessor processor, HttpServletRequest request,
                     OutputStreamWriter writer) throws IOException, ServletException, WSDLException {
    // pathInfo may be null; it selects the cached WSDL, the WSDL URL and later the WSDL service
    // name.
    String pathInfo = request.getPathInfo();
    ProviderConfig providerConfig = processor.getProviderConfig();
    ProviderPort providerPort = ((ProviderConfigImpl)providerConfig).getProviderPort();
    Definition def = providerPort.getCachedWSDL(pathInfo); 
		URL wsdlFileURL = providerConfig.getWSDLURL(pathInfo);
	
    // With neither a cached definition nor a URL there is nothing to serve, and presentWSDL
    // reports this message as a 404.
    if (def == null && wsdlFileURL == null) {
      throw new WSDLException(WSDLException.INVALID_WSDL, 
              "there is no WSDL associated with the provider: " + providerConfig.getProviderName());
    }
    try {
      if (def == null) {
        def = WSDLUtils.getWSDLDefinition(wsdlFileURL);
      }
      // A read or clone failure here is logged through CommonMessages rather than thrown to the
      // caller.
      def = WSDLUtils.cloneWSDLDefinition(def, false);
    } catch (WSDLException e) {
      CommonMessages.severeCannotReadWSDL(e);
    }
   
    // do custom advertisement
    doCustomAdvertisement(def, providerConfig, request);
    
    //add policy
    addPolicy(def, providerPort, processor, request);
    // Computed from the incoming request, this becomes the address of the requesting port when
    // addresses are rewritten.
    String requestAddress = getRequestAddress(request, pathInfo);
    // process imports
    
    //retrieve schema file mappings SchemaFileMapping from deployment config
    List<SchemaFileMapping> schemaFileMappings = null;
    // Any null link in the endpoint, web service chain leaves the mappings null for the import
    // handler.
    WebServiceEndpoint webServiceEndpoint = providerPort.getWebServiceEndpoint();
    if(webServiceEndpoint != null) {
      WebService webService = webServiceEndpoint.getWebService();
      if(webService != null) {
        schemaFileMappings = webService.getSchemaFileMappings();
      }
    }
    WSDLImportHandler importHandler = new WSDLImportHandler(servletContext,  getWsdlFactory(),  wsdlFileURL,  writer, request, importProcessor, schemaFileMappings);
    
    // When getParameter returns a value or the request is a schema list request, only that
    // document is written and port addresses are not rewritten.
    if(getParameter(request) != null || isSchemaListRequest(request)) {
      importHandler.writeDocument(def);
      return;
    }
    
    importHandler.process(def);
    // update other port addresses if any
    doLeftOverPorts(providerPort, requestAddress, providerConfig, request, pathInfo, def, writer);
  }

  private void doCustomAdvertisement(Definition def, 
                                     ProviderConfig config, HttpServletRequest request) {
    ServiceInvocationInfo sInfo = config.getServiceInvocationInfo();
    if (sInfo != null) {
      Method advertiseWSDLMethod;
      try {
        // getMethod finds only a public advertiseWSDL(Definition, HttpServletRequest) on the
        // runtime class; when there is none it throws, and the catch below logs a warning instead
        // of failing the request.
        advertiseWSDLMethod = sInfo.getClass().getMethod("advertiseWSDL",Definition.class,HttpServletRequest.class);
        if (advertiseWSDLMethod != null){
          advertiseWSDLMethod.setAccessible(true);
          // The hook receives the same def that is later written to the client.
          advertiseWSDLMethod.invoke(sInfo, def, request);
        }
     
      } catch (Throwable t) {
        CommonMessages.warningMessage("Provider Custom WSDL Advertisement failed - " + t.getMessage());
      }
    }
  }
  private void doLeftOverPorts(ProviderPort providerPort, String requestAddress, ProviderConfig providerConfig,
                               HttpServletRequest request, String pathInfo, Definition def, OutputStreamWriter writer) throws IOException, ServletException {

    ProviderDescription pd = providerPort.getProviderDescription();
    Map<String, String> portAddressMap = new HashMap<String, String>();
    String addressForDefaultSinglePort = null;
    // A named port is keyed by its local name; an unnamed port's address is kept aside for the
    // single-port case in replaceAddress.
    if (providerPort.getPortName() != null) {
      String portName = providerPort.getPortName().getLocalPart();
      portAddressMap.put(portName, requestAddress);
    }
    else {
      addressForDefaultSinglePort = requestAddress;
    }
    populatePortAddressMap(pd, providerConfig, request, portAddressMap);
    QName wsdlServiceName = providerConfig.getWSDLService(pathInfo);
    replaceAddress(def, wsdlServiceName, providerConfig, portAddressMap, 
                   addressForDefaultSinglePort, request);
    
    // With any registered path info, the WSDL service name is passed to writeWsdl; otherwise null
    // is passed.
    boolean dynamicServices = !((ProviderConfigImpl)providerConfig).getRegisteredPathInfos().isEmpty();
    
    writeWsdl(writer, def, dynamicServices ? wsdlServiceName : null);
  }
   

  public static boolean isDeepSchemaListRequest(HttpServletRequest request) {
    if(!isSchemaListRequest(request)) {
      return false;
    }
    String xsdlist = request.getParameter("xsdlist");
    // Deep unless xsdlist equals "shallow" ignoring case: "?xsd&xsdlist" gives true,
    // "?xsd&xsdlist=SHALLOW" gives false.
    return !("shallow".equalsIgnoreCase(xsdlist));
  }
  
  public static  boolean isSchemaListRequest(HttpServletRequest request) {
    String xsd = null; 
    String xsdlist = null;
    //on WebSphere, parse the query string directly
    if (isWebSphere){
      // The lowercase name is looked up first and the uppercase one only when it is absent; mixed
      // case such as "Xsd" is not recognized.
      Map<String, String> requestParams = parseQueryStringForParams(request.getQueryString());
      xsd = requestParams.get("xsd");
      if (xsd == null) 
        xsd = requestParams.get("XSD");
      xsdlist = requestParams.get("xsdlist");
      if (xsdlist == null) 
        xsdlist = requestParams.get("XSDLIST");
    }
    else {
      xsd = request.getParameter("xsd");
      if (xsd == null) 
        xsd = request.getParameter("XSD");
      xsdlist = request.getParameter("xsdlist");
      if (xsdlist == null) 
        xsdlist = request.getParameter("XSDLIST");
    }
    
    if(xsd == null) { 
      return false;
    }
    // A schema list needs xsd present with a blank value plus xsdlist in any form: "xsd&xsdlist"
    // gives xsd "" and xsdlist "", so true, while "xsd=a.xsd&xsdlist" gives false.
    return xsd.trim().isEmpty() && (xsdlist != null);
  }
  
  // Parses the query string into a name/value map; used on WebSphere
  // instead of request.getParameter(). Parameters without a value map to "".
  private static Map<String, String> parseQueryStringForParams(String queryString) {
    Map<String, String> paramMap = new HashMap<String, String>();
    if (queryString == null)
      return paramMap; 
    // query string could be prefixed with "?"
    if(queryString.startsWith("?")) 
      queryString = queryString.substring(1);

    // Splitting at the first '=' only turns "a=b=c" into name "a" and value "b=c"; values are not
    // URL-decoded, and a repeated name keeps its last value.
    String[] paramList = queryString.split("&");
    for(String param : paramList) {
      if(param.contains("=")) {
        String[] nameAndValue = param.split("=", 2);
        paramMap.put(nameAndValue[0], nameAndValue[1]);
      }
      else {
        // this parameter has blank values
        paramMap.put(param, "");
      }
    }
    return paramMap;
  }
  
  private void populatePortAddressMap(ProviderDescription pd, ProviderConfig providerConfig, HttpServletRequest request, Map<String, String> portAddressMap) {

    Iterator itr = pd.getProviderPorts().iterator();
    while(itr.hasNext()) {
      ProviderPort anotherPort = (ProviderPort)itr.next();
      
      // Skips the port serving this request, whose address is already in the map, and unnamed
      // ports; each remaining port gets a full URL built from its own path info.
      if(!(anotherPort).equals(((ProviderConfigImpl)providerConfig).getProviderPort()) && anotherPort.getPortName() != null){
        String address = getFullURL(request, anotherPort.getPathInfo());
        portAddressMap.put(anotherPort.getPortName().getLocalPart(), address);
      }
    }
  }
  
  private void addPolicy(Definition def, ProviderPort providerPort, 
                         ProviderProcessor processor, HttpServletRequest request) {
    boolean dynamicEndpointHasAddressing = false;
    ProviderPort dynamicEndpoint = null;
    String pathInfo = request.getPathInfo();
    // If pathInfo maps to a registered interceptor pipeline, that pipeline's endpoint is the
    // dynamic endpoint, and its binding model and addressing setting are used instead of the
    // static port's.
    if (pathInfo != null){
     //check if this is a registered dynamic endpoint
      ProviderConfig providerConfig = processor.getProviderConfig();
      ProviderInterceptorPipeline providerInterceptorPipeline = providerConfig.getProviderInterceptorPipeline(pathInfo);
      if (providerInterceptorPipeline != null){
       dynamicEndpoint = (ProviderPort)(providerInterceptorPipeline.getProcessor().getEndpoint());
       if (dynamicEndpoint != null)
         dynamicEndpointHasAddressing = dynamicEndpoint.isJAXWSAddressingEnabled();
      }
    }
    // Policy is advertised only when needPolicyMarkup agrees for whichever endpoint applies; a
    // null def skips the step.
    if (def != null && (needPolicyMarkup(dynamicEndpoint != null ? dynamicEndpoint : providerPort, pathInfo, dynamicEndpointHasAddressing))) {    
      PolicySubject ps = null;
      if (dynamicEndpoint != null){
        ps = dynamicEndpoint.getWsBindingModel();
      }
      else{
        ps = providerPort.getWsBindingModel(pathInfo);
      }
      // 0: none, 1: optional addressing policy, 2: required addressing policy
      int addDefaultAddressingPolicy = 0;
      // A default addressing policy is added only when the static port has no addressing policy
      // reference. The static port's JAX-WS addressing is checked first, and the dynamic
      // endpoint's only when the static one is disabled: with no references, static disabled and
      // dynamic enabled but not required, the value is 1.
      boolean noAddressingPolicy = providerPort.getPolicyReferences() == null || !providerPort.getPolicyReferences().hasAddressing();
      if (noAddressingPolicy && providerPort.isJAXWSAddressingEnabled()){
        if (providerPort.isJAXWSAddressingRequired())
          addDefaultAddressingPolicy=2;
        else
          addDefaultAddressingPolicy=1;
      }
      else if (noAddressingPolicy && dynamicEndpointHasAddressing){
        // dynamicEndpoint is non-null here, since dynamicEndpointHasAddressing becomes true only
        // after it was set.
        if (dynamicEndpoint.isJAXWSAddressingRequired())
          addDefaultAddressingPolicy=2;
        else
          addDefaultAddressingPolicy=1;
      }
      
      // Check for SOA Callback PolicySet in request attributes
      CallbackClientPolicyModeler callbackClientPolicyModel;
      try {
        Object soaCallbackPS = request.getAttribute("soa-callback-policy-subject");
        if (soaCallbackPS!= null && soaCallbackPS instanceof CallbackClientPolicyModeler)
            callbackClientPolicyModel = (CallbackClientPolicyModeler)soaCallbackPS;
        else
            callbackClientPolicyModel = null;
        
        // An async service with a service ref mapping adds its policy subject, tied to ps,
        // creating the modeler if the request attribute supplied none.
        if(providerPort != null) {
          WebServiceEndpoint wsDeplEndpoint = providerPort.getWebServiceEndpoint();
          if(wsDeplEndpoint != null) {
            AsyncService async = wsDeplEndpoint.getAsyncService();
            if(async != null && async.getServiceRefMapping() != null){
              if(callbackClientPolicyModel == null) {
                callbackClientPolicyModel = new CallbackClientPolicyModeler();
              } 
              callbackClientPolicyModel.addPolicySubjectFromAsyncService(async, ps);
            } 
          }
        }
        // If advertising fails, the trace is printed and handle still goes on to write the WSDL.
        processor.advertiseWSDL(def, ps, addDefaultAddressingPolicy,callbackClientPolicyModel, request);
      } catch (AdvertisementException e) {
        e.printStackTrace();
      }
    }
  }

  private void printNoWSDLMessage(HttpServletResponse response, OutputStreamWriter writer, String message) throws IOException {
    // The body is a short HTML page carrying the exception message; closing the writer ends the
    // response.
    response.setStatus(404);
    response.setContentType("text/html; charset=UTF-8");
    writer.write("<html><head><title> Web Service</title>\n");
    writer.write("</head><body>\n");
    writer.write("<h2>" + message + "</h2>\n");
    writer.write("</body></html>\n");
    writer.close();
  }
  
  private void replaceAddress(Definition wsdl, QName providerServiceName,
                              ProviderConfig providerConfig,
                              Map<String, String> portAddressMap, 
                              String addressForDefaultSinglePort, 
                              HttpServletRequest request) {
    ProviderPort providerPort = ((ProviderConfigImpl)providerConfig).getProviderPort();
    boolean dynamicServices = !((ProviderConfigImpl)providerConfig).getRegisteredPathInfos().isEmpty();
    String wsdlLocation = providerPort.getProviderDescription().getWsdlFileLocation();
    PortURLPatternMappings portMappings = providerPort.getContextPortMappings();
    
    // Only when the WSDL has a single port and the provider port is unnamed is that port's address
    // set directly; every other case goes through the port URL pattern mappings and the port
    // address map.
    Port singlePort = getSinglePort(wsdl);
    if(singlePort != null && addressForDefaultSinglePort != null) {
      replaceAddress(singlePort, addressForDefaultSinglePort);
    }
    else {
      replaceAddress(wsdl, portMappings, wsdlLocation, request, portAddressMap, dynamicServices, addressForDefaultSinglePort);
    }
     
  }
  
}
