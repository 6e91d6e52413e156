/*
 * Serves an HTML test harness for a provider endpoint over HTTP GET. Depending on the query string
 * it lists the WSDL's services, ports and operations, renders a form for one operation with sample
 * XML built from the WSDL schemas, turns a submitted form into a SOAP request run through the
 * processor, or streams back an image saved from a response attachment. doPage swaps the shared
 * processor field for the one matching the request path and restores it afterwards. The definition
 * and schemaCollection fields keep their values between requests, so the form and invoke paths
 * reuse whatever an earlier page parsed. init must run before doPage, and setProviderServlet must
 * run before an invoke, because both fields are used without null checks.
 */
package oracle.j2ee.ws.server.provider;

import com.evermind.xml.ConfiguredEntityResolver;
import com.evermind.xml.EntityResolverUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.AdaptorOutputStream;
import oracle.j2ee.ws.common.util.DocLiteralUtil;
import oracle.j2ee.ws.common.util.RpcEncodedUtil;
import oracle.j2ee.ws.common.util.RpcLiteralUtil;
import oracle.j2ee.ws.common.util.TestPageUtils;
import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.common.util.xml.XmlFormatter;
import oracle.j2ee.ws.saaj.util.XMLWriter;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.ServletContextualizer;
import oracle.j2ee.ws.server.SoapUtils;
import oracle.j2ee.ws.server.TestPageProvider;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ElementSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaWalker;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.soap.Constants;
import oracle.webservices.model.Model;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.Provider;
import oracle.xml.jaxp.JXDocumentBuilderFactory;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ProviderTestPageImpl implements TestPageProvider {
  /**
   * Command keys that doPage matches, ignoring case, against the text before the first '=' of the
   * query string. The operation key also opens the links that printOperations builds, the invoke
   * key names the first hidden field of the test form so a submitted form comes back as an invoke
   * command, and the renderImage key opens the image links written for attachments.
   */
  static final String QUERY_TEST_OPERATION = "operation";
  static final String QUERY_TEST_INVOKE = "invoke";
  static final String QUERY_TEST_RENDER_IMAGE = "renderImage";

  /**
   * Replaced for the length of one doPage call by the processor for the request path, then put
   * back in doPage's finally block, so every helper below reads the per-path processor.
   */
  private ProviderProcessor processor;
  private ProviderServlet servlet;
  /**
   * Parsed WSDL set by readWSDL. The home page rereads it on every request, while the test form
   * and invoke paths reread it only when it is still null, so they can run against a definition
   * loaded by an earlier request.
   */
  private Definition definition;
  /**
   * Built by collectSchemas from the definition plus the bundled XML Schema schema; it stays null
   * until the first test form or invoke request and is passed to createMessage for the sample
   * values.
   */
  private SchemaCollection schemaCollection = null;
  /**
   * Directory where printResponseWithAttachments writes image attachments before they are served
   * by doRenderImage.
   */
  private File tempDir = null;

  public void init(ProviderProcessor processor, File tempDir) {
    this.processor = processor;
    this.tempDir = tempDir;
  }

  /**
   * Needed by doInvokeService to fill the provider message context; an invoke that runs before
   * this is set fails with a NullPointerException inside the invoke try block.
   */
  public void setProviderServlet(ProviderServlet servlet) {
    this.servlet = servlet;
  }

  /**
   * Dispatches one GET request. The command is the text before the first '=' in the raw query
   * string. For "operation=add&bindingPrefix=tns..." the index is 9, the command is "operation",
   * and "add&bindingPrefix=tns..." goes to doGetTestPage. A null or empty query leaves index at 0,
   * and a query without '=' (such as "WSDL") gives -1, so both render the home page. A query
   * starting with '=' also gives 0 and renders the home page.
   */
  public void doPage(
    HttpServletRequest request,
    HttpServletResponse response)
      throws IOException {
    // Save current processor
    ProviderProcessor currentProcessor = processor;
    try {
      // Any exception here is swallowed, so the field keeps whatever value it had when the
      // exception was thrown: the original processor if the failure came before the reassignment,
      // or the path-specific one if it came after.
      try {
        getRequestProviderProcessor(request);
      } catch (Exception x) {
        // failures are ignored
      }
      // Bail out if not allowed
      if (!processor.canExposeTestPage()) {
        // A processor that does not allow the test page gets a bare 403 with no body, whatever the
        // query asks for.
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        return;
      }
      // Determine if this is a home page or service operation request
      int index = 0;
      String queryString = request.getQueryString();
      if (queryString != null && queryString.length() > 0)
        index = queryString.indexOf('=');
      // Only a non-empty command before '=' selects a sub-page; anything else falls through to the
      // home page.
      if (index > 0) {
        String command = queryString.substring(0, index);
        if (command.equalsIgnoreCase(QUERY_TEST_OPERATION))
          doGetTestPage(request, response, queryString.substring(index + 1, queryString.length()));
        else if (command.equalsIgnoreCase(QUERY_TEST_INVOKE))
          doInvokeService(request, response);
        else if (command.equalsIgnoreCase(QUERY_TEST_RENDER_IMAGE))
          doRenderImage(request, response, queryString.substring(index + 1, queryString.length()));
        else
          // unknown command
          response.setStatus(HttpServletResponse.SC_NOT_FOUND);
      } else
        doGetHomePage(request, response);
    } finally {
      // Restore processor
      processor = currentProcessor;
    }
  }

  public void doPage(
    HttpServletRequest request,
    HttpServletResponse response,
    Model model,
    TestPageErrorHandler errorHandler,
    String styleSheetURI,
    List interceptors,
    String managementAppName,
    boolean defaultTestPage)
      throws IOException {
  }


  /**
   * Switches the processor field to the one that the current processor returns for the request
   * path info. The implementation class name, container context and provider are read from the old
   * processor first, because after the reassignment only the new one is reachable. They are then
   * copied onto the new processor's endpoint, config and provider slot. The endpoint of both
   * processors must be a ProviderPort or the casts throw.
   */
  private void getRequestProviderProcessor(HttpServletRequest request) throws IOException, WSDLException, IllegalAccessException, 
    InstantiationException, ClassNotFoundException {

    String implClass = ((ProviderPort)processor.getEndpoint()).getImplementationClassName();
    Object containerCtx = processor.getProviderConfig().getContainerContext();
    Provider provider = processor.getProvider();

    // From here on this.processor is the path-specific processor; doPage restores the original
    // afterwards.
    processor = processor.getProviderProcessor(request.getPathInfo());
    ((ProviderPort)processor.getEndpoint()).setImplementationClassName(implClass);
    processor.getProviderConfig().setContainerContext(containerCtx);
    processor.setProvider(provider);
  }

  /**
   * Writes the home page. It rereads the WSDL on each call, so the definition field is refreshed
   * for later form and invoke requests. With no WSDL it writes a short message page and returns.
   * With services it writes one section per service, and any exception replaces the rest of the
   * page with the exception text.
   */
  protected void doGetHomePage(
    HttpServletRequest request,
    HttpServletResponse response)
      throws IOException {
    response.setContentType("text/html; charset=UTF-8");
    PrintWriter out = response.getWriter();
    String requestURI = request.getRequestURI();
    try {
      readWSDL(request);
      if (definition == null) {
        //no wsdl associated for this provider
        out.println("<html><head><title> Web Service</title>");
        out.println("</head><body>");
        out.println("<h2> there is no WSDL associated for this provider "
          + processor.getProviderConfig().getProviderName()
          + "!</h2>");
        out.println("</body></html>");
        return;
      }
      //get service qnames from the wsdl definition
      Map services = definition.getServices();
      // A definition with no services produces no page content; only the closing tags written at
      // the end of the method reach the client.
      if ((services != null) && (services.size() > 0)) {
        out.println("<html><head><title>"
          + requestURI
          + " Web Service</title>");

        // Provide CSS (Cascading StyleSheet) settings
        out.println("<style type=\"text/css\">"
             + "A:link"
             + " { font-family: Arial, Helvetica, sans-serif;"
             + " color:#663300;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A:active"
             + " { font-family: Arial, Helvetica, sans-serif;"
             + " color:#ff6600;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A:visited"
             + " { font-family: Arial, Helvetica, sans-serif;"
             + " color:#996633;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A.navigation:link"
             + "{"
             + "font-family: Arial, Helvetica, sans-serif;"
             + "font-size:65%;"
             + "color:#996633;"
             + "background-color : #FFFFFF;"
             + "}"
             + "A.navigation:active"
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:65%;"
             + " color:#996633;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A.navigation:visited"
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:65%;"
             + " color:#996633;"
             + " background-color : #FFFFFF;"
             + "}"
             + "BODY, P, LI, UL, OL "
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:11pt;"
             + " color:#000000;"
             + " background-color : #FFFFFF;"
             + "}"
             + "H1 "
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:150%;"
             + " color:#336699;"
             + " background-color : #FFFFFF;"
             + " border : solid #CCCC99;"
             + " border-width : 0px 0px 2px 0px;"
             + " width : 100%;"
             + "}"
             + "H2 "
             + "{font-family: Arial, Helvetica, sans-serif;"
             + " font-size:120%;"
             + " color:#336699;"
             + " background-color : #FFFFFF;"
             + " border : solid #cccc99;"
             + " border-width : 0px 0px 2px 0px;"
             + " width : 100%;"
             + "}"
             + "H3 "
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size:110%;"
             + "color:#336699;"
             + "background-color : #FFFFFF;"
             + "width : 100%;"
             + "}"
             + "H4 "
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size:11pt;"
             + "color:#000000;"
             + "background-color : #FFFFFF;"
             + "font-weight: bold;"
             + "width : 100%;"
             + "}"
             + "P.indent "
             + "{text-indent: 9%;"
             + "}"
             + "table.borders "
             + "{border : 1% solid #BDB76B;"
             + "}"
             + "TR"
             + "{text-align : left;"
             + "vertical-align : top;"
             + "}"
             + "TH"
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size: 11pt;"
             + "color:#000000;"
             + "font-weight: bold;"
             + "}"
             + "TD"
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size: 11pt;"
             + "color:#000000;"
             + "}"
             + ".mediumtext"
             + "{font-size:80%;"
             + "}"
             + ".smalltext"
             + "{font-size:75%;"
             + "}"
             + ".tinytext"
             + "{font-size:70%;"
             + "}"
             + "p.warning"
             + "{color:#ff0000;"
             + "display: block;"
             + "font-family: Arial, Helvetica, Geneva, sans-serif;"
             + "font-size: 95%;"
             + "}"
             + "p.doc"
             + "{font-size: 95%;"
             + "}"
             + "pre"
             + "{font-family: \"Courier New\", Courier, mono;"
             + "font-size: 95%;"
             + "}"
             + "ul"
             + "{list-style: outside;"
             + "}"
             + "ol"
             + "{list-style: outside;"
             + "}"
             + ".GUITag"
             + "{font-family: Arial, Helvetica, Geneva, sans-serif;"
             + "font-size: 95%;"
             + "font-weight: bold;"
             + "font-style: normal;"
             + "}"
             + "</style>");

        out.println("</head>"
          + "<body>");

        //iterate through the list of services in the wsdl
        Iterator servicesIterator = services.keySet().iterator();
        // Each service gets a heading, the definition-level documentation, the WSDL link when the
        // processor allows publishing, its own heading and documentation, and then its ports. The
        // definition documentation and WSDL link are therefore repeated once per service.
        while (servicesIterator.hasNext()) {
          QName serviceQName = (QName) servicesIterator.next();
          //get the service corresponding to the qname
          Service service = definition.getService(serviceQName);
          out.println("<h1>" + serviceQName.getLocalPart() + " endpoint</h1>");

          //access the documentation element for the test page
          Element documentation = definition.getDocumentationElement();
          // printDocumentationElement writes nothing in this class; it is a hook that subclasses
          // can override to render WSDL documentation.
          printDocumentationElement(documentation, out);

          // The link points to the same URI with a "?WSDL" query; doPage itself treats that query
          // as a home page request, so the WSDL must be served elsewhere for this link to work.
          if (processor.canPublishWSDL())
            publishWSDL(out, requestURI);

          out.println("<h2>" + serviceQName.getLocalPart() + " service</h2>");
          Element serviceDocumentElement = service.getDocumentationElement();
          printDocumentationElement(serviceDocumentElement, out);

          out.println("<p>The following operations are supported.</p>");
          out.println("<ul>");
          printPorts(service, requestURI, out);
        }
        out.println("</ul>");
        printFooter(out);
      }
    } catch (Exception e) {
      out.println("<html><head><title>"
        + requestURI
        + " Web Service</title></head>");
      out.println(
        "Error parsing the WSDL for this endpoint.<br><pre>"
          + e.toString()
          + "</pre>");
    }
    out.println("</body></html>");
  }

  public void doPage(
    HttpServletRequest request,
    HttpServletResponse response,
    List interceptors,
    boolean defaultTestPage)
      throws IOException {
  }

  /**
   * Picks one binding only to print its SOAP style next to the WSDL link. It takes the first
   * binding key of this definition, and only when the definition has none does it search the
   * imported definitions.
   */
  protected void publishWSDL(PrintWriter out, String requestURI) {
    //get the style from one of the imported wsdls
    Binding binding = null;
    //first look into the definition itself
    Iterator bindingsIter = definition.getBindings().keySet().iterator();
    if (bindingsIter.hasNext()) {
      binding = definition.getBinding((QName) bindingsIter.next());
    }
    if (binding == null) {
      //we didn't find a binding here, look into the imported definitions
      Iterator importLocations = definition.getImports().keySet().iterator();
      // The outer loop stops as soon as a binding has been set; the break below only leaves the
      // inner loop over the imports at one location.
      while (importLocations.hasNext() && binding == null) {
        List importList =
          definition.getImports((String) importLocations.next());
        Iterator imports = importList.iterator();
        while (imports.hasNext()) {
          Import wsdlImport = (Import) imports.next();
          //check if this definition has the binding we are looking for
          bindingsIter =
            wsdlImport.getDefinition().getBindings().keySet().iterator();
          if (bindingsIter.hasNext()) {
            binding = definition.getBinding((QName) bindingsIter.next());
            break; //from the innermost while
          }
        }
      }
    }
    // getStyle returns "rpc" when the binding has no SOAP binding element.
    String serviceStyle = getStyle(binding);
    out.println(
      "<p>For a formal definition, please review the <a href=\""
        + requestURI
        + "?WSDL\">Service Description</a> (<i>"
        + serviceStyle
        + " style</i>).</p>");
  }

  /**
   * For each named port of the service writes a heading and a nested list of its operation links.
   * A null or empty port map writes nothing.
   */
  protected void printPorts(Service service, String requestURI, PrintWriter out) {
    Map portsMap = service.getPorts();
    if ((portsMap != null) && (portsMap.size() > 0)) {
      Iterator portNames = portsMap.keySet().iterator();
      while (portNames.hasNext()) {
        String portName = (String) portNames.next();
        out.println("<h3> " + portName + " port</h3>");
        Port port = service.getPort(portName);
        Binding binding = port.getBinding();
        out.println("<ul>");
        printOperations(binding, requestURI, out);
        out.println("</ul>");
      }
    }
  }

  /**
   * Writes one link per operation of the binding's port type. The operation name and the three
   * parts of the binding QName are URL-encoded as UTF-8 so that doGetTestPage can decode them and
   * rebuild the QName. If UTF-8 is not supported, the raw values are used instead. Each operation
   * must also exist in the binding, because its binding operation is looked up and dereferenced.
   */
  protected void printOperations(
    Binding binding,
    String requestURI,
    PrintWriter out) {
    //get the binding qname
    QName bindingQName = binding.getQName();
    //get the port type associated with the binding
    PortType portType = binding.getPortType();
    //get all the operations within this portType
    List operations = portType.getOperations();
    Iterator opItr = operations.iterator();
    while (opItr.hasNext()) {
      Operation operation = (Operation) opItr.next();
      String operationName = operation.getName();
      //must be one of the operations in binding
      BindingOperation bindingOperation =
        getBindingOperation(binding, operationName);
      bindingOperation.getDocumentationElement();
      String opNameEnc = null;
      String bindingPrefixEnc = null;
      String bindingLocalNameEnc = null;
      String bindingNameSpaceEnc = null;
      try {
        opNameEnc = TestPageUtils.encode(operationName, "UTF-8", false);
        bindingPrefixEnc =
          TestPageUtils.encode(bindingQName.getPrefix(), "UTF-8", false);
        bindingLocalNameEnc =
          TestPageUtils.encode(
            bindingQName.getLocalPart(),
            "UTF-8",
            false);
        bindingNameSpaceEnc =
          TestPageUtils.encode(
            bindingQName.getNamespaceURI(),
            "UTF-8",
            false);
      } catch (UnsupportedEncodingException uee) {
        opNameEnc = operationName;
        bindingPrefixEnc = bindingQName.getPrefix();
        bindingLocalNameEnc = bindingQName.getLocalPart();
        bindingNameSpaceEnc = bindingQName.getNamespaceURI();
      }
      // For requestURI "/svc", operation "add" and binding tns:SvcBinding in namespace N, the link
      // before encoding is
      // "/svc?operation=add&bindingPrefix=tns&bindingLocalName=SvcBinding&bindingNameSpace=N". The
      // link text is the unencoded operation name.
      String hrefString =
        "<li><a href=\""
          + requestURI
          + "?operation="
          + opNameEnc
          + "&bindingPrefix="
          + bindingPrefixEnc
          + "&bindingLocalName="
          + bindingLocalNameEnc
          + "&bindingNameSpace="
          + bindingNameSpaceEnc
          + "\">"
          + operationName
          + "</a></li>";
      out.println(hrefString);
    }
  }

  /**
   * Renders the form for one operation. queryEncString is everything after "operation=". It is
   * decoded as a whole and split on '&': the first token is the operation name itself, and the
   * next three are key=value pairs whose values are taken after their first '='. For
   * "add&bindingPrefix=tns&bindingLocalName=B&bindingNameSpace=urn:x" this gives "add", "tns", "B"
   * and "urn:x". With fewer than four tokens nextToken throws, and the outer catch renders the
   * error page.
   */
  protected void doGetTestPage(
    HttpServletRequest request,
    HttpServletResponse response,
    String queryEncString)
      throws IOException {
    response.setContentType("text/html; charset=UTF-8");
    PrintWriter out = response.getWriter();
    String requestURI = request.getRequestURI();
    try {
      boolean canInvoke = true;
      String queryString = TestPageUtils.decodeUnit(queryEncString, "UTF-8");
      StringTokenizer tokenizer = new StringTokenizer(queryString, "&");
      String operationName = tokenizer.nextToken(); // operation=
      String bindingPrefix = tokenizer.nextToken(); // bindingPrefix
      //now, get the value for prefix key
      bindingPrefix = bindingPrefix.substring(bindingPrefix.indexOf('=') + 1, bindingPrefix.length());
      String bindingLocalName = tokenizer.nextToken(); // bindingLocalName
      //now, get the value for local name key
      bindingLocalName = bindingLocalName.substring(bindingLocalName.indexOf('=') + 1, bindingLocalName.length());
      String bindingNameSpace = tokenizer.nextToken(); // bindingNameSpace
      //now, get the value for namespace key
      bindingNameSpace = bindingNameSpace.substring(bindingNameSpace.indexOf('=') + 1, bindingNameSpace.length());
      // The QName is rebuilt in the order namespace, local name, prefix, to match the binding keys
      // of the definition.
      QName bindingQName = new QName(bindingNameSpace, bindingLocalName, bindingPrefix);
      //get the wsdl definition
      if (definition == null)
        readWSDL(request);
      // A binding QName that is not in the definition gives null here, and the next line then
      // throws, so the request ends on the error page.
      Binding binding = definition.getBinding(bindingQName);
      QName portTypeQName = binding.getPortType().getQName();
      Operation operation =
        getOperation(definition, operationName, portTypeQName);
      //must be one of the operations in binding
      BindingOperation bindingOperation =
        getBindingOperation(binding, operationName);
      String soapAction = getSOAPAction(bindingOperation);
      BindingInput bindInput = bindingOperation.getBindingInput();
      // getStyle falls back to "rpc" and getUse to "encoded" when the binding omits those
      // elements, so the comparisons further down never see null from the fallbacks.
      String style = getStyle(binding); // style is assumed to be document / rpc
      String use = getUse(bindInput);
      String inputNameSpace = getInputNameSpace(bindInput);
      //have a default soap version, that would be overwritten from the client message
      SOAPVersion soapVersion = SOAPVersion.getSOAPVersion(binding);
      processor.setSOAPVersion(soapVersion);
      // A schema collection failure does not stop the page; it only hides the invoke form, and
      // createMessage still runs with whatever schemaCollection holds.
      try {
        collectSchemas();
      } catch (Exception e) {
        canInvoke = false;
      }
      //present an html page that has operation name, style, use and parameters to invoke the operation
      out.println("<html><head><title>"
        + requestURI
        + " Web Service</title>");

      // Provide CSS (Cascading StyleSheet) settings
      out.println("<style type=\"text/css\">"
               + "A:link"
               + " { font-family: Arial, Helvetica, sans-serif;"
               + " color:#663300;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A:active"
               + " { font-family: Arial, Helvetica, sans-serif;"
               + " color:#ff6600;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A:visited"
               + " { font-family: Arial, Helvetica, sans-serif;"
               + " color:#996633;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A.navigation:link"
               + "{"
               + "font-family: Arial, Helvetica, sans-serif;"
               + "font-size:65%;"
               + "color:#996633;"
               + "background-color : #FFFFFF;"
               + "}"
               + "A.navigation:active"
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:65%;"
               + " color:#996633;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A.navigation:visited"
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:65%;"
               + " color:#996633;"
               + " background-color : #FFFFFF;"
               + "}"
               + "BODY, P, LI, UL, OL "
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:11pt;"
               + " color:#000000;"
               + " background-color : #FFFFFF;"
               + "}"
               + "H1 "
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:150%;"
               + " color:#336699;"
               + " background-color : #FFFFFF;"
               + " border : solid #CCCC99;"
               + " border-width : 0px 0px 2px 0px;"
               + " width : 100%;"
               + "}"
               + "H2 "
               + "{font-family: Arial, Helvetica, sans-serif;"
               + " font-size:120%;"
               + " color:#336699;"
               + " background-color : #FFFFFF;"
               + " border : solid #cccc99;"
               + " border-width : 0px 0px 2px 0px;"
               + " width : 100%;"
               + "}"
               + "H3 "
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size:110%;"
               + "color:#336699;"
               + "background-color : #FFFFFF;"
               + "width : 100%;"
               + "}"
               + "H4 "
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size:11pt;"
               + "color:#000000;"
               + "background-color : #FFFFFF;"
               + "font-weight: bold;"
               + "width : 100%;"
               + "}"
               + "P.indent "
               + "{text-indent: 9%;"
               + "}"
               + "table.borders "
               + "{border : 1% solid #BDB76B;"
               + "}"
               + "TR"
               + "{text-align : left;"
               + "vertical-align : top;"
               + "}"
               + "TH"
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size: 11pt;"
               + "color:#000000;"
               + "font-weight: bold;"
               + "}"
               + "TD"
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size: 11pt;"
               + "color:#000000;"
               + "}"
               + ".mediumtext"
               + "{font-size:80%;"
               + "}"
               + ".smalltext"
               + "{font-size:75%;"
               + "}"
               + ".tinytext"
               + "{font-size:70%;"
               + "}"
               + "p.warning"
               + "{color:#ff0000;"
               + "display: block;"
               + "font-family: Arial, Helvetica, Geneva, sans-serif;"
               + "font-size: 95%;"
               + "}"
               + "p.doc"
               + "{font-size: 95%;"
               + "}"
               + "pre"
               + "{font-family: \"Courier New\", Courier, mono;"
               + "font-size: 95%;"
               + "}"
               + "ul"
               + "{list-style: outside;"
               + "}"
               + "ol"
               + "{list-style: outside;"
               + "}"
               + ".GUITag"
               + "{font-family: Arial, Helvetica, Geneva, sans-serif;"
               + "font-size: 95%;"
               + "font-weight: bold;"
               + "font-style: normal;"
               + "}"
               + "</style>");


      // Defines the two script functions that the header links call; they need the form named
      // testMessage and its headers textarea, both written below.
      addJavaScriptForHeaders(out);

      out.println("</head><body>");
      out.println(
        "<p>Click <a href=\""
          + requestURI
          + "\">here</a> for a complete list of operations.</p>");
      out.println("<h2>" + operationName + "</h2>");
      // printOperationNotFound writes its own footer and closing tags, so the return also skips
      // the closing tags written at the end of this method.
      if (operation == null) {
        printOperationNotFound(out, operationName, requestURI);
        return;
      }
      Element bindingDocument = bindingOperation.getDocumentationElement();
      //access the documentation element for the operation
      printDocumentationElement(bindingDocument, out);

      // Three parallel arrays indexed by part position: the part name, the type label shown in the
      // table, and a generated sample value (null for a plain text box).
      String[] partName;
      String[] partType;
      String[] partText;
      Input opInput = operation.getInput();
      if (opInput != null) {
        Message message = opInput.getMessage();
        Map partsMap = message.getParts();
        // By default every part of the input message is listed; the document/literal branch below
        // can narrow this.
        int numParts = partsMap.size();
        List order = operation.getParameterOrdering();
        Iterator partNames = null;
        // A non-empty parameterOrder from the WSDL decides the order of the parts; otherwise the
        // message's own part order is used.
        if ((order != null) && (!(order.isEmpty()))) {
          // use the order for assigning parameters
          partNames = getOrderedPartNames(message.getOrderedParts(order));
        } else {
          partNames = getOrderedPartNames( message.getOrderedParts(null)); //for inupt message
        }
        // For document/literal, a soap:body (SOAP 1.1 or 1.2) that names parts replaces both the
        // iterator and the count. For example, a message with parts "body" and "hdr" bound with
        // parts="body" yields one row, for "body". A soap:body without a parts list leaves the
        // message order in place.
        if (style.equals("document") && use.equals("literal")) {
          //find the parts present in the body of input message
          Iterator inputExts = bindInput.getExtensibilityElements().iterator();
          while (inputExts.hasNext()) {
            ExtensibilityElement extensibilityElement = (ExtensibilityElement) inputExts.next();
            QName elementType = extensibilityElement.getElementType();
            if (elementType.equals(Constants.QNAME_BODY) || elementType.equals(Constants.QNAME_BODY12)) {
              List bodyParts = ((SOAPBody) extensibilityElement).getParts();
              if (bodyParts != null && bodyParts.size() > 0) {
                partNames = bodyParts.iterator();
                numParts = bodyParts.size();
              }
            }
          }
        }

        partName = new String[numParts];
        partType = new String[numParts];
        partText = new String[numParts];

        // createMessage fills the three arrays and returns canInvoke, cleared for any part it
        // cannot describe or sample.
        canInvoke = createMessage(partNames, message, partName, partType, canInvoke,
          schemaCollection, use, style, partText, soapVersion, soapAction);
      } else {
        // no input parts
        partName = new String[0];
        partType = new String[0];
        partText = new String[0];
      }

      // The form and its hidden fields carry everything doInvokeService needs to rebuild the
      // request without session state: operation, style, use, body namespace, port type QName,
      // binding QName, SOAP version number and SOAP action.
      if (canInvoke) {
        out.println("To test the operation using the HTTP GET protocol, click the 'Invoke' button.");
        out.println("<form name=\"testMessage\" action='"
          + requestURI
          + "' method=\"GET\">");
        // Written as the first field, so the browser's GET query starts with "invoke=<operation>"
        // and doPage dispatches the submission to doInvokeService.
        out.println("<input type=\"hidden\" name=\""
          + QUERY_TEST_INVOKE
          + "\" value=\""
          + operationName
          + "\">");
        out.println("<input type=\"hidden\" name=\"style\" value=\""
          + style
          + "\">");
        out.println("<input type=\"hidden\" name=\"use\" value=\""
          + use
          + "\">");
        // The body namespace comes from the first soap:body of the binding input; when there is
        // none, the field is left out and the invoke side receives null.
        if (inputNameSpace != null)
          out.println("<input type=\"hidden\" name=\"inputNameSpace\" value=\""
            + inputNameSpace
            + "\">");
        out.println("<input type=\"hidden\" name=\"portLocalPart\" value=\""
          + portTypeQName.getLocalPart()
          + "\">");
        out.println("<input type=\"hidden\" name=\"portPrefix\" value=\""
          + portTypeQName.getPrefix()
          + "\">");
        out.println("<input type=\"hidden\" name=\"portNamespace\" value=\""
          + portTypeQName.getNamespaceURI()
          + "\">");
        out.println("<input type=\"hidden\" name=\"bindingLocalPart\" value=\""
          + bindingLocalName
          + "\">");
        out.println("<input type=\"hidden\" name=\"bindingPrefix\" value=\""
          + oracle.j2ee.ws.testpage.TestPageUtils.htmlEncode(bindingPrefix)
          + "\">");
        out.println("<input type=\"hidden\" name=\"bindingNamespace\" value=\""
          + bindingNameSpace
          + "\">");
        // doInvokeService turns this number back into a SOAPVersion and fails the invoke if it is
        // not recognized.
        out.println("<input type=\"hidden\" name=\"soapVersion\" value=\""
          + soapVersion.getVersionNumber()
          + "\">");
        // Written only when the binding operation declares a SOAP action; doInvokeService then
        // adds it to the outgoing message.
        if (soapAction != null)
          out.println("<input type=\"hidden\" name=\"soapAction\" value=\""
            + soapAction
            + "\">");

      } else {
        // Without invoke support no form is opened, so the parameter table that follows is
        // display-only.
        out.println("<p>To test this operation, you need to use the client proxy<br>");
        out.println("and make the invocation using the SOAP/HTTP POST binding.<br>");
        out.println("<b>*</b> <i>Some of the types are not supported with HTTP GET binding.</p>");
      }
      out.println("<h2>Test</h2>");

      // The headers section appears only when the processor reports the security or reliability
      // management feature as enabled. Its textarea is named "headers", which doInvokeService
      // reads, and its links call the script functions defined in the page head.
      boolean securityEnabled = isInterceptorEnabled("security");
      boolean reliabilityEnabled = isInterceptorEnabled("reliability");
      if (securityEnabled || reliabilityEnabled) {
        out.println("<h3>Add Headers</h3>");
        out.println("<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
        out.println("<tr>");
        out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Headers</th>");
        out.println("</tr>");
        out.println("<tr>");
         StringBuffer buffer = new StringBuffer();
        buffer.append("Management features are <i>enabled</i> : ");
        if (securityEnabled)
          buffer.append("<A HREF=\"javascript:addSecTextToArea()\">Security</A>");
        if (securityEnabled && reliabilityEnabled)
          buffer.append(" and ");
        if (reliabilityEnabled)
          buffer.append("<A HREF=\"javascript:addRelTextToArea()\">Reliability</A>");
        out.println("<td>"+buffer.toString()+"</td>");
        out.println("</tr>");
        out.println("<tr>");
        out.println("<td><textarea cols=\"55\" rows=\"5\" name=\"headers\"></textarea></td>");
        out.println("</tr>");
        out.println("</table>");
      }

      //add the parameter input fields.
      //parameters with generated sample values are shown in a text area,
      //the others in a single-line text box
      out.println("<h3>Parameters</h3>");
      out.println("<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
      out.println("<tr>");
      out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Parameter</th>");
      out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Type</th>");
      out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" >Value</th>");
      out.println("</tr>");
      // Each part gets one row. Parts with a generated sample get a textarea prefilled with the
      // sample; the rest get a single-line input. In both cases the input is named after the part,
      // which is how doInvokeService finds the value.
      for (int i = 0; i < partName.length; i++) {
        out.println("<tr>");
        out.println(
          "<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"
            + partName[i]
            + "</td>");
        out.println(
          "<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"
            + partType[i]
            + "</td>");
        if (partText[i] == null) {
          out.println(
            "<td><input class=\"frmInput\" type=\"text\" size=\"50\" name=\""
              + partName[i]
              + "\"></td>");
          out.println("</tr>");
        } else {
          // The textarea height follows TestPageUtils.countLines of the sample, so a multi-line
          // sample is shown without scrolling.
          int rows = TestPageUtils.countLines(partText[i]);
          out.println(
            "<td><textarea cols=\"80\" rows=\""
              + (new Integer(rows)).toString()
              + "\""
              + " name=\""
              + partName[i]
              + "\"\">");
          out.println(partText[i]);
          out.println("</textarea></td>");
          out.println("</tr>");
        }
      }
      // Only the invokable form adds the submit button and closes the form opened above; otherwise
      // just the table is closed.
      if (canInvoke) {
        out.println("<tr><td></td><td></td>");
        out.println("</tr></table>");
        out.println("<br/>");
        out.println("<p><input align=\"right\" type=\"submit\" value=\"Invoke\" class=\"button\"></p>");
        out.println("</form>");
      } else {
        out.println("<tr><td></td><td></td><td></td></tr></table>");
      }
      printFooter(out);
    } catch (Exception e) {
      e.printStackTrace();
      out.println("<html><head><title>"
        + requestURI
        + " Web Service</title></head>");
      out.println(
        "Error parsing the WSDL for this endpoint.<br><pre>"
          + e.toString()
          + "</pre>");
    }
    out.println("</body></html>");
  }

  /**
   * Returns the soapAction of the first SOAP 1.1 or 1.2 operation element on the binding
   * operation, or null when there is none, in which case the form carries no soapAction field.
   */
  private String getSOAPAction(BindingOperation bindingOperation) {
    List list = bindingOperation.getExtensibilityElements();
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      ExtensibilityElement extensibilityElement = (ExtensibilityElement) iterator.next();
      QName elementType = extensibilityElement.getElementType();
      if (elementType.equals(Constants.QNAME_OPERATION) || elementType.equals(Constants.QNAME_OPERATION12)) {
        SOAPOperation soapOperation = (SOAPOperation) extensibilityElement;
        return soapOperation.getSoapActionURI();
      }
    }
    return null;
  }

  /**
   * Each script function reads the headers textarea of the form named testMessage, appends a fixed
   * empty header element marked mustUnderstand, and writes the result back. Clicking a link twice
   * appends its element twice.
   */
  private void addJavaScriptForHeaders(PrintWriter out) {
    out.println("<SCRIPT language=\"JavaScript\"> ");
    out.println("function addSecTextToArea() {var textValue;\n var textToAdd;\nvar newline = \"\\n\";"+
                "textValue = document.testMessage.headers.value;\ntextToAdd = "+
                " \"<wsse:Security xmlns:wsse=\\\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\\\"\" +\n"+
                "                    \"            xmlns=\\\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\\\"\" +\n"+
                "                    \"            xmlns:env=\\\"http://schemas.xmlsoap.org/soap/envelope/\\\" env:mustUnderstand=\\\"1\\\">\" +\n"+
                "                    \"  </wsse:Security>\\n\";textValue = textValue + textToAdd;document.testMessage.headers.value= textValue;}");
    out.println( "function addRelTextToArea() {var textValue;\n var textToAdd;\nvar newline = \"\\n\";"+
                "textValue = document.testMessage.headers.value;\ntextToAdd = "+
                " \"<wsrm:Request xmlns:wsrm=\\\"http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1\\\"\" +\n"+
                "                            \"            xmlns:SOAP=\\\"http://schemas/xmlsoap.org/soap/envelope/\\\" SOAP:mustUnderstand=\\\"1\\\">\" +\n"+
                "                            \"</wsrm:Request>\\n\";textValue = textValue + textToAdd;document.testMessage.headers.value= textValue;}");

    out.println("</SCRIPT> ");
  }

  /**
   * Delegates to the current processor, so the answer depends on the path-specific processor
   * chosen in doPage.
   */
  private boolean isInterceptorEnabled(String interceptorName) {
    return processor.isManagementFeatureEnabled(interceptorName);
  }

  /**
   * Writes the warning, the footer and the closing tags. Callers must return right after, since
   * the page is already closed.
   */
  private void printOperationNotFound(
    PrintWriter out,
    String operationName,
    String requestURI) {
    out.println("<p class=\"warning\">Operation <b>'"
      + operationName
      + "'</b> not found in Web Service '<b>"
      + requestURI
      + "'</b>.</p>");
    printFooter(out);
    out.println("<h2>&nbsp;</h2>");
    out.println("</body></html>");
  }

  /**
   * Turns the Part objects into an iterator over their names, keeping the given order, so that
   * callers can treat this and a soap:body parts list the same way.
   */
  private Iterator getOrderedPartNames(List orderedParts) {
    ArrayList list = new ArrayList();
    Iterator iterator = orderedParts.iterator();
    while (iterator.hasNext()) {
      Part part = (Part) iterator.next();
      list.add(part.getName());
    }
    return list.iterator();
  }

  /**
   * Returns the namespace of the first SOAPBody among the binding input's extensibility elements,
   * or null when there is none.
   */
  private String getInputNameSpace(BindingInput bindInput) {
    Iterator iterator = bindInput.getExtensibilityElements().iterator();
    while (iterator.hasNext()) {
      ExtensibilityElement extensibilityElement =
        (ExtensibilityElement) iterator.next();
      if (extensibilityElement instanceof SOAPBody)
        return ((SOAPBody) extensibilityElement).getNamespaceURI();
    }
    return null;
  }

  /**
   * Replaces schemaCollection with the schemas collected from the current definition. It then adds
   * the XML Schema schema read from the bundled resource through the context class loader.
   * EntityResolverUtil.initDefault runs before readSchema because readSchema asks
   * EntityResolverUtil for the configured entity resolver.
   */
  private void collectSchemas() throws IOException {
    schemaCollection = SchemaCollection.collectSchemas(definition);

    //adding XMLSchema schema to the schemacollection, resources folder will have a copy
    InputStream inputStream =
      Thread.currentThread().getContextClassLoader().getResourceAsStream(
        "oracle/j2ee/ws/common/resources/XMLSchema.xsd");
    EntityResolverUtil.initDefault();
    //read the schema
    SchemaSchemaElement schemaElement = readSchema(inputStream);
    schemaCollection.addSchemaElement(schemaElement);
  }

  /**
   * For each part name fills the name, the type label and, where the schema allows, a sample value
   * at the same index, and returns the updated canInvoke. Simple supported types get no sample and
   * a plain input. Schema types and elements get samples from the rpc/encoded, rpc/literal or
   * document/literal generator. Anything unresolved is labelled with a trailing " *" and disables
   * the form. The arrays must be at least as long as the number of names.
   */
  private boolean createMessage(
    Iterator partNames,
    Message message,
    String[] partName,
    String[] partType,
    boolean canInvoke,
    SchemaCollection schemaCollection,
    String use,
    String style,
    String[] partText,
    SOAPVersion soapVersion,
    String soapAction) {
    // now for this operation, get the parameters
    // and create a message
    int currentIndex = 0;
    while (partNames.hasNext()) {
      String partNameString = (String) partNames.next();
      Part part = message.getPart(partNameString);
      QName inputType = part.getTypeName();
      QName inputElement = part.getElementName();
      partName[currentIndex] = partNameString;

      // A part with neither a type nor an element cannot be filled in, so it is labelled "any *".
      if (inputType == null && inputElement == null) {
        partType[currentIndex] = "any *";
        canInvoke = false;
      } else if (TestPageUtils.isTypeSupported(inputType)) {
        partType[currentIndex] = inputType.getLocalPart();
      } else if (TestPageUtils.isInternalType(inputType)) {
        canInvoke = false;
      } else {
        //search for the inputType in schema collection,
        //look for both type and element,
        //if it is not in the schema, then it is not yet supported.
        if (schemaCollection != null) {
          TypeSchemaElement type = null;
          if (inputType != null) {
            type = schemaCollection.findType(inputType);
          }
          if (type != null) {
            partType[currentIndex] = type.getName();
            try {
              // The generator follows use and style: rpc/encoded also takes the SOAP version,
              // rpc/literal takes the type's target namespace, and document/literal takes the
              // type's local name and the element's namespace. Any other combination, or an
              // exception from a generator, disables the form.
              if (use.equals("encoded")
                && style.equals("rpc")) {
                partText[currentIndex] =
                  RpcEncodedUtil.generateSampleXmlParameterValue(
                    schemaCollection,
                    partName[currentIndex],
                    type,
                    soapVersion);
              } else if (
                use.equals("literal")
                  && style.equals("rpc")) {
                partText[currentIndex] =
                  RpcLiteralUtil.generateSampleXmlParameterValue(
                    schemaCollection,
                    partName[currentIndex],
                    type.getSchemaElement().getTargetNamespaceURI(),
                    type);
              } else if (
                use.equals("literal")
                  && style.equals("document")) {

                partText[currentIndex] =
                  DocLiteralUtil.generateSampleXmlParameterValue(
                    schemaCollection,
                    inputType.getLocalPart(),
                    inputElement.getNamespaceURI(),
                    type,
                    false);
              } else {
                canInvoke = false; // can not process any other combination of styles and uses
              }
            } catch (Exception e) {
              canInvoke = false;
            }
          } else if (inputElement != null) {
            // For element {urn:x}addRequest this looks up a type named addRequest with an empty
            // namespace.
            QName typeName = new QName(inputElement.getLocalPart());
            type = schemaCollection.findType(typeName);
            String namespace = null;
            ElementSchemaElement elementSchemaElement =
              schemaCollection.findElement(inputElement);
            if (type != null)
              namespace = type.getSchemaElement().getTargetNamespaceURI();
            else {
              if (elementSchemaElement != null) {
                namespace =
                  elementSchemaElement
                    .getSchemaElement()
                    .getTargetNamespaceURI();
                QName typeAsQName = elementSchemaElement.getTypeAsQName();
                // A null type name means the type is declared inline, so the first
                // TypeSchemaElement child of the declaration is used.
                if (typeAsQName == null) {
                  // Usually it happens in case of local element
                  // Take a "type" that has element
                  Iterator i = elementSchemaElement.getChildElements();
                  while (i.hasNext()) {
                    Object object = i.next();
                    if (object instanceof TypeSchemaElement) {
                      type = (TypeSchemaElement) object;
                      break;
                    }
                  }
                }
                else
                   type = schemaCollection.findType(typeAsQName);
              }
            }
            if (type != null) {
              // Element parts are labelled with the local name of the type's element QName rather
              // than its name.
              partType[currentIndex] = type.getElementQName().getLocalPart();
              try {
                if (use.equals("encoded")
                  && style.equals("rpc")) {
                  partText[currentIndex] =
                    RpcEncodedUtil.generateSampleXmlParameterValue(
                      schemaCollection,
                      partName[currentIndex],
                      type,
                      soapVersion);
                } else if (
                  use.equals("literal")
                    && style.equals("rpc")) {
                  partText[currentIndex] =
                    RpcLiteralUtil.generateSampleXmlParameterValue(
                      schemaCollection,
                      partName[currentIndex],
                      namespace,
                      type);
                } else if (
                  use.equals("literal")
                    && style.equals("document")) {
                  partText[currentIndex] =
                    DocLiteralUtil.generateSampleXmlParameterValue(
                      schemaCollection,
                      inputElement.getLocalPart(),
                      namespace,
                      type,
                      isGlobalElement(elementSchemaElement));
                } else {
                  canInvoke = false;
                }
              } catch (Exception e) {
                canInvoke = false;
              }
            }
          }
        }
        // Reached for every part that is neither a supported simple type nor an internal type.
        // With no sample the form is disabled and the label gets " *", which matches the footnote
        // shown above the parameter table. For example, a part of type Foo with no sample is
        // labelled "Foo *".
        if (partText[currentIndex] == null) {
          // a corresponding type was not found
          canInvoke = false;
          if (inputType != null) {
            partType[currentIndex] = inputType.getLocalPart() + " *";
          } else if (inputElement != null) {
            partType[currentIndex] = inputElement.getLocalPart() + " *";
          } else {
            partType[currentIndex] = "any *";
          }
        }
      }
      // Advancing once per part keeps the three arrays aligned with the rows written by
      // doGetTestPage.
      currentIndex++;
    }
    return canInvoke;
  }

  /**
   * Rebuilds a SOAP request from the test form's GET parameters, runs it through the processor,
   * and writes the response. The response is pretty-printed XML, an HTML page for attachments, or
   * an HTML note for one-way operations. Every exception is printed to standard error only, so
   * after a failure the client gets whatever had been written so far, possibly nothing.
   */
  protected void doInvokeService(
    HttpServletRequest request,
    HttpServletResponse response)
      throws IOException {
    SOAPMessageContext messageContext = new SOAPMessageContext();
    request.getServletPath();
    boolean canInvoke = true;
    String operationName = request.getParameter(QUERY_TEST_INVOKE);
    String use = request.getParameter("use");
    String style = request.getParameter("style");
    String headers = request.getParameter("headers");
    // The port type and binding QNames are rebuilt from the hidden fields in the order namespace,
    // local part, prefix.
    QName portTypeQName =
      new QName(
        request.getParameter("portNamespace"),
        request.getParameter("portLocalPart"),
        request.getParameter("portPrefix"));
    QName bindingQName =
      new QName(
        request.getParameter("bindingNamespace"),
        request.getParameter("bindingLocalPart"),
        request.getParameter("bindingPrefix"));
    String soapVersionNumber = request.getParameter("soapVersion");
    try {
      // An unrecognized version number throws here and ends the request in the outer catch, before
      // anything is written to the response.
      SOAPVersion soapVersion =
        SOAPVersion.getSOAPVersionForVersionFailIfUnknown(soapVersionNumber);
      processor.setSOAPVersion(soapVersion);
      String soapAction = request.getParameter("soapAction");
      //construct SOAPMessage
      SOAPMessage message = messageContext.createMessage(soapVersion);
      // WSDL and schemas are loaded only when no earlier request loaded the definition. If the
      // definition is already cached, a missing schemaCollection is left as it is.
      if (definition == null) {
        readWSDL(request);
        if (schemaCollection == null)
          collectSchemas(); //collect schemas
      }
      Operation operation =
        getOperation(definition, operationName, portTypeQName);
      // The not-found page here uses the servlet path in its text and link, unlike the form page,
      // which uses the request URI.
      if (operation == null) {
        printOperationNotFound(
          response.getWriter(),
          operationName,
          request.getServletPath());
        return;
      }
      Name operationSOAPName = null;
      // For every combination except document/literal, an operation wrapper element is added to
      // the body. Its Name is then passed to the part writers so that parts are nested under it;
      // for document/literal it stays null and parts go straight into the body.
      if (!style.equals("document")
        || !use.equals("literal")) {
        operationSOAPName =
          SoapUtils.addOperation(
            message,
            operation,
            use,
            request.getParameter("inputNameSpace"),
            soapVersion);
      }
      if (soapAction != null)
        SoapUtils.addSOAPAction(message, soapAction);
      Binding binding = definition.getBinding(bindingQName);
      BindingOperation bindingOperation =
        getBindingOperation(binding, operationName);
      BindingInput bindingInput = bindingOperation.getBindingInput();
      // get the parts from operation input

      Input operationInput = operation.getInput();
      if (operationInput != null) {
        Message inputMessage = operationInput.getMessage();
        Map parts = inputMessage.getParts();
        int numParts = parts.size();
        Iterator iterator = null;
        List order = operation.getParameterOrdering();
        if ((order != null) && (!(order.isEmpty()))) {
          // use the order for assigning parameters
          iterator = getOrderedPartNames(inputMessage.getOrderedParts(order));
        } else {
          // no parameter order given, use the message's part order
          iterator = getOrderedPartNames(inputMessage.getOrderedParts(null));
        }
        // Unlike the form page, the soap:body parts list is consulted only when the message has
        // more than one part; with a single part, the message order is kept.
        if (style.equals("document")
          && use.equals("literal")) {
          if (numParts > 1) {
            //find the parts present in the body of input message
            Iterator inputExts =
              bindingInput.getExtensibilityElements().iterator();
            while (inputExts.hasNext()) {
              ExtensibilityElement extensibilityElement =
                (ExtensibilityElement) inputExts.next();
              QName elementType = extensibilityElement.getElementType();
              if (elementType.equals(Constants.QNAME_BODY) || elementType.equals(Constants.QNAME_BODY12)) {
                List bodyParts =
                  ((SOAPBody) extensibilityElement).getParts();
                if (bodyParts != null && bodyParts.size() > 0) {
                  iterator = bodyParts.iterator();
                  numParts = bodyParts.size();
                }
              }
            }
          }
        }
        String[] partName = new String[numParts];
        String[] partText = new String[numParts];
        int currentIndex = 0;
        //add headers
        if (headers != null && headers.length() > 0)
          SoapUtils.addSoapHeaders(message, headers);
        //add all the parts which aren't soapAction , uri, headers, soap-version_number
        while (iterator.hasNext()) {
          String partNameString = (String) iterator.next();
          Part messagePart = inputMessage.getPart(partNameString);
          QName inputType = messagePart.getTypeName();
          QName inputElement = messagePart.getElementName();
          partName[currentIndex] = partNameString;
          // A part with neither a type nor an element blocks the invoke; the loop still continues
          // over the remaining parts.
          if (inputType == null && inputElement == null) {
            canInvoke = false;
          } else if (TestPageUtils.isTypeSupported(inputType)) {
            // The container decodes the query as ISO-8859-1, so the characters are turned back
            // into their original bytes and decoded as UTF-8. For example, "é" sent as the two
            // bytes C3 A9 arrives as two Latin-1 characters and becomes "é" again. A missing
            // simple parameter is just left out of the message.
            String parameterValue = request.getParameter(partName[currentIndex]);
            partText[currentIndex] = parameterValue == null ? null
              : new String(parameterValue.getBytes("ISO-8859-1"), "UTF-8");
            if (partText[currentIndex] != null) {
              SoapUtils.addPrimitiveSoapPart(
                message,
                operation,
                messagePart,
                partText[currentIndex],
                operationSOAPName);
            }
          } else {
            String parameterValue = request.getParameter(partName[currentIndex]);
            partText[currentIndex] = parameterValue == null ? null
              : new String(parameterValue.getBytes("ISO-8859-1"), "UTF-8");
            // A missing value for a complex part blocks the invoke. For document/literal the XML
            // text becomes body content directly; otherwise it is added under the operation
            // wrapper.
            if (partText[currentIndex] == null) {
              canInvoke = false;
            } else if (
              use.equals("literal")
                && style.equals("document")) {
              SoapUtils.addSoapMessageDocLit(
                message,
                partText[currentIndex]);
            } else {
              SoapUtils.addSoapMessagePart(
                message,
                partText[currentIndex],
                operationSOAPName);
            }
          }
          currentIndex++;
        }
      }
      // The content type depends on the user-agent header. When it contains the token checked
      // below, the text after the token is cut at the first '.', trimmed and parsed. For example,
      // " 5.5; ..." gives 5, which is below 6 and selects text/plain, while " 7.0" selects
      // text/xml. Any other agent gets text/xml.
      if (canInvoke) {
        String userAgent = request.getHeader("user-agent");
        if (userAgent.indexOf("MSIE") != -1) {
          String[] agentParts = userAgent.split("MSIE");
          String majorVersion =
            agentParts[1].substring(0, agentParts[1].indexOf('.'));
          if (Integer.parseInt(majorVersion.trim()) >= 6) {
            //In case of IE6 or later, set Content-Type as text/xml
            response.setContentType("text/xml; charset=\"UTF-8\"");
          } else {
            //older IE versions get text/plain
            response.setContentType("text/plain; charset=\"UTF-8\"");
          }
        } else
          response.setContentType("text/xml; charset=\"UTF-8\"");
        // The processor context carries the built message and a contextualizer over the servlet
        // context, request and response, as a normal endpoint call would.
        ProcessorContext processorContext = new ProcessorContext();
        processorContext.getMessageContext().setMessage(message);
        processorContext.setContextualizer(
          new ServletContextualizer(
            request.getSession().getServletContext(),
            request,
            response));
        // The request size is measured before processing because handlers can replace the message
        // in the context.
        processor.recordRequestSize(processorContext, getSOAPMessageSize(message));
       
        
        // The servlet fills a provider MessageContext from this request and response, and it is
        // stored as the PROVIDER_MSG_CTX property of the processor's message context before
        // doService runs.
        try {
          // Add provider message context to message context
          MessageContext providerMessageContext = new MessageContext();
          servlet.initProviderMessageContext(request, response, providerMessageContext);
          processorContext.getMessageContext().setProperty("PROVIDER_MSG_CTX", providerMessageContext);
          
          processor.doService(processorContext);
        } catch (SOAPException se) {
          message = processorContext.getMessageContext().getMessage();
          if (message.getSOAPPart().getEnvelope().getBody().hasFault()) {
            // some handler created the fault message.
            // We can ignore the exception.
          } else {
            throw se;
          }
        } catch (WebServiceException wse) {
          message = processorContext.getMessageContext().getMessage();
          if (message.getSOAPPart().getEnvelope().getBody().hasFault()) {
            // some handler created the fault message.
            // We can ignore the exception.
          } else {
            throw wse;
          }
        } catch(SOAPFaultException sfe) {
          message = processorContext.getMessageContext().getMessage();
            if (message.getSOAPPart().getEnvelope().getBody().hasFault()) {
              // some handler created the fault message.
              // We can ignore the exception.
            } else {
              throw sfe;
            }
        }


        message = processorContext.getMessageContext().getMessage(); // you can have a new message after handler processing

        // The response size is 0 when there is no response message, and fault events are recorded
        // after every processed invoke.
        processor.recordResponseSize(processorContext, getSOAPMessageSize(message));
        processor.recordSOAPFaultEvent(processorContext);
     
        if (message != null) { // could be oneway client
          DocumentBuilderFactory factory =
            DocumentBuilderFactory.newInstance();
          // Pretty-printing is done only when JAXP returns the JXDocumentBuilderFactory and there
          // are no attachments. The message is serialized, reparsed, formatted and printed through
          // XMLDocument, a cast that relies on that parser. Messages with attachments get the HTML
          // attachment page, and anything else is written unchanged.
          if ((factory instanceof JXDocumentBuilderFactory)
            && (!message.getAttachments().hasNext())) {
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            ByteArrayOutputStream byteArrayOutputStream =
              new ByteArrayOutputStream();
            message.writeTo(byteArrayOutputStream);
            Document document = documentBuilder.parse(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));

            //format the soap part
            XmlFormatter xmlFormatter = new XmlFormatter();
            xmlFormatter.format(document);
            XMLDocument xmlDoc = (XMLDocument) document;
            xmlDoc.print(response.getOutputStream());
          } else if (message.getAttachments().hasNext()) {
            printResponseWithAttachments(message, request, response);
          } else
            message.writeTo(response.getOutputStream());
        } else {
          // With no response message, for example after a one-way operation, the client gets a
          // short HTML note instead of XML.
          response.setContentType("text/html");
          PrintWriter out = response.getWriter();
          // Display the appropriate message when there is no soap response
          out.println("<style type=\"text/css\">"
               + "A:link"
               + " { font-family: Arial, Helvetica, sans-serif;"
               + " color:#663300;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A:active"
               + " { font-family: Arial, Helvetica, sans-serif;"
               + " color:#ff6600;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A:visited"
               + " { font-family: Arial, Helvetica, sans-serif;"
               + " color:#996633;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A.navigation:link"
               + "{"
               + "font-family: Arial, Helvetica, sans-serif;"
               + "font-size:65%;"
               + "color:#996633;"
               + "background-color : #FFFFFF;"
               + "}"
               + "A.navigation:active"
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:65%;"
               + " color:#996633;"
               + " background-color : #FFFFFF;"
               + "}"
               + "A.navigation:visited"
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:65%;"
               + " color:#996633;"
               + " background-color : #FFFFFF;"
               + "}"
               + "BODY, P, LI, UL, OL "
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:11pt;"
               + " color:#000000;"
               + " background-color : #FFFFFF;"
               + "}"
               + "H1 "
               + "{ font-family: Arial, Helvetica, sans-serif;"
               + " font-size:150%;"
               + " color:#336699;"
               + " background-color : #FFFFFF;"
               + " border : solid #CCCC99;"
               + " border-width : 0px 0px 2px 0px;"
               + " width : 100%;"
               + "}"
               + "H2 "
               + "{font-family: Arial, Helvetica, sans-serif;"
               + " font-size:120%;"
               + " color:#336699;"
               + " background-color : #FFFFFF;"
               + " border : solid #cccc99;"
               + " border-width : 0px 0px 2px 0px;"
               + " width : 100%;"
               + "}"
               + "H3 "
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size:110%;"
               + "color:#336699;"
               + "background-color : #FFFFFF;"
               + "width : 100%;"
               + "}"
               + "H4 "
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size:11pt;"
               + "color:#000000;"
               + "background-color : #FFFFFF;"
               + "font-weight: bold;"
               + "width : 100%;"
               + "}"
               + "P.indent "
               + "{text-indent: 9%;"
               + "}"
               + "table.borders "
               + "{border : 1% solid #BDB76B;"
               + "}"
               + "TR"
               + "{text-align : left;"
               + "vertical-align : top;"
               + "}"
               + "TH"
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size: 11pt;"
               + "color:#000000;"
               + "font-weight: bold;"
               + "}"
               + "TD"
               + "{font-family: Arial, Helvetica, sans-serif;"
               + "font-size: 11pt;"
               + "color:#000000;"
               + "}"
               + ".mediumtext"
               + "{font-size:80%;"
               + "}"
               + ".smalltext"
               + "{font-size:75%;"
               + "}"
               + ".tinytext"
               + "{font-size:70%;"
               + "}"
               + "p.warning"
               + "{color:#ff0000;"
               + "display: block;"
               + "font-family: Arial, Helvetica, Geneva, sans-serif;"
               + "font-size: 95%;"
               + "}"
               + "p.doc"
               + "{font-size: 95%;"
               + "}"
               + "pre"
               + "{font-family: \"Courier New\", Courier, mono;"
               + "font-size: 95%;"
               + "}"
               + "ul"
               + "{list-style: outside;"
               + "}"
               + "ol"
               + "{list-style: outside;"
               + "}"
               + ".GUITag"
               + "{font-family: Arial, Helvetica, Geneva, sans-serif;"
               + "font-size: 95%;"
               + "font-weight: bold;"
               + "font-style: normal;"
               + "}"
               + "</style>");
          out.println(
            "<html><body><h3>Sent message for one-way operation " + operationName + "</h3>");
          out.println("<h4> One-way operations have no response soap envelope </h4>");
          out.println("</body></html>");
        }
      } else {
        // Any part that blocked the invoke ends here without calling the processor.
        response.setContentType("text/html");
        response.getWriter().write("Can not invoke operation");
      }
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Writes an HTML page for a response with attachments. It shows the envelope as text, followed
   * by a table of attachments. Image attachments are decoded and written to files in tempDir, with
   * links that doRenderImage serves. The files and the name-to-file map are kept in the HTTP
   * session for those later requests.
   */
  private void printResponseWithAttachments(
    SOAPMessage message,
    HttpServletRequest request,
    HttpServletResponse response)
      throws IOException, SOAPException {
    PrintWriter out = response.getWriter();
    String envelope = null;
    SOAPPart soapPart = message.getSOAPPart();
    if (soapPart != null) {
      SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
      if (soapEnvelope != null) {
        javax.xml.soap.SOAPBody body = soapEnvelope.getBody();
        if (body != null) {
          // The body's parent node is the Envelope element, so the whole envelope, header
          // included, is written out.
          Node node = body.getParentNode();
          ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
          PrintWriter writer = new PrintWriter(outputStream);
          XMLWriter xmlWriter = new XMLWriter(writer, true);
          xmlWriter.writeElement((Element) node);
          writer.flush();
          // The PrintWriter above and this String constructor both use the platform default
          // charset, so the bytes are read back the way they were written.
          envelope = new String(outputStream.toByteArray());
        }
      }
    }
    response.setContentType("text/html");
    out.println("<html><head><title>Response contains Attachments</title>");

    // Provide CSS (Cascading StyleSheet) settings
    out.println("<style type=\"text/css\">"
             + "A:link"
             + " { font-family: Arial, Helvetica, sans-serif;"
             + " color:#663300;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A:active"
             + " { font-family: Arial, Helvetica, sans-serif;"
             + " color:#ff6600;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A:visited"
             + " { font-family: Arial, Helvetica, sans-serif;"
             + " color:#996633;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A.navigation:link"
             + "{"
             + "font-family: Arial, Helvetica, sans-serif;"
             + "font-size:65%;"
             + "color:#996633;"
             + "background-color : #FFFFFF;"
             + "}"
             + "A.navigation:active"
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:65%;"
             + " color:#996633;"
             + " background-color : #FFFFFF;"
             + "}"
             + "A.navigation:visited"
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:65%;"
             + " color:#996633;"
             + " background-color : #FFFFFF;"
             + "}"
             + "BODY, P, LI, UL, OL "
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:11pt;"
             + " color:#000000;"
             + " background-color : #FFFFFF;"
             + "}"
             + "H1 "
             + "{ font-family: Arial, Helvetica, sans-serif;"
             + " font-size:150%;"
             + " color:#336699;"
             + " background-color : #FFFFFF;"
             + " border : solid #CCCC99;"
             + " border-width : 0px 0px 2px 0px;"
             + " width : 100%;"
             + "}"
             + "H2 "
             + "{font-family: Arial, Helvetica, sans-serif;"
             + " font-size:120%;"
             + " color:#336699;"
             + " background-color : #FFFFFF;"
             + " border : solid #cccc99;"
             + " border-width : 0px 0px 2px 0px;"
             + " width : 100%;"
             + "}"
             + "H3 "
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size:110%;"
             + "color:#336699;"
             + "background-color : #FFFFFF;"
             + "width : 100%;"
             + "}"
             + "H4 "
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size:11pt;"
             + "color:#000000;"
             + "background-color : #FFFFFF;"
             + "font-weight: bold;"
             + "width : 100%;"
             + "}"
             + "P.indent "
             + "{text-indent: 9%;"
             + "}"
             + "table.borders "
             + "{border : 1% solid #BDB76B;"
             + "}"
             + "TR"
             + "{text-align : left;"
             + "vertical-align : top;"
             + "}"
             + "TH"
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size: 11pt;"
             + "color:#000000;"
             + "font-weight: bold;"
             + "}"
             + "TD"
             + "{font-family: Arial, Helvetica, sans-serif;"
             + "font-size: 11pt;"
             + "color:#000000;"
             + "}"
             + ".mediumtext"
             + "{font-size:80%;"
             + "}"
             + ".smalltext"
             + "{font-size:75%;"
             + "}"
             + ".tinytext"
             + "{font-size:70%;"
             + "}"
             + "p.warning"
             + "{color:#ff0000;"
             + "display: block;"
             + "font-family: Arial, Helvetica, Geneva, sans-serif;"
             + "font-size: 95%;"
             + "}"
             + "p.doc"
             + "{font-size: 95%;"
             + "}"
             + "pre"
             + "{font-family: \"Courier New\", Courier, mono;"
             + "font-size: 95%;"
             + "}"
             + "ul"
             + "{list-style: outside;"
             + "}"
             + "ol"
             + "{list-style: outside;"
             + "}"
             + ".GUITag"
             + "{font-family: Arial, Helvetica, Geneva, sans-serif;"
             + "font-size: 95%;"
             + "font-weight: bold;"
             + "font-style: normal;"
             + "}"
             + "</style>");

    out.println("</head><body>");
    out.println("<h1>Response contains Attachments</h1>");
    out.println("<p>");
    out.println("<h2>The SOAP Envelope of the Response</h2>");
    out.print("<br/>");
    if (envelope != null) {
      int rows = TestPageUtils.countLines(envelope);
      out.println(
        "<textarea cols=\"80\" rows=\""
          + (new Integer(rows)).toString()
          + "\""
          + " name=\"Envelope\"\">");
      out.println(envelope);
      out.println("</textarea>");
    } else
      out.println("<p>no envelope");
    // Only the heading's singular or plural wording depends on the count; the table below lists
    // every attachment.
    int numOfAtt = message.countAttachments();
    if (numOfAtt == 1)
      out.println("<h3>The Message Contains " + numOfAtt + " Attachment</h3>");
    else
      out.println(
        "<h3>The Message Contains " + numOfAtt + " Attachments</h3>");
    out.println("<p>");
    Iterator attachments = message.getAttachments();
    String requestURI = request.getRequestURI();
    int i = 0;
    out.println("<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
    out.println("<tr>");
    out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Attachment No.</th>");
    out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Content ID</th>");
    out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Content Type</th>");
    out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" >Size</th>");
    out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" > </th>");
    out.println("</tr>");
    ArrayList files = new ArrayList();
    Map imageMap = new HashMap();
    while (attachments.hasNext()) {
      i = i + 1;
      AttachmentPart attachmentPart = (AttachmentPart) attachments.next();
      String contentType = attachmentPart.getContentType();
      File imgFile = null;
      String fileName = null;
      // A fresh UID gives each image file its own name; its colons are replaced so the name used
      // as a file name and a query value contains none.
      String uid = (new UID()).toString();
      uid = uid.replaceAll(":", "_");
      // Any content type containing "image" is treated as an image and written to a file; other
      // attachments are only listed.
      if (contentType.indexOf("image") > -1) {
        // The file name always ends in ".jpg", while the written format follows the content
        // subtype.
        fileName = "TestPage_" + uid + ".jpg";
        imgFile = new File(tempDir, fileName);
        files.add(imgFile);
        //use ImageIO to read the image from the DataHandler, and then write the image to a file
        ImageInputStream iis =
          ImageIO.createImageInputStream(
            attachmentPart.getDataHandler().getInputStream());
        BufferedImage image = ImageIO.read(iis);
        // The format name is the content subtype; for "image/png" this is "png", which
        // ImageIO.write uses to choose its writer.
        String type =
          contentType.substring(
            contentType.indexOf("/") + 1,
            contentType.length());
        ImageIO.write(image, type, imgFile);
        imageMap.put(fileName, imgFile);
      }
      out.println("<tr>");
      out.println(
        "<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"
          + i
          + " </td>");
      out.println(
        "<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"
          + attachmentPart.getContentId()
          + " </td>");
      out.println(
        "<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"
          + contentType
          + " </td>");
      out.println(
        "<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"
          + attachmentPart.getSize()
          + " </td>");
      // Only image rows get a link; it carries the file name and content type, which doRenderImage
      // reads back from the query string.
      if (imgFile != null) {
        out.println(
          "<td><a href=\""
            + requestURI
            + "?"
            + QUERY_TEST_RENDER_IMAGE
            + "="
            + TestPageUtils.encode(fileName, "UTF-8", false)
            + "&"
            + "contentType="
            + TestPageUtils.encode(contentType, "UTF-8", false)
            + "\">"
           + "View Image</a></td>");
      }
      out.println("</tr>");
    }
    // Replacing these session attributes unbinds the previous FileReaper, which deletes the
    // previous response's images. The newest image map therefore stays in step with the files that
    // still exist, and a response with no images still replaces both attributes.
    request.getSession().setAttribute(
      "oracle.test.page.file.reaper",
      new FileReaper(files.toArray()));
    request.getSession().setAttribute(
      "oracle.test.page.file.images",
      imageMap);
    out.println("</table>");
    out.println("</html></body>");
  }
  /**
   * Serves one image saved by printResponseWithAttachments. The query string after "renderImage="
   * is split on '&': the first token is the file-name key, and the second token's text after '='
   * is used as the response content type. The file is looked up in the session's image map and
   * copied whole to the output. A missing map or file name throws.
   */
  protected void doRenderImage(
    HttpServletRequest request,
    HttpServletResponse response,
    String queryString)
      throws IOException {
    StringTokenizer tokenizer = new StringTokenizer(queryString, "&");
    String fileName = tokenizer.nextToken();
    String contentType = tokenizer.nextToken();
    contentType =
      contentType.substring(
        contentType.indexOf('=') + 1,
        contentType.length());
    response.setContentType(contentType);
    Map imageMap =
      (Map) request.getSession().getAttribute("oracle.test.page.file.images");
    File imgFile = (File) imageMap.get(fileName);
    FileInputStream fis = new FileInputStream(imgFile);
    long length = imgFile.length();
    // The whole file is held in memory; its length is cast to int, which bounds the size that can
    // be served.
    byte[] bytes = new byte[(int) length];
    int offset = 0;
    int numRead = 0;
    // read can return fewer bytes than asked, so the loop continues until the array is full or
    // read returns -1 at end of file.
    while (offset < bytes.length
      && (numRead = fis.read(bytes, offset, bytes.length - offset)) >= 0) {
      offset += numRead;
    }
    fis.close();
    response.getOutputStream().write(bytes);
  }

  /**
   * The WSDL location comes from the provider config for the request path info, and the parsed
   * result replaces the definition field for later requests.
   */
  protected void readWSDL(HttpServletRequest request)
    throws WSDLException, WebServiceException, IOException {
    definition =
      WSDLUtils.getWSDLDefinition(
        processor.getProviderConfig().getWSDLURL(request.getPathInfo()));
  }

  /**
   * After this, any doPage call fails on the null processor.
   */
  public void destroy() {
    processor = null;
  }

  /**
   * A hook that writes nothing here, so no WSDL documentation appears unless a subclass overrides
   * it.
   */
  protected void printDocumentationElement(
    Element documentation,
    PrintWriter out) {
    // do nothing
  }

  protected void printFooter(PrintWriter out) {
    Calendar calendar = new GregorianCalendar();
    int year = calendar.get(Calendar.YEAR);
    out.println("<h2>&nbsp;</h2>");
    out.println(
      "<p> <font face=\"Arial\" size=\"1\">Copyright&copy; "
        + year
        + " Oracle Corporation. All Rights Reserved.</font></p>");
  }

  /**
   * Parses a schema document from the stream with a namespace-aware, non-validating builder that
   * drops ignorable whitespace and uses the configured entity resolver, then converts the root
   * element with SchemaWalker. Parser configuration and parse failures are reported as server
   * warnings and give null, so a caller gets no exception for them.
   */
  public static SchemaSchemaElement readSchema(InputStream stream) {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      dbf.setValidating(false);
      dbf.setIgnoringElementContentWhitespace(true);

      DocumentBuilder builder = dbf.newDocumentBuilder();
      ConfiguredEntityResolver configuredEntityResolver =
        EntityResolverUtil.getConfiguredEntityResolver();
      builder.setEntityResolver(configuredEntityResolver);

      Document doc = builder.parse(stream);
      Element rootEl = doc.getDocumentElement();
      return SchemaWalker.walkSchema(rootEl);
    } catch (FactoryConfigurationError factoryConfigurationError) {
      factoryConfigurationError.printStackTrace();
      ServerMessages.warningErrorConfigureParser(
        factoryConfigurationError.getMessage());
    } catch (ParserConfigurationException e) {
      ServerMessages.warningErrorConfigureParser(e.getMessage());
    } catch (SAXException e) {
      ServerMessages.warningErrorParseSchema(e.getMessage());
    } catch (IOException e) {
      ServerMessages.warningErrorParseSchema(e.getMessage());
    }
    return null;
  }

  /**
   * Returns the first binding operation whose name matches, or null. When several operations share
   * a name, the first in the binding's list wins.
   */
  private BindingOperation getBindingOperation(
    Binding binding,
    String operationName) {
    Iterator iterator = binding.getBindingOperations().iterator();
    while (iterator.hasNext()) {
      BindingOperation bindingOperation =
        (BindingOperation) iterator.next();
      if (bindingOperation.getName().equals(operationName))
        return bindingOperation;
    }
    return null;
  }

  /**
   * Utility method to get the value of the style attribute
   * from the soap binding extensibility element.
   */
  private String getStyle(Binding binding) {
    // Only the first SOAPBinding element is consulted.
    Iterator extensions =
      binding.getExtensibilityElements().iterator();

    while (extensions.hasNext()) {
      ExtensibilityElement extensibilityElement =
        (ExtensibilityElement) extensions.next();
      if (extensibilityElement instanceof SOAPBinding) {
        SOAPBinding soapBinding = (SOAPBinding) extensibilityElement;
        return soapBinding.getStyle();
      }
    }
    //style defaults to rpc
    return "rpc";
  }

  /**
   * Utility method to get the value of the use extensibility attribute.
   */
  private String getUse(BindingInput bindInput) {
    // look at the extensibility elements in bindInput
    Iterator iterator = bindInput.getExtensibilityElements().iterator();
    // Only the first SOAPBody element is consulted; a binding input with none is treated as
    // "encoded".
    while (iterator.hasNext()) {
      ExtensibilityElement extensibilityElement =
        (ExtensibilityElement) iterator.next();
      if (extensibilityElement instanceof SOAPBody) {
        // found soap body element
        SOAPBody soapBody = (SOAPBody) extensibilityElement;
        return soapBody.getUse();
      }
    }
    return "encoded";
  }

  /**
   * Finds the operation by name in the port type with the given QName. It returns null when the
   * port type is missing, when no operation matches, or when any exception occurs, so callers only
   * need a null check.
   */
  private Operation getOperation(
    Definition definition,
    String operationName,
    QName portTypeQName) {
    Operation operation = null;
    try {
      //get the port type from the definition
      PortType portType = definition.getPortType(portTypeQName);
      if (portType != null) {
        //get all the operations within this portType
        List list = portType.getOperations();
        Iterator i = list.iterator();
        while (i.hasNext()) {
          operation = (Operation) i.next();
          if (operation.getName().equals(operationName)) {
            return operation;
          }
        }
        return null;
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  /**
   * A declaration counts as global only when its parent is the schema element itself and it has a
   * name; a null declaration counts as not global.
   */
  private boolean isGlobalElement(ElementSchemaElement elementSchemaElement) {
    boolean global = false;
    if (elementSchemaElement == null)
      return global;
    else {
      if (((elementSchemaElement.getParent().getElementLocalName()).equals("schema"))
        && (elementSchemaElement.getName() != null))
        global = true;
      return global;
    }
  }

  // Returns the size of the specified SOAP message
  private long getSOAPMessageSize(SOAPMessage msg) {
    // The message is written to an AdaptorOutputStream with no target to count its bytes.
    // Exceptions are swallowed, and the length is used only when the stream reports a finished
    // write, so a failed serialization counts as 0 and never stops the invoke. A null message also
    // counts as 0.
    long rtn = 0L;

    if (msg != null) {  
      AdaptorOutputStream aos = new AdaptorOutputStream(null);

      try {
        msg.writeTo(aos);

        aos.close();
      } catch (Exception soapException) {
      }

      // Ensure a successful write
      if (aos.isWritingFinished()) { 
        rtn = aos.getLength();
      }
    }

    return rtn;
  }

  /**
   * A session attribute that deletes the given files when it is unbound. The servlet container
   * unbinds it when the session ends or when printResponseWithAttachments stores a newer
   * FileReaper under the same name.
   */
  class FileReaper implements HttpSessionBindingListener {
    /**
     * Holds File objects; valueUnbound casts each entry back to File.
     */
    Object[] files = null;
    public FileReaper(Object[] files) {
      this.files = files;
    }
    /**
     * Binding needs no action; the files already exist when the reaper is stored.
     */
    public void valueBound(HttpSessionBindingEvent event) {
    }
    public void valueUnbound(HttpSessionBindingEvent event) {
      // Session just invalidated, delete the files
      for (int i = 0; i < files.length; i++) {
        File file = (File) files[i];
        file.delete();
      }
    }
  }
}
