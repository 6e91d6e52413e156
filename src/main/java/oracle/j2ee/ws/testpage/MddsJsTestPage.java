/*
 * Serves an HTML test page for one port of a deployed web service, built from the service model.
 * doPage reads the query string. With no command it writes the home page, which links each
 * operation of the port. A link with "operation=" writes a form whose input editor is built in the
 * browser by a generated script. Posting that form with "preview=" rebuilds the request from the
 * posted fields into a data tree and serializes it as a SOAP envelope, optionally adding
 * reliability or security headers or reshaping it for REST. The model, port name, script prefix,
 * interceptors and REST flag live on the instance, so every request uses whatever an init call or
 * doPage overload set most recently.
 */
package oracle.j2ee.ws.testpage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckRequested;
import oracle.j2ee.ws.common.reliability.DuplicateElimination;
import oracle.j2ee.ws.common.reliability.ExpiryTime;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.ReplyPattern;
import oracle.j2ee.ws.common.reliability.ReplyTo;
import oracle.j2ee.ws.common.reliability.Request;
import oracle.j2ee.ws.common.util.TestPageUtils;
import oracle.j2ee.ws.mdds.WriterEnvelopeBuilder;
import oracle.j2ee.ws.mdds.adt.ADTEnvelopeSerializer;
import oracle.j2ee.ws.server.TestPageProvider;
import oracle.webservices.mdds.ArrayPrototype;
import oracle.webservices.mdds.AtomicPrototype;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.Prototype;
import oracle.webservices.mdds.adt.ArrayNode;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.DataTreeFactory;
import oracle.webservices.mdds.adt.MessageNode;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.webservices.model.soap.SoapOperation;
import oracle.webservices.soap.VersionedMessageFactory;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

/**
 * The JavaScript test page of an endpoint, built from the model of its WSDL:
 * the home page listing the operations, the form of an operation (built in
 * the browser by the generated test script) and the preview of the request
 * it sends. In production mode the pages do not show exception details.
 */
public class MddsJsTestPage implements TestPageProvider {
    
    /**
     * Package-level logger; in this class it is only handed out through getLogger.
     */
    private static final Logger LOGGER = Logger.getLogger("oracle.j2ee.ws.testpage");

    /** The query string of a test page image starts with this; the image name follows. */
    static final String QUERY_TEST_IMAGE = "testpage_image=";

    /** Where the test page images are found on the class path. */
    static final String IMAGE_DIRECTORY = "oracle/j2ee/ws/testpage/images/";


    /**
     * Query key that opens the form of one operation. doPage matches it case-insensitively against
     * the text before the first '=' and passes everything after that '=' to doGetTestPage.
     */
    static final String  QUERY_TEST_OPERATION = "operation";
    
    /**
     * Query key of the preview command. The operation form also uses it as the name of a hidden
     * field that carries the operation name, which doPreviewService reads with getParameter.
     */
    static final String QUERY_TEST_PREVIEW = "preview";
    
    static final String QUERY_TEST_INVOKE = "invoke";
    
    /**
     * Written into the head of the home, operation and preview pages. Besides the link and heading
     * styles, it defines the testpage-* classes for the editor and invocation panel markup.
     */
    public static final String DEFAULT_STYLE =
        "<style type=\"text/css\" media=\"screen\">A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:12px; color:#000000; background-color : #FFFFFF;}H1 { font-family: Arial, Helvetica, sans-serif; font-size:150%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}H2 {font-family: Arial, Helvetica, sans-serif; font-size:120%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}H4 {font-family: Arial, Helvetica, sans-serif;font-size:10pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}P.indent {text-indent: 9%;}\t    .testpage-message-body-editor {\n\t         margin: 0 0 10px 10px; \n\t         font-size: 10px;\n\t         border-top: solid #95b7cd 15px;\n\t         border-left: solid #95b7cd 1px;\n\t         border-bottom: solid #95b7cd 1px;\n\t         border-right: solid #95b7cd 1px;               \n\t    }\n\n\t    .testpage-complex-editor {\n\t         margin: 0 0 0 10px; \n\t         font-size: 10px;               \n\t    }\n        \n        .testpage-complex-editor-body {\n             margin: 0 0 0 10px;                \n        }\n\t    \n\t    .testpage-complex-editor-part {\n\t    \tmargin: 0 0 0 10px;\n\t    \t\n        }\n\t \t \n\t \t.testpage-header-editor-part {\n\t    \tmargin: 0 0 10 0px;\t    \t\n\t         font-size: 10px;               \n            border: solid #95b7cd 1px;\n            border-top: solid #95b7cd 15px;\n        }\n            \n\t    .testpage-simpletype-type-tag  {\n\t    \tcolor: rgb(128, 0, 128);\n\t    \tpadding: 0px;\n\t    \tfont-size: 12px;\t    \t    \t\n\t    }\n\t    \n\t    .testpage-simpletype-tag {\n\t    \tcolor: blue;\n\t    \tfont-size: 13px;\t    \t\t    \t\t    \n\t    }\t    \n\t    \n\t    .testpage-complextype-tag  {\n\t    \tcolor: black;\n\t    \tfont-size: 13px;\n\t    \tfont-weight: bold;\t    \t\n\t    }\n\n\t    .testpage-input {\t\n\t    \tfont-size: 12px; \t    \t\t\n\t    }\n\t    \n\t    .testpage-input-box {\t\n\t        border: 1px solid grey;\n\t    \tfont-size: 12px;  \n\t    }\n\t    \n\t    .testpage-dropdown {\n\t    \tfont-size: 12px;\n\t    }\n\t    \n\t    .testpage-dropdown-box {\n\t    \tfont-size: 12px;\n\t    }\n\t    \t   \n\t    .testpage-arraytype-editor {\n\t    \t//margin: 0 0 0 10px;\n\t    }\n\t    \n\t    .testpage-arraytype-tag {\n\t    \tcolor: black;\n\t    \tfont-size: 13px;\t    \t\t    \n\t        font-weight: bold;\n\t    }\n\t    \n\t    .testpage-array-element-tag {\n\t        margin: 0 0 0 10px;\n\t    }\n\t    \n\t    .testpage-arraytype-adder {\t    \t\n\t    \tpadding: 10px;\n\t    \tfont-size: 12px;\n\t    }\n\t    \n\t    .testpage-checkbox {\n\t    \theight: 10px;\n\t    \twidth: 10px;\n\t    }\n\t    \n\t    table {\n\t    \t//background-color: #eeeeff;\n\t\t\tborder-spacing: 0;\n\t    \t//border-collapse: collapse;\t    \t\n\t    }\n\t    \n\t    td {\n\t\t\tpadding: 1px 4px 1px 4px;\n\t    \t\t    \n\t    }\t.testpage-invocation-textarea {\n\t         margin: 0 0 0 10px; \n\t         font-size: 11px;\n\t         border-top: solid #95b7cd 15px;\n\t         border-left: solid #95b7cd 1px;\n\t         border-bottom: solid #95b7cd 1px;\n\t         border-right: solid #95b7cd 1px;               \n\t    }\n.testpage-invocation-button {\n\t         margin: 10px 0 10px 150px; \n\t         font-size: 12px;\n\t         align: left;\n\t    }</style>";

    //model deployed
    Model model= null;

    //port name
    String portName = null;

    //Prefix of the js file names
    String jsFilePrefix = null;
    
    //temp directory
    private File tempDir = null;

    //do you want to let the wsdl published
    boolean publishWSDL = true;
    
    //registered interceptors
    List interceptors = null;
    
    //Is this a rest endpoint
    boolean isRest = false;
    
    //Error handler
    private TestPageErrorHandler errorHandler = null;

    /**
     * Fixed at construction. When true, describe returns an empty string, so error pages show no
     * exception text.
     */
    private final boolean productionModeEnabled;

    public MddsJsTestPage(boolean productionModeEnabled) {
        this.productionModeEnabled = productionModeEnabled;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** Whether the query string asks for an image of the test page. */
    public static boolean isTestPageImageKey(String queryString) {
        // Accepts only values that start with the image key and contain neither '/' nor "..", so
        // the name getImageFileName appends stays inside the image directory. For example,
        // "testpage_image=logo.gif" passes, while "testpage_image=../x" and a null query both give
        // false.
        return queryString != null && queryString.startsWith(QUERY_TEST_IMAGE)
            && queryString.indexOf('/') < 0 && queryString.indexOf("..") < 0;
    }

    /** The class path resource of the image a test page image query string asks for. */
    public static String getImageFileName(String queryString) {
        // Expects a query string already accepted by isTestPageImageKey. "testpage_image=logo.gif"
        // becomes "oracle/j2ee/ws/testpage/images/logo.gif".
        return IMAGE_DIRECTORY + queryString.substring(QUERY_TEST_IMAGE.length());
    }

    /** The absolute URL of the test page at the request URI (path), on the request's server. */
    public static String getTestPageURL(HttpServletRequest request, String requestURI) {
        return request.getScheme()+"://"+request.getServerName() + ":"+ request.getServerPort() + requestURI;
    }

    /** The style element of the test pages, for the head of a page at the URL. */
    public static String getResolvedStyleSheet(String testPageURL) {
        // Ignores its argument, so every page gets the same DEFAULT_STYLE.
        return DEFAULT_STYLE;
    }

    public Model getModel() {
        return model;
    }

    public TestPageErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setJsFilePrefix(String jsFilePrefix) {
        this.jsFilePrefix = jsFilePrefix;
    }

    /** The URL the previewed request is sent to: the page's own endpoint. */
    protected String getEndpointURL(HttpServletRequest request, String jsFilePrefix) {
        // Ignores the prefix and returns the relative request URI. doPreviewService passes this to
        // buildInvocationPanel as the address the previewed request goes to; subclasses may
        // override it.
        return getRequestURI(request);
    }

    /** The script of the operation editors, generated for the reader's language. */
    private String getTestScriptURL(HttpServletRequest request, String url) {
        return url + "?" + jsFilePrefix + "test_" + request.getLocale().getLanguage() + ".js";
    }

    /** The exception, where the pages may show it. */
    private String describe(Exception e) {
        // Escapes the exception's toString so its text cannot add markup to the error page.
        return productionModeEnabled ? "" : "<pre>" + escapeHtml(e.toString()) + "</pre>";
    }

    public void setModel( Model model) {
        this.model = model;
    }


    public void setPortName( String portName) {
        this.portName = portName;
    }


    /**
     * Stores every setting except interceptors and isRest, which only the doPage overloads assign.
     */
    public void init( File tempDir, Model model, TestPageErrorHandler errorHandler, String portName, String jsFilePrefix,
                      boolean publishWSDL) {
        this.tempDir = tempDir;
        this.model = model;
        this.errorHandler = errorHandler;
        this.portName = portName;
        this.publishWSDL = publishWSDL;
        this.jsFilePrefix = jsFilePrefix;
    }

    /**
     * index stays 0 for a missing or empty query, and indexOf gives -1 when there is no '='. Both
     * lead to the home page, so "?WSDL" or "?=x" also land there. "operation=..." goes to the form
     * and "preview=..." to the preview. Any other key before '=' gets a 404 with no body.
     */
    public void doPage( HttpServletRequest request, HttpServletResponse response) throws IOException {
        int index = 0;
        String queryString = request.getQueryString();
        if (queryString != null && queryString.length() > 0) {
            index = queryString.indexOf('=');
        }
        if (index > 0) {
            String command = queryString.substring(0, index);
            if (command.equalsIgnoreCase(QUERY_TEST_OPERATION)) {
                // Hands over everything after the first '=' still percent-encoded; doGetTestPage
                // decodes it once before splitting.
                doGetTestPage(request, response, queryString.substring(index + 1, queryString.length()));
            } else if (command.equalsIgnoreCase(QUERY_TEST_PREVIEW)) {
                doPreviewService(request, response);
            } else {
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            }
        } else {
            doGetHomePage(request, response);
        }
    }

    /**
     * A null model, handler, port name or prefix keeps the value already stored, but interceptors
     * and isRest are always overwritten, null included. Since these are instance fields, the
     * values stay in place for later requests.
     */
    public void doPage( HttpServletRequest request, HttpServletResponse response, Model model,
                        TestPageErrorHandler errorHandler, String portName, List interceptors, String filePrefix, boolean isRest) throws IOException {
        if (model != null) {
            this.model = model;
        }
        if (errorHandler != null){
            this.errorHandler = errorHandler;
        }
        if (portName != null) {
            this.portName = portName;
        }
        if (filePrefix != null) {
            this.jsFilePrefix = filePrefix;
        }
        this.interceptors = interceptors;
        this.isRest = isRest;
        this.doPage(request, response);
    }

    /**
     * Changes only interceptors and isRest; the other settings keep their current values.
     */
    public void doPage( HttpServletRequest request, HttpServletResponse response, List interceptors, boolean isRest) throws IOException {
        this.interceptors = interceptors;
        this.isRest = isRest;
        this.doPage(request, response);
    }
    
    /**
     * Process GET request for the "home" page.
     *
     * @param	request     the client's request
     * @param	response    the servlet's response
     * @throws	IOException
     */
    protected void doGetHomePage( HttpServletRequest request, HttpServletResponse response) throws IOException {

        // Set the Mime-Type to HTML
        response.setContentType("text/html; charset=UTF-8");
        // The writer is taken after setContentType, so the UTF-8 charset applies to it.
        PrintWriter out = response.getWriter();
        String urlPattern = request.getServletPath();
        String requestURI = getRequestURI(request);
        
        try{
            // The message page closes its own html and returns, which skips the closing tag
            // written after the try block.
            if(model == null) {
                out.println("<html><head><title> Web Service</title>");
                out.println("</head><body>");
                out.println("<h2> Cannot Test this Web Service using the Test Page </h2>");
                out.println("<p><i>You can test the Web Service using a Java client.</i></p>");
                out.println("</body></html>");
                return;
            }
            Service[] services = model.getServices();
            if(services !=null && services.length > 0){
                out.println("<html><head><title>"+urlPattern+ " Web Service</title>");
                out.println(DEFAULT_STYLE);
                out.println("</head><body>");
                Service service = null;
                Port port = null;
                // Stops at the first service that has a port named portName. If none has one, port
                // stays null and the service heading and operation list are not written.
                for(int i=0; i<services.length;i++){
                    service = services[i];
                    port = service.getPort(portName);
                    if(port != null){
                        break;
                    }
                }
                
                if(port != null){
                    QName serviceQName = service.getName();
                    out.println("<h1>"+serviceQName.getLocalPart()+" endpoint</h1>");
                    if(publishWSDL){
                        // Overridable hook that links the WSDL and the JavaScript stub; it is
                        // skipped when publishWSDL is false.
                        publishWSDL(out, requestURI);
                    }
                    out.println("<h2>"+serviceQName.getLocalPart()+ " service</h2>");
                    out.println("<ul>");
                    // printPort writes its own inner list; the outer list opened just above is
                    // closed after the if block.
                    printPort(service, port, requestURI, out);
                }
                out.println("</ul>");
                printFooter(out);
            }
        }catch (Exception e) {
            // exception during wsdl parsing
            out.println("<html><head><title>"+urlPattern+ " Web Service</title></head>");
            out.println("Error parsing the WSDL for this endpoint.<br>" +
                    describe(e));
        }
        out.println("</body></html>");
    }
    
    /**
     * Context path, then servlet path, then any path info. "/ctx" + "/svc" + "/x" gives
     * "/ctx/svc/x". Pages use this as the base of their links and form actions.
     */
    public static String getRequestURI(HttpServletRequest request){
        String requestURI = request.getContextPath() + request.getServletPath();
        String pathInfo = request.getPathInfo();
        if(pathInfo != null){
            requestURI += pathInfo;
        }
        return requestURI;
    }
    
    /**
     * Process GET request for a operation test page.
     *
     * @param	request the client's request
     * @param	response the servlet's response
     * @param queryEncString the encoded request parameter
     * @throws	IOException
     */
    protected void doGetTestPage( HttpServletRequest request, HttpServletResponse response, String queryEncString) throws IOException {
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        String urlPattern = request.getServletPath();
        String requestURI = getRequestURI(request);
        
        try{
            
            boolean canInvoke = true;
            // The decoded text must follow the layout printOperations writes: the operation name,
            // then nine key=value pairs in a fixed order.
            String queryString = TestPageUtils.decodeUnit(queryEncString, "UTF-8");
            StringTokenizer tokenizer = new StringTokenizer(queryString, "&");
            // The first token is the operation name, escaped because it is echoed into headings,
            // the form action and script text; it plays no part in the lookup.
            String operationName = escapeHtml(tokenizer.nextToken());
            // For each remaining token only the text after its first '=' is kept. Keys are never
            // checked, so the position of a token decides what it means. A missing token throws
            // NoSuchElementException, which the catch below turns into the error page.
            String bindingPrefix = tokenizer.nextToken();
            bindingPrefix = bindingPrefix.substring(bindingPrefix.indexOf('=')+1, bindingPrefix.length());
            String bindingLocalName = tokenizer.nextToken();
            bindingLocalName = bindingLocalName.substring(bindingLocalName.indexOf('=')+1, bindingLocalName.length());
            String bindingNameSpace = tokenizer.nextToken();
            bindingNameSpace = bindingNameSpace.substring(bindingNameSpace.indexOf('=')+1, bindingNameSpace.length());
            String servicePrefix = tokenizer.nextToken();
            servicePrefix = servicePrefix.substring(servicePrefix.indexOf('=')+1, servicePrefix.length());
            String serviceLocalName = tokenizer.nextToken();
            serviceLocalName = serviceLocalName.substring(serviceLocalName.indexOf('=')+1, serviceLocalName.length());
            String serviceNameSpace = tokenizer.nextToken();
            serviceNameSpace = serviceNameSpace.substring(serviceNameSpace.indexOf('=')+1, serviceNameSpace.length());
            // The QName constructor takes namespace, local part and prefix, in that order.
            QName serviceQName = new QName(serviceNameSpace, serviceLocalName, servicePrefix);
            String portPrefix = tokenizer.nextToken();
            portPrefix = portPrefix.substring(portPrefix.indexOf('=')+1, portPrefix.length());
            String portLocalName = tokenizer.nextToken();
            portLocalName = portLocalName.substring(portLocalName.indexOf('=')+1, portLocalName.length());
            String portNameSpace = tokenizer.nextToken();
            portNameSpace = portNameSpace.substring(portNameSpace.indexOf('=')+1, portNameSpace.length());
            
            // The three values named binding* hold, in printOperations' order, the operation name,
            // the input name and the output name. The port is found by local name only. An unknown
            // service or port throws here and ends on the error page.
            Operation operation = model.getService(serviceQName).getPort(portLocalName).getOperation(bindingPrefix, bindingLocalName, bindingNameSpace);
            
            // printOperationNotFound writes the message, footer and closing tags itself; the
            // return skips the closing tag after the try block.
            if(operation == null) {
                canInvoke = false;
                printOperationNotFound(out, operationName, urlPattern);
                return;
            }
            
            // Operations the error handler flags get an explanation with the handler's reason
            // instead of a form.
            if (errorHandler != null && errorHandler.hasError(operation)) {
                out.println("<html><head><title>"+urlPattern+ " Web Service</title>");
                out.println(DEFAULT_STYLE);
                out.println("</head><body>");
                out.println("<p>Click <a href=\""+requestURI+"\">here</a> for a complete list of operations.</p>");
                out.println("<h2>"+operationName+"</h2>");
                out.println("<p> Cannot test this Operation using the Test Page" +
                        " because " + errorHandler.getReason(operation) );
                printFooter(out);
                out.println("</body></html>");
                
                return;
            }
            // The absolute URL only serves as the base of the test script address.
            String url = getTestPageURL(request, requestURI);
            out.println("<html><head><title>"+urlPattern+ " Web Service</title>");
            out.println(DEFAULT_STYLE);
            out.println("<script type=\"text/javascript\" src=\"" + getTestScriptURL(request, url) + "\"></script>");
            // onLoad runs the buildEditor function written further down, which calls findEditors
            // from the script included just above.
            out.println("</head><body onLoad=\"javascript:buildEditor()\">");
            out.println("<p>Click <a href=\""+requestURI+"\">here</a> for a complete list of operations.</p>");
            out.println("<h2>"+operationName +"</h2>");
            
            // The action carries preview=<name> in the query so doPage routes the post to
            // doPreviewService. The hidden field repeats the name as a parameter that
            // doPreviewService reads.
            out.println("<form name=\"testMessage\" action='"+requestURI+ "?"+QUERY_TEST_PREVIEW+"="+operationName +"' method=\"POST\">");
            out.println("<input type=\"hidden\" name=\"" +
                    QUERY_TEST_PREVIEW+
                    "\" value=\""+operationName+"\">");
            out.println(
                    "\t\t<script language=\"javascript\">\t\t\n" +
                    "\t\t\tfunction buildEditor() {\n");
            // Passes the interceptor names into buildEditor as a JavaScript array; a null or empty
            // list gives null. The list ["a","b"] becomes wsm_interceptors[0] = "a" and
            // wsm_interceptors[1] = "b".
            if(interceptors != null){
                Object[] interceptorNames = interceptors.toArray();
                if(interceptorNames.length == 0){
                    out.println("\t\t\t\tvar wsm_interceptors = null;");
                }else{                  
                    out.println("\t\t\t\tvar wsm_interceptors = [];");
                    for(int i=0;i<interceptorNames.length;i++){
                        out.println("\t\t\t\twsm_interceptors[" + i + "] = \"" + interceptorNames[i] + "\";");
                    }
                }
            }else{
                out.println("\t\t\t\tvar wsm_interceptors = null;");
            }
            out.println("\t\t\t\tvar node = document.getElementById(\"editor\");\n" +
                    "\t\t\t\tvar editor = findEditors(\"" + operationName + "\", wsm_interceptors);\n" +
                    "\t\t\t\teditor.build(node);\n" +
                    "\t\t\t}\t\t\n" +
                    "\t\t</script>");
            // Container that editor.build fills with the input fields whose names setParams reads
            // back on preview.
            out.println("<div id=\"editor\"></div>");
            if(canInvoke){
                // These hidden fields carry what doPreviewService needs to find the operation
                // again. inputName holds the parsed input name and outputName the output name,
                // matching the getOperation arguments there.
                out.println("<input type=\"hidden\" name=\"portLocalPart\" value=\""+portLocalName+"\"/>");
                out.println("<input type=\"hidden\" name=\"serviceLocalPart\" value=\""+serviceQName.getLocalPart()+"\"/>");
                out.println("<input type=\"hidden\" name=\"servicePrefix\" value=\""+escapeHtml(serviceQName.getPrefix())+"\"/>");
                out.println("<input type=\"hidden\" name=\"serviceNamespace\" value=\""+serviceQName.getNamespaceURI()+"\"/>");
                out.println("<input type=\"hidden\" name=\"inputName\" value=\""+bindingLocalName+"\"/>");
                out.println("<input type=\"hidden\" name=\"outputName\" value=\""+bindingNameSpace+"\"/>");
                if(interceptors != null){
                Object[] interceptorNames = interceptors.toArray();
                    for(int i=0;i<interceptorNames.length;i++){
                        Object interceptorName = interceptorNames[i];
                        // Each interceptor posts a field named after itself with value "true".
                        // doPreviewService adds headers only when a field named reliability or
                        // security is "true".
                        out.println("<input type=\"hidden\" name=\""+ interceptorName+"\" value=\"true\"/>");
                    }
                }
            }else{
                out.println("<p>To test this operation, you need to use the client proxy<br>");
                out.println("<b>*</b> <i>You have hit a test page limitation</p>");
            }
            
            if(canInvoke){
                out.println("<br/>");
                out.println("<p><input align=\"right\" name=\"submit\" type=\"submit\" value=\"Preview SOAP\" class=\"button\"/>");
                // Only the clicked submit button's name is posted, which is how doPreviewService
                // tells a REST POST preview and a REST GET invocation apart from the SOAP preview.
                if(isRest){
                    out.println("<input align=\"right\" name=\"restPost\" type=\"submit\" value=\"Preview REST POST\" class=\"button\"/>");
                    out.println("<input align=\"right\" name=\"restGET\" type=\"submit\" value=\"Invoke REST GET\" class=\"button\"/>");
                }
                out.print("</p>");
                out.println("</form>");
            }
            printFooter(out);
        }catch (Exception e) {
            // exception during wsdl parsing
            out.println("<html><head><title>"+urlPattern+ " Web Service</title></head>");
            out.println("Error parsing the WSDL for this endpoint.<br>" +
                    describe(e));
        }
        
        out.println("</body></html>");
    }

    // Escapes text for output inside HTML markup and attribute values
    private static String escapeHtml(String text) {
        // Null goes back unchanged. Each of the five markup characters becomes an entity, so "a<b
        // & 'c'" gives "a&lt;b &amp; &#39;c&#39;".
        if (text == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': buffer.append("&lt;"); break;
                case '>': buffer.append("&gt;"); break;
                case '&': buffer.append("&amp;"); break;
                case '"': buffer.append("&quot;"); break;
                case '\'': buffer.append("&#39;"); break;
                default: buffer.append(c);
            }
        }
        return buffer.toString();
    }


    /**
     * Rebuilds the operation's input message from the posted form and writes a page whose script
     * shows it in an invocation panel. On a REST GET it instead redirects the browser to a URL
     * built from the values.
     */
    protected void doPreviewService(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String urlPattern = request.getServletPath();
        String operationName = request.getParameter(QUERY_TEST_PREVIEW);
        String inputName =  request.getParameter("inputName");
        String outputName =  request.getParameter("outputName");
        String portLocalName = request.getParameter("portLocalPart");
        QName serviceQName = new QName(request.getParameter("serviceNamespace"), request.getParameter("serviceLocalPart"), request.getParameter("servicePrefix"));
        String reliabilityHeaders = request.getParameter("reliability");
        String securityHeaders = request.getParameter("security");
        String restGet = request.getParameter("restGET");
        String restPost = request.getParameter("restPost");
        String requestURI = getRequestURI(request);
        String url = getTestPageURL(request, requestURI);
        String serializedMessage = null;
        try{            
            // Defaults are the SOAP 1.1 content type and an empty SOAP action.
            String contentType = "text/xml";
            String soapAction = "";
            
            // Finds the operation by name, input name and output name, all from the hidden fields
            // the operation form posted.
            Operation operation = model.getService(serviceQName).getPort(portLocalName).getOperation(operationName, inputName, outputName);
            
            // The SOAP action comes from the operation's SOAP binding extension when present;
            // otherwise it stays empty.
            SoapOperation soapOperation =
                    (SoapOperation) operation.getExtension(SoapOperation.EXTENSION_TYPE);
            if (soapOperation != null) {
                soapAction = soapOperation.getSoapAction();
            }
            MessagePrototype prototype = (MessagePrototype) operation.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
            // Version 2 switches to the SOAP 1.2 content type, and createSOAPMessage later chooses
            // its parse version from that content type.
            if (prototype.getSoapVersion() == 2) {
                contentType = "application/soap+xml";				
            } 
            
            StringWriter sw = new StringWriter();
            WriterEnvelopeBuilder web = new WriterEnvelopeBuilder(sw); 
            ADTEnvelopeSerializer aes = new ADTEnvelopeSerializer();
            
            DataTreeFactory dataTreeFactory = DataTreeFactory.newInstance();
            // Root of the data tree; setParams adds one entry per part from the posted fields and
            // the serializer turns it into the envelope.
            MessageNode messageNode = dataTreeFactory.createMessageNode();
            
            int numParts = prototype.getNumParts();
            for (int i = 0; i < numParts; i++) {
                Prototype protPart = prototype.getPartPrototype(i);
                // Field names start with the operation name plus "_part_". For operation "add" and
                // part "a", the value comes from "add_part_a", and if the part is optional its
                // checkbox is "add_part_a_cb".
                String parentName = operationName+"_part_";
                // Each top-level part gets a fresh recursion list, so the once-per-type limit in
                // setParams counts within one part at a time.
                setParams(protPart, messageNode, request, prototype.getPartName(i), parentName, new ArrayList(), prototype.isPartRequired(i), prototype.isPartNillable(i));
            }
            
            // The serializer writes the envelope into sw through the writer builder; the text is
            // read out just below.
            aes.serialize(prototype, messageNode, web);
            
            serializedMessage = sw.toString();
                        
            // Because && binds tighter than ||, any of three cases triggers a reparse: reliability
            // is "true", security is "true", or a REST POST on a REST endpoint. Otherwise the
            // serializer's text is shown unchanged.
            if(reliabilityHeaders != null && reliabilityHeaders.equals("true") || securityHeaders != null && securityHeaders.equals("true") || isRest && restPost != null){
                SOAPMessage message = createSOAPMessage(serializedMessage, contentType);
            
                if(reliabilityHeaders != null && reliabilityHeaders.equals("true")){
                    insertReliabilityHeaders(message, request);
                }
                if(securityHeaders != null && securityHeaders.equals("true")){
                    insertSecurityHeaders(message, request);
                }
            
                if(isRest && restPost != null) {
                    // A REST POST shows only the first element inside the SOAP body, with carriage
                    // returns removed.
                    serializedMessage = getRESTRequest(message);
                    serializedMessage = serializedMessage.replaceAll("\r", "");
                }else{
                    serializedMessage = getSerializedMessage(message);
                }
            }
            if(isRest && restGet != null) {
                // For a wrapped document-literal operation, the query names come from the wrapped
                // parameters and the values from the complex node of the first part. Otherwise the
                // names come from the message parts themselves.
                if(prototype.isDocLitWrapped()){
                    serializedMessage = createRESTGetUrl(prototype.getWrappedParams(), (ComplexNode)messageNode.getPart(prototype.getPartName(0)), operationName);
                }else{
                    serializedMessage = createRESTGetUrl(prototype, messageNode, operationName);
                }
                
                url += serializedMessage;
                response.sendRedirect(url);
            }           
            
            response.setContentType("text/html; charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.println("<html><head><title>"+urlPattern+ " Web Service</title>");
            out.println(DEFAULT_STYLE);
            
            out.println("<script type=\"text/javascript\" src=\"" + getTestScriptURL(request, url) + "\"></script>");          
            
            out.println("<SCRIPT language=\"JavaScript\"> ");
            // Turns the message into a single-quoted JavaScript literal. Backslashes are doubled
            // first, then quotes and newlines are escaped; done in the other order, the
            // backslashes added for quotes would be doubled too. For example, "it's" becomes
            // "it\'s", and a line break becomes "\n".
            out.println(
                    "         function buildEditor() {\n"+
                    "\t\t\t\tvar node = document.getElementById(\"testpage_invocation_panel\");\n"+
                    "\t\t\t\tvar req = '"+serializedMessage.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'").replaceAll("\n", "\\\\n")+"';\n" +
                    "\t\t\t\tbuildInvocationPanel(node, req, \""+getEndpointURL(request, jsFilePrefix)+"\", \"" + soapAction + "\", \"" + contentType + "\");\t\t\n" +
                    "\t\t\t}\t");
            
            out.println("</SCRIPT> ");
            out.println("</head><body onLoad=\"javascript:buildEditor()\">");
            out.println("<p>Click <a href=\""+requestURI+"\">here</a> for a complete list of operations.</p>");
            out.println("<h2>"+operation.getOperationName()+"</h2>");
            out.println("<p> Preview of Request </p>");
            out.println("<form name=\"previewMessage\" action='"+requestURI +"' method=\"POST\">");
            
            // buildInvocationPanel fills this element with the request text, endpoint URL, SOAP
            // action and content type given in buildEditor.
            out.println("<div id='testpage_invocation_panel'></div>");
            out.println("</form>");
        }catch (Exception e) {
        }
        return;
    }
    
    /**
     * Builds "/op?name=value&..." from the parts in order, with each value's string form and no
     * '&' after the last. Operation "add" with parts a=1 and b=2 gives "/add?a=1&b=2"; no parts
     * gives "/add?".
     */
    private String createRESTGetUrl(ComplexPrototype prototype, ComplexNode messageNode, String operationName){
        StringBuffer buffer = new StringBuffer();
        buffer.append("/");
        buffer.append(operationName);
        buffer.append("?");
        int parts = prototype.getNumParts();
        for(int i = 0 ; i < parts; i++){
            String partName = prototype.getPartName(i);
            buffer.append(partName);
            buffer.append("=");
            buffer.append(messageNode.getPart(partName));
            if(i != parts - 1){
                buffer.append("&");
            }
        }
        return buffer.toString();
    }
    
    /**
     * Prints only the first element child of the body, skipping text nodes. The cast expects the
     * SAAJ nodes to be the XML parser's XMLElement. Bytes are turned into a String with the
     * platform default charset.
     */
    private String getRESTRequest(SOAPMessage message) throws SOAPException, IOException{
        Iterator children = message.getSOAPBody().getChildElements();
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        XMLElement responseElement;
        while(children.hasNext()) {
            Node child = (Node)children.next();
            if(child.getNodeType() == Node.ELEMENT_NODE) {
                responseElement = (XMLElement)child;
                responseElement.print(outStream);
                break;
            }
        }
        outStream.flush();
        return new String(outStream.toByteArray());
    }
    
    
    /**
     * A content type containing "application/soap+xml" selects "soap1.2", any other selects
     * "soap1.1". The text is parsed from its platform-default byte encoding.
     */
    private SOAPMessage createSOAPMessage(String serializedMessage, String contentType) throws SOAPException, IOException{
        
        MessageFactory messageFactory = VersionedMessageFactory.newInstance();
        MimeHeaders mimeHeaders = new MimeHeaders();
        mimeHeaders.addHeader("Content-type", contentType);
        String version = (contentType.indexOf("application/soap+xml") >= 0) ? "soap1.2" : "soap1.1";
        ByteArrayInputStream inputStream = new ByteArrayInputStream(serializedMessage.getBytes());
        
        return ((VersionedMessageFactory)messageFactory).createVersionedMessage(mimeHeaders, inputStream, version);
    }
    
    /**
     * Writes the whole message, envelope and any headers added earlier, and decodes it with the
     * platform default charset.
     */
    private String getSerializedMessage(SOAPMessage message) throws IOException, SOAPException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        message.writeTo(outputStream);
        outputStream.flush();
        return new String(outputStream.toByteArray());
    }
    
    /**
     * A part that is required and not nillable is always filled. Any other part is filled only
     * when its checkbox posted "on". The checkbox is named prefix + part + "_array_cb" for arrays
     * and prefix + part + "_cb" otherwise, so unchecked optional parts are left out of the tree.
     */
    private void setParams(Prototype prototype, ComplexNode complexNode, HttpServletRequest request,
            String partName, String parentName, ArrayList recursionList, boolean required, boolean nillable) {
        if(required && !nillable){
            setParams(prototype, parentName, partName, request, complexNode, recursionList);
        }else{
            String checkBoxName = null;
            if(prototype instanceof ArrayPrototype){
                checkBoxName  = parentName + partName + "_array_cb";
            }else{
                checkBoxName  = parentName + partName + "_cb";
            }
            String checked = request.getParameter(checkBoxName);
            if(checked != null && checked.equals("on")){
                setParams(prototype, parentName, partName, request, complexNode, recursionList);
            }
        }
    }
    
    /**
     * Branches on the kind of prototype: atomic values are read from one field, messages and
     * complex types recurse into their parts, and anything else is treated as an array.
     */
    private void setParams(Prototype prototype, String parentName,
            String partName, HttpServletRequest request, ComplexNode complexNode, ArrayList recursionList) {
        if (prototype instanceof AtomicPrototype) {
            String inputField = parentName + partName;
            
            String lnsParam = request.getParameter(inputField);
            String parameter = null;
            if (lnsParam != null) {
                try {
                    // The container has decoded the field as ISO-8859-1. Taking those bytes back
                    // and decoding them as UTF-8 recovers UTF-8 text, so "Ã©" becomes "é". Both
                    // charsets are required on every Java platform. A missing field sets the part
                    // to null.
                    parameter = new String(lnsParam.getBytes("ISO-8859-1"), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    parameter = "This encoding is not supported";
                }
            }
            complexNode.setPart(partName, parameter);
        } else if (prototype instanceof MessagePrototype) {
            // A nested message adds its parts straight into the current node and keeps the current
            // name prefix.
            MessagePrototype messagePrototype = (MessagePrototype) prototype;
            int numParts = messagePrototype.getNumParts();
            for (int i = 0; i < numParts; i++) {
                setParams(messagePrototype.getPartPrototype(i), complexNode, request, messagePrototype.getPartName(i), parentName, recursionList, messagePrototype.isPartRequired(i), messagePrototype.isPartNillable(i));
            }
        } else if (prototype instanceof ComplexPrototype) {
            // The prefix grows by the part name plus "_part_", so part "p" under "add_part_" reads
            // its fields from "add_part_p_part_...".
            parentName = parentName + partName + "_part_";
            ComplexPrototype complexPrototype = (ComplexPrototype) prototype;
            // The list is shared across the whole top-level part and nothing is ever removed. A
            // complex type is therefore expanded only the first time its QName appears there, and
            // later occurrences, recursive or sibling, get no entry at all.
            if(!isAtRecursionLimit(complexPrototype.getQName(), recursionList)) {
                ComplexNode subComplexNode = DataTreeFactory.newInstance().createComplexNode();
                complexNode.setPart(partName, subComplexNode);
                int numParts = complexPrototype.getNumParts();
                for (int i = 0; i < numParts; i++) {
                    Prototype partPrototype = complexPrototype.getPartPrototype(i);
                    setParams(partPrototype, subComplexNode, request, complexPrototype.getPartName(i), parentName, recursionList, complexPrototype.isPartRequired(i), complexPrototype.isPartNillable(i));
                }
            }
        } else { //ARRAY
            ArrayPrototype arrayPrototype = (ArrayPrototype) prototype;
            // The length field is named from the bare part name, without the parent prefix. A
            // missing field or 0 gives one element, and a non-numeric value throws
            // NumberFormatException, which ends the preview.
            String length = request.getParameter(partName+"_length");
            int arrayLength = 1;
            if(length != null){
                arrayLength = Integer.parseInt(length);
                if(arrayLength == 0){
                    arrayLength = 1;
                }
            }
            Object[] values = new Object[arrayLength];
            Prototype baseProt = arrayPrototype.getPrototype();
            DataTreeFactory dataTreeFactory = DataTreeFactory.newInstance();
            ArrayNode arrayNode = dataTreeFactory.createArrayNode( arrayLength);
            
            for(int i=0; i < arrayLength; i++){
                if (baseProt instanceof AtomicPrototype) {
                    // Atomic elements come from the part name plus the index, so "items0",
                    // "items1" and so on.
                    values[i] = request.getParameter(partName+i);
                } else if (baseProt instanceof ComplexPrototype) {
                    // Each complex element reads its fields under its own prefix, such as
                    // "items0_part_", which replaces the prefix passed in.
                    parentName = partName + i + "_part_";
                    ComplexNode childComplexNode = dataTreeFactory.createComplexNode();
                    ComplexPrototype complexPrototype = (ComplexPrototype) baseProt;
                    int numParts = complexPrototype.getNumParts();
                    for (int j = 0; j < numParts; j++) {
                        Prototype partPrototype = complexPrototype.getPartPrototype(j);
                        setParams(partPrototype, childComplexNode, request, complexPrototype.getPartName(j), parentName, recursionList, complexPrototype.isPartRequired(j), complexPrototype.isPartNillable(j));
                    }
                    // Slots whose base prototype is neither atomic nor complex are left null.
                    values[i] = childComplexNode;
                }               
            }
            arrayNode.setValues(values);
            complexNode.setPart(partName, arrayNode);           
        }
    }
    
    /**
     * Returns false and records the QName the first time, then true on every later call with an
     * equal QName. QName equality compares namespace and local part and ignores the prefix.
     */
    private boolean isAtRecursionLimit(QName qName, ArrayList recursionList){
        if(recursionList.contains(qName)){
            return true;
        }else{
            recursionList.add(qName);
            return false;
        }
    }
    
    // EXTENSION HOOKS
    
    protected void publishWSDL(PrintWriter out, String requestURI) {
        // With prefix "p_", the links point to "?WSDL", "?p_stub.js" and "?p_stub.html" under the
        // request URI.
        out.println("<p>For a formal definition, please review the <a href=\""+requestURI+"?WSDL\">Service Description</a>.</p>");
        out.println("<p>Download the JavaScript Stub (<i>BETA</i>) for <a href=\""+requestURI+"?"+jsFilePrefix+"stub.js\">"
                + portName +
                "</a> and see its <a href=\""+requestURI+"?"+jsFilePrefix+"stub.html\"> documentation </a>." +
                "</p>");
    }
    
    /**
     * Overridable; writes one heading and list for the port, filled by printOperations.
     */
    protected void printPort(Service service, Port port, String requestURI, PrintWriter out) {       
        
        Operation[] operations = port.getOperations();
        out.println("<h3>"+port.getName().getLocalPart()+" Port</h3>");
        out.println("<ul>");
        printOperations(service, port, operations, requestURI, out);
        out.println("</ul>");
        
    }
        
    /**
     * Writes one link per operation. The pair order must match what doGetTestPage parses:
     * bindingPrefix holds the operation name, bindingLocalName the input name and bindingNameSpace
     * the output name. If encoding throws, all nine values fall back to raw text.
     */
    protected void printOperations(Service service, Port port, Operation[] operations, String requestURI, PrintWriter out) {
        for (int i = 0; i < operations.length; i++) {
            Operation operation = operations[i];
            String operationName = operation.getOperationName();            
            String opNameEnc = null;
            String inputName = null;
            String outputName = null;
            String servicePrefix = null;
            String serviceLocalName = null;
            String serviceNamespace = null;
            String portPrefix = null;
            String portLocalName = null;
            String portNamespace = null;
            QName serviceName = service.getName();
            QName portName = port.getName();
            try{
                opNameEnc = TestPageUtils.encode(operationName, "UTF-8", false);
                inputName = TestPageUtils.encode(operation.getInputName(), "UTF-8", false);
                outputName = TestPageUtils.encode(operation.getOutputName(), "UTF-8", false);
                servicePrefix = TestPageUtils.encode(serviceName.getPrefix(), "UTF-8", false);
                serviceLocalName = TestPageUtils.encode(serviceName.getLocalPart(), "UTF-8", false);
                serviceNamespace = TestPageUtils.encode(serviceName.getNamespaceURI(), "UTF-8", false);
                portPrefix = TestPageUtils.encode(portName.getPrefix(), "UTF-8", false);
                portLocalName = TestPageUtils.encode(portName.getLocalPart(), "UTF-8", false);
                portNamespace = TestPageUtils.encode(portName.getNamespaceURI(), "UTF-8", false);
            }catch(java.io.UnsupportedEncodingException uee){
                opNameEnc = operationName;
                inputName = operation.getInputName();
                outputName = operation.getOutputName();
                servicePrefix = serviceName.getPrefix();
                serviceLocalName = serviceName.getLocalPart();
                serviceNamespace = serviceName.getNamespaceURI();
                portPrefix = portName.getPrefix();
                portLocalName = portName.getLocalPart();
                portNamespace = portName.getNamespaceURI();
            }
            
            String hrefString = "<li><a href=\""+requestURI+"?"+QUERY_TEST_OPERATION+
                    "="+opNameEnc+"&bindingPrefix=" + opNameEnc+
                    "&bindingLocalName="+inputName +
                    "&bindingNameSpace="+outputName +
                    "&servicePrefix="+servicePrefix +
                    "&serviceLocalName="+serviceLocalName +
                    "&serviceNameSpace="+serviceNamespace +
                    "&portPrefix="+portPrefix +
                    "&portLocalName="+portLocalName+
                    "&portNameSpace="+portNamespace +
                    "\">" + operationName + "</a></li>";
            out.println(hrefString);
        }
    }
    
    /**
     * Writes the not-found message and footer and closes the page itself, because doGetTestPage
     * returns right after calling it.
     */
    private void printOperationNotFound(PrintWriter out, String operationName, String urlPattern) {
        out.println("<p class=\"warning\">Operation <b>'" + operationName +
                "'</b> not found in Web Service '<b>"+urlPattern+"'</b>.</p>");
        printFooter(out);
        out.println("<h2>&nbsp;</h2>");
        out.println("</body></html>");
    }
    
    public void destroy() {
    }
    
    protected void printDocumentationElement(
            Element documentation, PrintWriter out) {
    }
    
    protected void printFooter(PrintWriter out) {
        // add some space
        out.println("<h2>&nbsp;</h2>");
        // print copyright
        out.println("<p> <font face=\"Arial\" size=\"1\">Copyright \u00a9 2003, 2005, Example Corp. All rights reserved. </font></p>");
    }
    
    /**
     * Adds reliability headers only when the "header_reliability_cb" checkbox is "on", creating
     * the SOAP header if the message has none. Each preview gets a new message id and an expiry
     * 10000 ms (10 seconds) after the current time. Acknowledgement and duplicate elimination
     * follow their checkboxes. A reply pattern is added whenever one is posted; it gets a reply-to
     * only for "Callback" with a URL, and only if validate does not throw.
     */
    private void insertReliabilityHeaders(SOAPMessage message, HttpServletRequest request) throws SOAPException{
        String relCheckBox = request.getParameter("header_reliability_cb");
        if(relCheckBox != null && relCheckBox.equals("on")){
            SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
            SOAPHeader soapHeader = message.getSOAPHeader();
            if(soapHeader == null) {
                soapHeader = envelope.addHeader();
            }
            String replyToUrl = request.getParameter("header_reliability_part_reply-to-url");
            String replyPattern = request.getParameter("header_reliability_part_reply-pattern");
            String delimination = request.getParameter("header_reliability_part_duplicate-elimination");
            String gdelivery = request.getParameter("header_reliability_part_guaranteed-delivery");
            ReliabilityHeaders reliabilityHeaders = new ReliabilityHeaders();
            Request reliabilityRequest = new Request();
            reliabilityHeaders.setRequest(reliabilityRequest);
            reliabilityRequest.setMessageId(new MessageId(new GroupId()));
            reliabilityRequest.setExpiryTime(new ExpiryTime(System.currentTimeMillis() + 10000));
            if(gdelivery != null && gdelivery.equals("on")){
                reliabilityRequest.setAckRequested(new AckRequested());
            }
            if(delimination != null && delimination.equals("on")){
                reliabilityRequest.setDuplicateElimination(new DuplicateElimination());
            }
            if(replyPattern != null) {
                ReplyPattern replyPatternHeader = new ReplyPattern(replyPattern);
                if(replyToUrl != null && replyPattern.equals("Callback")){
                    ReplyTo replyTo = new ReplyTo(replyToUrl);
                    try{
                        replyTo.validate();
                        replyPatternHeader.setReplyTo(replyTo);
                    }catch(Exception e){
                    }
                }
                reliabilityRequest.setReplyPattern(replyPatternHeader);
            }           
            reliabilityHeaders.toSOAP(envelope, soapHeader);
        }
    }
    
    /**
     * Adds a wsse Security header with mustUnderstand="1" only when the "header_security_cb"
     * checkbox is "on", creating the SOAP header if needed. It holds a UsernameToken whose
     * Username and Password take the posted values. The Password's Type attribute marks the value
     * as plain text.
     */
    protected void insertSecurityHeaders(SOAPMessage message, HttpServletRequest request) throws SOAPException{
        String secCheckBox = request.getParameter("header_security_cb");
        if(secCheckBox != null && secCheckBox.equals("on")){
            SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
            Name security = envelope.createName("Security","wsse","http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
            Name mustUnderstand = envelope.createName("mustUnderstand");
            Name userNameToken = envelope.createName("UsernameToken","wsse","http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
            Name userName = envelope.createName("Username","wsse","http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
            Name password = envelope.createName("Password","wsse","http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
            SOAPHeader soapHeader = message.getSOAPHeader();
            SOAPElement child = null;
            if(soapHeader == null) {
                soapHeader = envelope.addHeader();
            }
            child = soapHeader.addChildElement(security);
            child.addAttribute(mustUnderstand,"1");
            child = child.addChildElement(userNameToken);
            SOAPElement userNameEl = child.addChildElement(userName);
            SOAPElement passwordEl = child.addChildElement(password);
            userNameEl.addTextNode(request.getParameter("header_security_part_username"));
            passwordEl.setAttribute("Type","http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText"); 
            passwordEl.addTextNode(request.getParameter("header_security_part_password"));
            
        }
    }
}
