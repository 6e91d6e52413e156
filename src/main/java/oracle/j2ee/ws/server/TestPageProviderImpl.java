/*
 * Serves an HTML test page for a SOAP endpoint and lets a browser call its operations with a plain
 * HTTP GET form. doPage routes each request by its query string: with no query the home page lists
 * every service, port and operation found in the WSDL; "operation=" builds a form with one field
 * per input part; "invoke=" turns the submitted form back into a SOAP message, runs it through the
 * processor and writes the reply; "renderImage=" streams an image attachment saved by an earlier
 * reply. The parsed WSDL and its schema collection live in fields shared by all requests to this
 * instance, and because readWSDL fills the definition that collectSchemas reads, the schemas can
 * only be built after the WSDL. init has to run before doPage because every route reads the
 * processor. Image attachments are written under the temporary directory and listed in the
 * session, where a FileReaper deletes them once it is unbound.
 */
package oracle.j2ee.ws.server;

import com.evermind.xml.ConfiguredEntityResolver;
import com.evermind.xml.EntityResolverUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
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
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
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

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortId;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.AdaptorOutputStream;
import oracle.j2ee.ws.common.util.DocLiteralUtil;
import oracle.j2ee.ws.common.util.RpcEncodedUtil;
import oracle.j2ee.ws.common.util.RpcLiteralUtil;
import oracle.j2ee.ws.common.util.TestPageUtils;
import oracle.j2ee.ws.common.util.xml.XmlFormatter;
import oracle.j2ee.ws.saaj.util.XMLWriter;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorPortRuntime;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ElementSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaWalker;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.soap.Constants;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.webservices.model.Model;
import oracle.xml.jaxp.JXDocumentBuilderFactory;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implements a HTML Test Page for Service Endpoints.
 */
public class TestPageProviderImpl implements TestPageProvider {

    /**
     * Query keys recognised by doPage. The test form carries a hidden field named after
     * QUERY_TEST_INVOKE as its first input, so a GET submission arrives as
     * "invoke=add&style=rpc&..." and is routed to doInvokeService. The other two keys appear in
     * links written by printOperations and printResponseWithAttachments.
     */
    static final String QUERY_TEST_OPERATION = "operation";
    static final String QUERY_TEST_INVOKE = "invoke";
    static final String QUERY_TEST_RENDER_IMAGE = "renderImage";

    /**
     * Endpoint processor supplied by init. It decides whether the page and the WSDL link may be
     * shown, supplies the endpoint description and the application and module names, runs
     * doService for invocations and records size statistics. destroy sets it back to null.
     */
    private JAXRPCProcessor processor;
    /**
     * Parsed WSDL shared by every request on this instance. doGetHomePage re-reads it on each
     * call, while doGetTestPage and doInvokeService read it only while it is still null, so they
     * reuse whatever the last load produced.
     */
    private Definition definition; 
    /**
     * Schemas of the WSDL plus the built-in XML Schema schema, rebuilt by each collectSchemas
     * call. While it is null, createMessage generates no sample XML and marks every part that is
     * not a supported simple type with an asterisk.
     */
    private SchemaCollection schemaCollection = null;
    /**
     * Directory where image attachments of a reply are saved so that the renderImage link can
     * fetch them later; set once by init.
     */
    private File tempDir = null;
    
    public TestPageProviderImpl() {
    }

    /**
     * Must be called before any doPage, since doPage first asks the processor whether the page may
     * be exposed at all.
     */
    public void init(JAXRPCProcessor processor, File tmpDir) {
        this.processor = processor;
	this.tempDir = tmpDir;
    }

    public void doPage(HttpServletRequest req, HttpServletResponse resp) throws IOException {

        // --- Security check: the page must be enabled
        ////////////////////////////////////////////
        if (!processor.canExposeTestPage()) {
            // The page is switched off for this endpoint, so the answer is 403 with an empty body.
            resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // Dispatch on the query string
        ////////////////////////////////
        int separator = 0;
        String queryString = req.getQueryString();
        // separator stays 0 for a missing or empty query, and indexOf gives -1 when there is no
        // '='; both fail the test below. For example, "?WSDL" yields -1 and, with no extra path,
        // ends on the home page.
        if (queryString != null && queryString.length() > 0)
            separator = queryString.indexOf('=');

        if (separator > 0) {
            // check for a query string of the form operation=<foo> 
            String queryType = queryString.substring(0, separator);
            // The key before the first '=' is matched case-insensitively, and everything after
            // that '=' is handed on unsplit: "operation=add&bindingPrefix=tns" passes
            // "add&bindingPrefix=tns" to doGetTestPage. doInvokeService reads its values through
            // getParameter instead.
            if (queryType.equalsIgnoreCase(QUERY_TEST_OPERATION)) 
                doGetTestPage(req, resp, 
                              queryString.substring(separator + 1, 
                                                    queryString.length()));
            else if (queryType.equalsIgnoreCase(QUERY_TEST_INVOKE)) 
                doInvokeService(req, resp);
            else if (queryType.equalsIgnoreCase(QUERY_TEST_RENDER_IMAGE)) 
                doRenderImage(req, resp, 
                              queryString.substring(separator + 1, 
                                                    queryString.length()));
            else
                resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
        else if (req.getPathInfo() == null) {
                // The home page is served only for the bare servlet path; an extra path segment
                // without a recognised query gets 404.
                doGetHomePage(req, resp); 
        }
        else
            resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
    }

    /**
     * Writes nothing to the response; only the two-argument doPage renders a page.
     */
    public void doPage(HttpServletRequest request,
                       HttpServletResponse response,
                       Model model,
                       TestPageErrorHandler errorHandler,
                       String portName,
                       List interceptors, 
                       String filePrefix,
                       boolean isRest) throws IOException{
    }

    /**
     * Also produces no output for any of its arguments.
     */
    public void doPage(HttpServletRequest request,
                       HttpServletResponse response, 
                       List interceptors, 
                       boolean isRest) throws IOException{
    }


    // Test Page Methods
    ///////////////////////////////////////

    protected void doGetHomePage(HttpServletRequest req, HttpServletResponse resp)
        throws IOException {

        // Set Contnt-Type
        //////////////////
        resp.setContentType("text/html; charset=UTF-8");

        // Get the Writer for the response
        //////////////////////////////////
        java.io.PrintWriter out = resp.getWriter();
        // The servlet path doubles as the page title and as the argument to readWSDL. endpointURL
        // puts the context path in front of it and is the base of every link and of the form
        // action: context "/app" and servlet path "/Calc" give "/app/Calc".
        String urlPattern = req.getServletPath();
        String endpointURL =
            new StringBuffer().append(req.getContextPath())
            .append(req.getServletPath())
            .toString();

        try {
            // Load the WSDL
            readWSDL(urlPattern, req);
            // With no definition a short notice is written. It already closes the html, and
            // returning from inside the try skips the closing tags written at the end of the
            // method.
            if(definition == null) {
                out.println("<html><head><title> Web Service</title>");
                out.println("</head><body>");
                out.println("<h2> Either this is a per-call Provider or there is no WSDL provided for a per-init provider!</h2>");
                out.println("</body></html>");
                return;
            }

            Map serviceMap = definition.getServices();

            // A WSDL without services produces no page body at all; only the trailing closing tags
            // are written.
            if ((serviceMap != null) && (serviceMap.size() > 0)) {
                out.println("<html><head><title>" + urlPattern + " Web Service</title>");
                out.println("<style type=\"text/css\">"+
                            "A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}"+
                            "A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}"+
                            "A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}"+
                            "A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}"+
                            "A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                            "A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                            "BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:11pt; color:#000000; background-color : #FFFFFF;}"+
                            "H1 { font-family: Arial, Helvetica, sans-serif; font-size:150%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                            "H2 {font-family: Arial, Helvetica, sans-serif; font-size:120%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                            "H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}"+
                            "H4 {font-family: Arial, Helvetica, sans-serif;font-size:11pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}"+
                            "P.indent {text-indent: 9%;}"+
                            "table.borders {border : 1% solid #BDB76B;}"+
                            "TR {text-align : left;vertical-align : top;}"+
                            "TH {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;font-weight: bold;}"+
                            "TD {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;}"+
                            ".mediumtext {font-size:80%;}"+
                            ".smalltext {font-size:75%;}"+
                            ".tinytext {font-size:70%;}"+
                            "p.warning {color:#ff0000;"+
                            "display: block;font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;}"+
                            "p.doc {font-size: 95%;}"+
                            "pre {font-family: \"Courier New\", Courier, mono;font-size: 95%;}"+
                            "ul {list-style: outside;}"+
                            "ol {list-style: outside;}"+
                            ".GUITag {font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;font-weight: bold;font-style: normal;}" +
                            "</style>");

                out.println("</head><body>");
                // Each service gets its own headings and list; the top-level WSDL documentation
                // and the WSDL link are repeated under every service.
                Iterator services = serviceMap.keySet().iterator();
                while (services.hasNext()) {
                    QName serviceQname = (QName) services.next();
                    Service service = definition.getService(serviceQname);
                    out.println("<h1>" + serviceQname.getLocalPart() + " endpoint</h1>");

                    // Print WSDL Documentation
                    ///////////////////////////
                    Element docElement = definition.getDocumentationElement();
                    printDocumentationElement(docElement, out);

                    // Print WSDL Link
                    //////////////////
                    if(processor.canPublishWSDL()) {
                        publishWSDL(out, endpointURL);
                    }

                    out.println("<h2>" + serviceQname.getLocalPart() + " service</h2>");

                    // Print Service Documentation
                    //////////////////////////////
                    docElement = service.getDocumentationElement();
                    printDocumentationElement(docElement, out);
                    out.println("<p>The following operations are supported.</p>");
                    out.println("<ul>");

                    // Print the Ports
                    //////////////////
                    printPorts(service, endpointURL, out);
                }
                out.println("</ul>");
                // The footer is written once, after the last service.
                printFooter(out);
            }
        } catch (Exception e) {
            // Any failure while reading or walking the WSDL is reported inline with the exception
            // text. Whatever was written before the failure stays in the response, followed by
            // this error block.
            out.println("<html><head><title>" + urlPattern + " Web Service</title></head>");
            out.println("Error parsing the WSDL for this endpoint." +
                             "<br><pre>" + e.toString() + "</pre>");
        }
        out.println("</body></html>");
    }

    protected void publishWSDL(PrintWriter out, String url) {
        // The first binding of the top-level definition decides which style label the link shows.
        Binding binding = null;
        Iterator bindings = definition.getBindings().keySet().iterator();
        if (bindings.hasNext())
            binding = definition.getBinding((QName) bindings.next());
        if (binding == null) {
            // This code finds a binding and style for the WSDL if there are
            // multiple imports, and at least one imported definition has a binding
            Iterator importSet = definition.getImports().keySet().iterator();
            // The outer loop stops at the first import namespace that yields a binding. The inner
            // break ends the scan of that namespace's import list as soon as one imported
            // definition has any binding.
            while (importSet.hasNext() && (binding == null)) {
                java.util.List importVector = definition.getImports((String)importSet.next());
                Iterator iterator = importVector.iterator();
                while (iterator.hasNext()) {
                    Import imp = (Import) iterator.next();
                    bindings = imp.getDefinition().getBindings().keySet().iterator();
                    if (bindings.hasNext()) {
                        // Only the binding's name comes from the imported definition; the binding
                        // itself is then looked up through the top-level definition.
                        binding = definition.getBinding((QName) bindings.next());
                        break;
                    }
                }
            }
        }
        // getStyle returns the soap:binding style of that binding, or "rpc" when it has none, and
        // the result is printed next to the link, for example "(document style)".
        String style = getStyle(binding);
        // The link appends "?WSDL" to the endpoint URL, giving for example "/app/Calc?WSDL".
        out.println("<p>For a formal definition, please review the <a href=\"" +
                    url + "?WSDL\">Service Description</a> (<i>" + style +
                    " style</i>).</p>");
    }

    /**
     * Lists each port of the service by name, each with a nested list of its binding's operations;
     * a null or empty port map writes nothing.
     */
    protected void printPorts(Service service, String url, PrintWriter out) {

        Map portsMap = service.getPorts();

        if ((portsMap != null) && (portsMap.size() > 0)) {
            Iterator ports = portsMap.keySet().iterator();
            while (ports.hasNext()) {
                String portName = (String) ports.next();
                out.println("<h3> " + portName + " port</h3>");
                Port port = service.getPort(portName);
                Binding binding = port.getBinding();

                out.println("<ul>");
                printOperations(binding, url, out);
                out.println("</ul>");
            }
        }
    }

    /**
     * Writes one link per operation of the binding's port type. The operation name and the three
     * parts of the binding QName go into the query, because doGetTestPage needs them to find the
     * same binding and operation again.
     */
    protected void printOperations(Binding binding, String url,
                                   PrintWriter out) {

        QName bindingQname = binding.getQName();
        PortType portType = binding.getPortType();
        List operations = portType.getOperations();

        Iterator opItr = operations.iterator();
        while (opItr.hasNext()) {
            Operation op = (Operation) opItr.next();
            String opName = op.getName();

            BindingOperation bindingOp =
                getBindingOperation(binding, opName);

            bindingOp.getDocumentationElement();

            // URL Encoding
            ///////////////
            String opNameEnc             = null;
            String bindingQnamePrefixEnc = null;
            String bindingQnameLNEnc     = null;
            String bindingQnameNSEnc     = null;

            // Each value is encoded as UTF-8 for use in a URL; if that encoding is reported
            // unsupported, all four values fall back to their raw text.
            try {
                // these values go into the url
                opNameEnc =
                    TestPageUtils.encode(opName, "UTF-8", false);
                bindingQnamePrefixEnc =
                    TestPageUtils.encode(bindingQname.getPrefix(),
                                         "UTF-8", false);
                bindingQnameLNEnc =
                    TestPageUtils.encode(bindingQname.getLocalPart(),
                                         "UTF-8", false);
                bindingQnameNSEnc =
                    TestPageUtils.encode(bindingQname.getNamespaceURI(),
                                         "UTF-8", false);
            }
            catch (UnsupportedEncodingException uee) {
                opNameEnc = opName;
                bindingQnamePrefixEnc = bindingQname.getPrefix();
                bindingQnameLNEnc     = bindingQname.getLocalPart();
                bindingQnameNSEnc     = bindingQname.getNamespaceURI();
            }

            // Start building the <a href
            /////////////////
            StringBuffer line = new StringBuffer("<li><a href=\"");
            // The pairs must stay in this order: doGetTestPage reads the tokens by position
            // (operation, prefix, local name, namespace) and ignores the pair names. For operation
            // "add" and binding tns:CalcBinding the link is
            // "/app/Calc?operation=add&bindingPrefix=tns&bindingLocalName=CalcBinding&bindingNameSpace="
            // followed by the encoded namespace.
            line.append(url);
            line.append("?");
            line.append(QUERY_TEST_OPERATION);
            line.append("=");
            line.append(opNameEnc);
            line.append("&bindingPrefix=");
            line.append(bindingQnamePrefixEnc);
            line.append("&bindingLocalName=");
            line.append(bindingQnameLNEnc);
            line.append("&bindingNameSpace=");
            line.append(bindingQnameNSEnc);
            line.append("\">");
            // The visible link text is the unencoded operation name.
            line.append(opName);
            line.append("</a></li>");
            out.println(line.toString());
        }
    }

    /**
     * Renders the form for one operation. queryString is the text after "operation=", so it begins
     * with the operation name itself rather than with a key.
     */
    protected void doGetTestPage(HttpServletRequest req, HttpServletResponse resp,
                                 String queryString) 
        throws IOException {

        // Set up the response
        //////////////////////
        resp.setContentType("text/html; charset=UTF-8");
        PrintWriter out = resp.getWriter();
        String urlPattern = req.getServletPath();
        String endpointURL =
            new StringBuffer().append(req.getContextPath())
            .append(req.getServletPath())
            .toString();

        try {


            // canInvoke starts true and is cleared by a schema failure or by any part that cannot
            // be filled in from a browser. When it is false, the form, hidden fields and Invoke
            // button are left out, but the parameter table is still shown.
            boolean canInvoke = true;

            // Get Operation and Binding Qname
            //////////////////////////////////
            String query = TestPageUtils.decodeUnit(queryString, "UTF-8");
            StringTokenizer st1 = new StringTokenizer(query, "&");

            String operationName      = st1.nextToken();
            String bindingQnamePrefix = st1.nextToken();
            bindingQnamePrefix        = 
                bindingQnamePrefix.
                substring(bindingQnamePrefix.indexOf('=') + 1, 
                          bindingQnamePrefix.length());
            String bindingQnameLN     = st1.nextToken();
            bindingQnameLN            = bindingQnameLN.
                substring(bindingQnameLN.indexOf('=') + 1, 
                          bindingQnameLN.length());
            String bindingQnameNS     = st1.nextToken();
            bindingQnameNS            = bindingQnameNS.
                substring(bindingQnameNS.indexOf('=') + 1, 
                          bindingQnameNS.length());
           
            // The QName constructor takes namespace, local part and prefix in that order.
            QName bindingQname     = new QName(bindingQnameNS, 
                                               bindingQnameLN, bindingQnamePrefix);

            // Read the WSDL if required
            /////////////////////////////
            if (definition == null) readWSDL(urlPattern, req);

            // Get Various parts required for the Test Page
            ///////////////////////////////////////////////
            Binding binding   = definition.getBinding(bindingQname);
            QName portTypeQname = binding.getPortType().getQName();
            Operation op      = getOperation(definition, operationName,
                                             portTypeQname);
            BindingOperation bindingOp   =
                getBindingOperation(binding, operationName);
            // Null when the binding operation has no soap:operation; the hidden soapAction field
            // is then left out.
            String soapAction = getSOAPAction(bindingOp);
            BindingInput binInput =
                bindingOp.getBindingInput();
            // style and use come from the soap:binding and from the first soap:body of the input,
            // defaulting to "rpc" and "encoded". Together they pick which sample generator
            // createMessage uses and how doInvokeService later builds the body.
            String style = getStyle(binding);
            String use   = getUse(binInput);
            String inputNS = getInputNameSpace(binInput);
            // The SOAP version is derived from the binding. Its number travels in a hidden field,
            // and doInvokeService rebuilds the version from it.
            SOAPVersion soapVersion = SOAPVersion.getSOAPVersion(binding);

            try {
                // Schemas are collected again on every test page. A failure here does not stop the
                // page; it only turns off the invoke form, since no sample XML can then be relied
                // on.
                collectSchemas();
            }
            catch (Exception e) {
                canInvoke = false;
            }

            out.println("<html><head><title>" + urlPattern + " Web Service</title>");
            out.println("<style type=\"text/css\">"+
                        "A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}"+
                        "A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}"+
                        "A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}"+
                        "A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}"+
                        "A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                        "A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                        "BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:11pt; color:#000000; background-color : #FFFFFF;}"+
                        "H1 { font-family: Arial, Helvetica, sans-serif; font-size:150%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                        "H2 {font-family: Arial, Helvetica, sans-serif; font-size:120%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                        "H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}"+
                        "H4 {font-family: Arial, Helvetica, sans-serif;font-size:11pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}"+
                        "P.indent {text-indent: 9%;}"+
                        "table.borders {border : 1% solid #BDB76B;}"+
                        "TR {text-align : left;vertical-align : top;}"+
                        "TH {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;font-weight: bold;}"+
                        "TD {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;}"+
                        ".mediumtext {font-size:80%;}"+
                        ".smalltext {font-size:75%;}"+
                        ".tinytext {font-size:70%;}" +
                        "p.warning {color:#ff0000;"+
                        "display: block;font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;}"+
                        "p.doc {font-size: 95%;}"+
                        "pre {font-family: \"Courier New\", Courier, mono;font-size: 95%;}"+
                        "ul {list-style: outside;}"+
                        "ol {list-style: outside;}"+
                        ".GUITag {font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;font-weight: bold;font-style: normal;}" +
                        "</style>");


            // Add JavaScript for filling in Headers
            ////////////////////////////////////////
            addJavaScriptForHeaders(out);

            out.println("</head><body>");
            // Link back to the home page at the bare endpoint URL.
            out.println("<p>Click <a href=\"" + endpointURL + "\">here</a> for a complete list of operations.</p>");
            // The operation name comes from the request, so it is escaped before being written.
            out.println("<h2>" + escapeHtml(operationName) + "</h2>");

            // Make sure we have the Operation
            //////////////////////////////////
            if (op == null) {
                // printOperationNotFound writes its own footer and closing tags, so the method
                // returns at once and skips the closing tags at its end.
                printOperationNotFound(out, operationName, urlPattern);
                return;
            }

            Element bindingOpDocElement =
                bindingOp.getDocumentationElement();

            printDocumentationElement(bindingOpDocElement, out);

            // One slot per input part for the part name, the type label and the sample XML; the
            // sample stays null for parts shown as a single text field.
            String[] paramNames = null;
            String[] paramTypes = null;
            String[] serializedFormSegs = null;
            Iterator partNames = null;

            // Get the input parts
            //////////////////////
            Input input = op.getInput();
            int numberOfInputParts = 0;
            Message inputMsg        = null;

            if (input != null) {

                inputMsg = input.getMessage();
                Map inputParts = inputMsg.getParts();
                numberOfInputParts = inputParts.size();

                // When the operation declares a parameterOrder, parts are listed in that order,
                // otherwise in the message's own order; getOrderedPartNames reduces the parts to
                // their names.
                List paramOrder = op.getParameterOrdering();

                if ((paramOrder != null) && (!paramOrder.isEmpty()))
                    partNames =
                        getOrderedPartNames(inputMsg.getOrderedParts(paramOrder));
                else
                    partNames =
                        getOrderedPartNames(inputMsg.getOrderedParts(null));

                // Special handling for document-literal
                ////////////////////////////////////////
                if ((style.equals("document")) && (use.equals("literal"))) {
                    // For document/literal, a soap:body "parts" attribute narrows the rows to the
                    // parts listed there, and the array size follows it. For example, a message
                    // with parts "header" and "body" whose soap:body lists only "body" shows one
                    // row. doInvokeService repeats this choice (only when the message has more
                    // than one part) and reads the form fields by the part names chosen here.
                    List allBElements = binInput.getExtensibilityElements();
                    for (Iterator bItr = allBElements.iterator();
                         bItr.hasNext();) {
                        ExtensibilityElement ee =
                            (ExtensibilityElement)
                            bItr.next();
                        // Both the SOAP 1.1 and the SOAP 1.2 body QNames are accepted.
                        QName elementType = ee.getElementType();
                        if ((elementType.equals(Constants.QNAME_BODY)) ||
                             (elementType.equals(Constants.QNAME_BODY12))) {
                            List parts = ((SOAPBody) ee).getParts();
                            // for doc-lit, only use the parts in the soapbind:body, otherwise use
                            // all the parts

                            if ((parts != null) && (parts.size() > 0)) {
                                partNames = parts.iterator();
                                numberOfInputParts = parts.size();
                            }
                        }
                    }
                }

                // The arrays are sized from the part count, which has to match the number of names
                // the iterator yields, because createMessage writes one slot per name.
                paramNames  = new String[numberOfInputParts];
                paramTypes  = new String[numberOfInputParts];
                serializedFormSegs = new String[numberOfInputParts];

                // createMessage fills the three arrays and returns canInvoke, cleared if any part
                // could not be prepared.
                canInvoke = createMessage(partNames, inputMsg, paramNames, paramTypes, canInvoke, schemaCollection, use, style, serializedFormSegs, soapVersion, soapAction);
            }
            else { // i.e., input = null
                // An operation without input gets empty arrays, so the table has no parameter rows
                // and the form carries only hidden fields.
                paramNames  = new String[0];
                paramTypes  = new String[0];
                serializedFormSegs = new String[0];
            }

            // Print all the headers
            ////////////////////////
            if (canInvoke) {
                out.println("To test the operation using the HTTP GET protocol, click the 'Invoke' button.");
                out.println("<form name=\"testMessage\" action='" + endpointURL + "' method=\"GET\">");
                // The hidden fields carry everything doInvokeService needs to rebuild the request,
                // because the submitted query holds none of the binding details from this page's
                // URL. This field must come first so that the submitted query starts with
                // "invoke=" and doPage routes it correctly.
                out.println("<input type=\"hidden\" name=\"" + QUERY_TEST_INVOKE + "\" value=\"" + operationName +"\">");
                // style and use are sent as computed here; doInvokeService compares them with
                // "document", "literal" and "rpc" to decide how to build the body.
                out.println("<input type=\"hidden\" name=\"style\" value=\"" + style + "\">");
                out.println("<input type=\"hidden\" name=\"use\" value=\"" + use + "\">");
                // Left out when the input's soap:body has no namespace; the invoke side then
                // passes null to SoapUtils.addOperation.
                if(inputNS != null)
                    out.println("<input type=\"hidden\" name=\"inputNameSpace\" value=\"" + inputNS + "\">");
                
                // Print portType qname
                ///////////////////////
                out.println("<input type=\"hidden\" name=\"portLocalPart\" value=\"" +
                            portTypeQname.getLocalPart() + "\">");
                // Port type and binding QNames are split into local part, prefix and namespace,
                // and the invoke side rebuilds them with new QName(namespace, localPart, prefix).
                out.println("<input type=\"hidden\" name=\"portPrefix\" value=\"" + 
                            portTypeQname.getPrefix() + "\">");
                out.println("<input type=\"hidden\" name=\"portNamespace\" value=\"" + 
                            portTypeQname.getNamespaceURI() + "\">");

                // Print the binding qname
                //////////////////////////
                out.println("<input type=\"hidden\" name=\"bindingLocalPart\" value=\"" + 
                            bindingQnameLN + "\">");
                out.println("<input type=\"hidden\" name=\"bindingPrefix\" value=\"" +
                            escapeHtml(bindingQnamePrefix) + "\">");
                out.println("<input type=\"hidden\" name=\"bindingNamespace\" value=\"" + 
                            bindingQnameNS + "\">");

                // Add SOAP version
                ///////////////////
                out.println("<input type=\"hidden\" name=\"soapVersion\" value=\"" +
                            soapVersion.getVersionNumber() + "\">");

                // SOAP Action
                //////////////
                if(soapAction != null)
                    out.println("<input type=\"hidden\" name=\"soapAction\" value=\"" + soapAction + "\">");
            } else {
                // Without a form, the parameter table below is still drawn, but nothing can be
                // submitted.
                out.println("<p>To test this operation, you need to use the client proxy<br>");
                out.println("and make the invocation using the SOAP/HTTP POST binding.<br>");
                out.println("<b>*</b> <i>Some of the types are not supported with HTTP GET binding.</p>");
            }
            out.println("<h2>Test</h2>");

            // Headers
            ////////////////

            // Add Headers sections
            ////////////////////////
            boolean securityEnabled = isInterceptorEnabled("security");
            boolean reliabilityEnabled = isInterceptorEnabled("reliability");
            if(securityEnabled || reliabilityEnabled) {
                out.println("<h3>Add Headers</h3>");
                out.println("<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
                out.println("<tr>");
                out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Headers</th>");
                out.println("</tr>");
                out.println("<tr>");
                StringBuffer headerHrefs = new StringBuffer();
                headerHrefs.append("Management features are <i>enabled</i> : ");
                if(securityEnabled) {
                    // Add headers for Security
                    ////////////////////////////
                    headerHrefs.append("<A HREF=\"javascript:addSecTextToArea()\">Security</A>");
                }
                // " and " is written only between the two links, when both features are on.
                if(securityEnabled && reliabilityEnabled) {
                    headerHrefs.append(" and ");
                }
                if(reliabilityEnabled) {
                    // Add headers for reliability
                    //////////////////////////////
                    headerHrefs.append("<A HREF=\"javascript:addRelTextToArea()\">Reliability</A>");
                }
                out.println("<td>" + headerHrefs.toString() + "</td>");
                out.println("</tr>");
                out.println("<tr>");
                // The textarea name "headers" is what the JavaScript functions write to and what
                // doInvokeService reads back with getParameter.
                out.println("<td><textarea cols=\"55\" rows=\"5\" name=\"headers\"></textarea></td>");
                out.println("</tr>");
                out.println("</table>");
            }
            // Print all the Parts
            //////////////////////
            out.println("<h3>Parameters</h3>");
            out.println("<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
            out.println("<tr>");
            out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Parameter</th>");
            out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Type</th>");
            out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" >Value</th>");
            out.println("</tr>");
            // One row per part. Each field is named after its part, and doInvokeService reads the
            // value back with getParameter(partName).
            for (int i = 0; i < paramNames.length; i++) {
                out.println("<tr>");
                out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">" + paramNames[i] + "</td>");
                out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">" + paramTypes[i] + "</td>");
                // Parts without sample XML get a single-line text input. The others get a textarea
                // prefilled with the sample, with as many rows as the sample has lines, so a
                // five-line sample gives rows="5".
                if (serializedFormSegs[i] == null) {

                    out.println("<td><input class=\"frmInput\" type=\"text\" size=\"50\" name=\"" + paramNames[i] + "\"></td>");
                    out.println("</tr>");
                }
                else {
                    int lines = TestPageUtils.countLines(serializedFormSegs[i]);
                    out.println("<td><textarea cols=\"80\" rows=\"" +
                                    (new Integer(lines)).toString() + "\"" +
                                    " name=\"" + paramNames[i] + "\"\">");
                    out.println(serializedFormSegs[i]);
                    out.println("</textarea></td>");
                    out.println("</tr>");
                }
            }

            // Only an open form is finished with the Invoke button and closed; otherwise the table
            // is simply closed.
            if (canInvoke) {
                out.println("<tr><td></td><td></td>");
                out.println("</tr></table>");
                out.println("<br/>");
                out.println("<p><input align=\"right\" type=\"submit\" value=\"Invoke\" class=\"button\"></p>");
                out.println("</form>");
            }
            else {
                out.println("<tr><td></td><td></td><td></td></tr></table>");
            }
            printFooter(out);
        }
        catch (Exception e) {
            // Errors are printed to the server's error stream and reported in the page with the
            // exception text.
            e.printStackTrace();
            out.println("<html><head><title>" + urlPattern + " Web Service</title></head>");
            out.println("Error parsing the WSDL for this endpoint." +
                       "<br><pre>" + e.toString() + "</pre>");
        }
        out.println("</body></html>");
    }

    
    /**
     * Returns the soapAction of the first soap:operation element (SOAP 1.1 or 1.2) on the binding
     * operation, or null when there is none. A null value leaves out the hidden soapAction field,
     * so SoapUtils.addSOAPAction is not called on invoke.
     */
    private String getSOAPAction(BindingOperation bindingOp) {
        List extList = bindingOp.getExtensibilityElements();
        Iterator iterator = extList.iterator();
        int num = 0;
        while(iterator.hasNext()) {
            ExtensibilityElement ee = (ExtensibilityElement) iterator.next();
            QName elementType = ee.getElementType();
            if ((elementType.equals(Constants.QNAME_OPERATION)) ||
                    (elementType.equals(Constants.QNAME_OPERATION12))) {
                SOAPOperation soapOp = (SOAPOperation)ee;
                return soapOp.getSoapActionURI();
            }
        }
        return null;
    }

    /**
     * 
     * Java script for adding the security and RM header snippets
     */
    private void addJavaScriptForHeaders(PrintWriter out) {

        // Security
        ///////////
        out.println("<SCRIPT language=\"JavaScript\"> ");
        // Each function reads the current content of the headers textarea, appends a fixed header
        // element marked mustUnderstand and writes the result back, so clicking a link twice adds
        // the snippet twice. Both rely on the form name "testMessage" and the field name "headers"
        // used by doGetTestPage.
        out.println("function addSecTextToArea() {" +
                       "var textValue;\n var textToAdd;\n" +
                       "var newline = \"\\n\";" +
                       "textValue = document.testMessage.headers.value;\n" +
                       "textToAdd =  \"<wsse:Security xmlns:wsse=\\\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\\\"\" +\n" +
                       "                    \"            xmlns=\\\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\\\"\" +\n" +
                       "                    \"            xmlns:env=\\\"http://schemas.xmlsoap.org/soap/envelope/\\\" env:mustUnderstand=\\\"1\\\">\" +\n" +
                       "                    \"  </wsse:Security>\\n\";" +
                       "textValue = textValue + textToAdd;" +
                       "document.testMessage.headers.value= textValue;" +
                       "}");
        // Reliablity
        /////////////
        out.println("function addRelTextToArea() {" +
                       "var textValue;\n var textToAdd;\n" +
                       "var newline = \"\\n\";" +
                       "textValue = document.testMessage.headers.value;\n" +
                       "textToAdd =  \"<wsrm:Request xmlns:wsrm=\\\"http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1\\\"\" +\n" +
                       "                            \"            xmlns:SOAP=\\\"http://schemas/xmlsoap.org/soap/envelope/\\\" SOAP:mustUnderstand=\\\"1\\\">\" +\n" +
                       "                            \"</wsrm:Request>\\n\";" +
                       "textValue = textValue + textToAdd;" +
                       "document.testMessage.headers.value= textValue;" +
                       "}");

        out.println("</SCRIPT> ");
    }

    /**
     * Check if the interceptor of given name i.e. reliability or security is enabled is
     *
     * @return boolean
     */
    private boolean isInterceptorEnabled(String interceptorName) {

        // Call out to the InterceptorPortRuntime to see if such a header exists
        ////////////////////////////////////////////////////////////////////////
        InterceptorContainer interceptorContainer =
            InterceptorContainerFactory.acquireInstance();

        WebServiceEndpoint endpoint = (WebServiceEndpoint) processor.getEndpoint();
        PortId portId =
            new PortId(processor.getAppName(),
                        processor.getModuleName(),
                            endpoint.getWebService().getName(),
                                endpoint.getEndpointName(),
                                    endpoint.implementedByEjbComponent());
        InterceptorPortRuntime portRuntime =
            interceptorContainer.getRuntime().
                 getInterceptorPort(interceptorName, portId);

        ServerInterceptorPortRuntime serverInterceptorPortRuntime =
            (ServerInterceptorPortRuntime)portRuntime;

        if(serverInterceptorPortRuntime == null) {
            return false;
        }

        return serverInterceptorPortRuntime.isenabled();
    }

    // Helper methods
    /////////////////////////////
    private void printOperationNotFound(java.io.PrintWriter out,
                                               String operationName, String urlPattern) {
        out.println("<p class=\"warning\">Operation <b>'" + escapeHtml(operationName) + "'</b> not found in Web Service '<b>" +
                        urlPattern + "'</b>.</p>");
        printFooter(out);
        out.println("<h2>&nbsp;</h2>");
        out.println("</body></html>");
    }

    // Escapes text taken from the request before it is written into the page
    private static String escapeHtml(String text) {
        // Null passes through as null. Each of the characters less-than, greater-than, ampersand,
        // double quote and apostrophe becomes its entity, and all others are copied: "a<b & 'c'"
        // becomes "a&lt;b &amp; &#39;c&#39;".
        if (text == null)
            return null;
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Turns a list of Part objects into an iterator over their names. Callers need names rather
     * than parts, because the document/literal branch replaces the iterator with soap:body's list
     * of part names, and createMessage and doInvokeService cast each item to String.
     */
    private Iterator getOrderedPartNames(List orderedParts) {

        ArrayList partNamesList = new ArrayList();

        Iterator iterator = orderedParts.iterator();

        while (iterator.hasNext()) {
            Part part = (Part)iterator.next();
            partNamesList.add(part.getName());
        }

        return partNamesList.iterator();
    }

    /**
     * Returns the namespace attribute of the first SOAPBody extension element on the binding
     * input, or null when there is none.
     */
    private String getInputNameSpace(BindingInput binInput) {
        for (Iterator itr = binInput.getExtensibilityElements().iterator();
             itr.hasNext();
             ) {
            ExtensibilityElement extEl = (ExtensibilityElement) itr.next();
            if (extEl instanceof SOAPBody)
                return ((SOAPBody) extEl).getNamespaceURI();
        }

        return null;
    }

    /**
     * Rebuilds schemaCollection from the schemas in the definition, so the definition must already
     * be loaded. The built-in XML Schema schema is then read from the classpath and added so that
     * built-in type references resolve. For endpoints that are not JSR-109 compliant,
     * EntityResolverUtil.initDefault runs first, before readSchema asks EntityResolverUtil for its
     * configured resolver.
     */
    private void collectSchemas() throws IOException {
        this.schemaCollection = SchemaCollection.collectSchemas(definition);
        // add the builtin schema
        InputStream in =
            Thread.currentThread().getContextClassLoader().
                getResourceAsStream("oracle/j2ee/ws/common/resources/XMLSchema.xsd");
        WebServiceEndpoint endpoint =
            (WebServiceEndpoint)processor.getEndpoint();
        if (!endpoint.isJsr109Compliant())
            EntityResolverUtil.initDefault();

        // readSchema returns null after logging a warning when the built-in schema cannot be
        // parsed or the parser cannot be configured.
        SchemaSchemaElement schemaEl = readSchema(in);
        schemaCollection.addSchemaElement(schemaEl);
    }

    /**
     * Fills paramNames, paramTypes and serializedFormSegs at one index per part name from the
     * iterator, and returns canInvoke, which is only ever set to false here. The cases are: a part
     * with neither type nor element is shown as "any *"; a supported simple type shows its local
     * name and keeps a plain text field; an internal type turns invoke off; anything else is
     * looked up in the schema collection to generate sample XML.
     */
    private boolean createMessage(Iterator partNames, Message message, 
                                  String[] paramNames, String[] paramTypes, 
                                  boolean canInvoke, SchemaCollection sc, 
                                  String use, String style, 
                                  String[] serializedFormSegs, 
                                  SOAPVersion soapVersion, String soapAction) {

        int num = 0;
        while (partNames.hasNext()) {
            String name = (String) partNames.next();
            Part part = message.getPart(name);
            QName typeName      = part.getTypeName();
            QName elementName   = part.getElementName();

            paramNames[num] = name;

            if ((typeName == null) && (elementName == null)) {
                paramTypes[num] = "any *";
                canInvoke = false;
            }
            else if  (TestPageUtils.isTypeSupported(typeName)) {
                // A supported type is labelled with its local name only; its sample stays null, so
                // the test page draws a text input for it.
                paramTypes[num] = typeName.getLocalPart();
            }
            else if (TestPageUtils.isInternalType(typeName)) {
                canInvoke = false;
            }
            else {
                
                // Type-based parts: a named type found in the schemas is labelled with its schema
                // name and rendered to sample XML by the generator that matches style and use.
                // rpc/encoded, rpc/literal and document/literal each have their own utility; any
                // other pairing, or an exception while generating, clears canInvoke.
                if (sc != null) {
                    
                    TypeSchemaElement tse = null;
                    if (typeName != null) 
                        tse = sc.findType(typeName);
                    if (tse != null) {
                        paramTypes[num] = tse.getName();
                        try {
                            // rpc/literal passes the target namespace of the schema that declares
                            // the type. document/literal passes the type's local name, the
                            // element's namespace and false for the global-element flag.
                            if ((use.equals("encoded"))
                                    && (style.equals("rpc")))
                                serializedFormSegs[num] = RpcEncodedUtil.
                                        generateSampleXmlParameterValue(
                                                                 sc, 
                                                                 paramNames[num], 
                                                                 tse, 
                                                                 soapVersion);
                            else if ((use.equals("literal"))
                                    && (style.equals("rpc")))
                                serializedFormSegs[num] = RpcLiteralUtil.
                                        generateSampleXmlParameterValue(
                                             sc, 
                                             paramNames[num], 
                                             tse.getSchemaElement().
                                                     getTargetNamespaceURI(), 
                                             tse);
                            else if ((use.equals("literal"))
                                    && (style.equals("document")))
                                serializedFormSegs[num] = DocLiteralUtil.
                                        generateSampleXmlParameterValue(
                                                               sc, 
                                                               typeName.
                                                                getLocalPart(), 
                                                               elementName.
                                                                getNamespaceURI(), 
                                                               tse, 
                                                               false);
                            else
                                canInvoke = false; // just in case!
                        }
                        catch (Exception e) {
                            canInvoke = false;
                        }
                    }
                    // nested type check
                    else if (elementName != null) {
                        String elementNS = null;
                        QName qq = new QName(elementName.getLocalPart());
                        tse = sc.findType(qq);
                        ElementSchemaElement ese =
                            sc.findElement(elementName);
                        if (tse != null) {
                            elementNS = tse.getSchemaElement()
                                        .getTargetNamespaceURI();
                        }
                        else if (ese != null) {
                            elementNS =
                                ese.getSchemaElement()
                                   .getTargetNamespaceURI();
                            QName ttq = ese.getTypeAsQName();
                            if (ttq == null) {
                                Iterator childI =
                                    ese.getChildElements();
                                while (childI.hasNext()) {
                                    Object elType =
                                        childI.next();
                                    if (elType instanceof TypeSchemaElement) {
                                        tse = (TypeSchemaElement) elType;
                                        break;
                                    }
                                }
                            }
                            else {
                                tse = sc.findType(ttq);
                            }
                        }
                        if (tse != null) {
                            // The label is the local part of the type's element QName.
                            paramTypes[num] = tse.getElementQName().getLocalPart();
                            try {
                                if ((use.equals("encoded"))
                                    && (style.equals("rpc")))
                                    serializedFormSegs[num] =
                                        RpcEncodedUtil
                                                .generateSampleXmlParameterValue(
                                            sc, 
                                            paramNames[num],
                                            tse,
                                            soapVersion);
                                else if ((use.equals("literal"))
                                        && (style.equals("rpc")))
                                    serializedFormSegs[num] =
                                        RpcLiteralUtil
                                                .generateSampleXmlParameterValue(
                                             sc,
                                             paramNames[num],
                                             elementNS,
                                             tse);
                                else if ((use.equals("literal"))
                                        && (style.equals("document")))
                                    serializedFormSegs[num] =
                                        DocLiteralUtil.
                                                generateSampleXmlParameterValue
                                            (sc,
                                             elementName.getLocalPart(),
                                             elementNS,
                                             tse,
                                             isGlobalElement(ese));
                                else
                                    canInvoke = false; // just in case!
                            }
                            catch (Exception e) {
                                canInvoke = false;
                            }
                        }

                    }
                }

                // Use an asterisk to warn the user this is a user-defined type
                if (serializedFormSegs[num] == null) {
                    canInvoke = false;
                    if (typeName != null) 
                        paramTypes[num] =
                            typeName.getLocalPart() + " *";
                    else if (elementName != null)
                        paramTypes[num] =
                            elementName.getLocalPart() + " *";
                    else
                        paramTypes[num] = "any *";
                }
            }
            // The index advances once per name, so the arrays must be at least as long as the
            // iterator.
            num++;
        }
        return canInvoke;
    }

    /**
     * Turns the submitted test form back into a SOAP request, runs it through the processor and
     * writes the reply. Every input comes from the hidden fields and part fields written by
     * doGetTestPage, so the field names on both sides must agree.
     */
    protected void doInvokeService(HttpServletRequest req, HttpServletResponse resp) throws IOException {

        SOAPMessageContext messageContext = new SOAPMessageContext();
        String urlPattern = req.getServletPath();

        boolean canInvoke = true;
        // The operation name is the value of the "invoke" field, which doPage also used to route
        // the request here.
        String operationName = req.getParameter(QUERY_TEST_INVOKE);
        String use = req.getParameter("use");
        String style = req.getParameter("style");
        String headers =
            req.getParameter("headers");

        // Get Operation and Binding Qname
        //////////////////////////////////
        QName portTypeQname =
            new QName(req.getParameter("portNamespace"),
                              req.getParameter("portLocalPart"),
                              req.getParameter("portPrefix"));
        QName bindingQname = 
            new QName(req.getParameter("bindingNamespace"),
                              req.getParameter("bindingLocalPart"),
                              req.getParameter("bindingPrefix"));

        try {
            // An unknown version number throws here. Like every other failure in this method, it
            // only reaches the stack trace printed at the end, and nothing has been written to the
            // response yet.
            SOAPVersion soapVersion =
                SOAPVersion.getSOAPVersionForVersionFailIfUnknown(
                                     req.getParameter("soapVersion"));
            String soapAction = req.getParameter("soapAction");

            SOAPMessage msg =
                messageContext.createMessage(soapVersion);

            // Schemas are collected only together with a fresh WSDL load. When the definition is
            // already cached, the collection left by the last test page is reused, or stays null.
            if (definition == null) {
                readWSDL(urlPattern, req);
                if (schemaCollection == null)
                    collectSchemas();
            }

            Operation op = getOperation(definition,
                                        operationName, portTypeQname);

            // An operation missing from the port type yields the not-found page, and nothing is
            // sent to the processor.
            if (op == null) {
                printOperationNotFound(resp.getWriter(), operationName,
                                       req.getServletPath());
                return;
            }

            
            // Stays null for document/literal, where each part's XML becomes a direct child of the
            // body. For every other style and use pair, SoapUtils.addOperation adds the operation
            // wrapper and returns its name, and parts are then added under it.
            Name operationSOAPName = null;

            // Skip wrapper except in doc-lit
            ////////////////////////////////
            if (!((style.equals("document")) &&
                        (use.equals("literal")))) {

                operationSOAPName =
                    SoapUtils.addOperation(msg, op, use,
                                               req.getParameter("inputNameSpace"),
                                               soapVersion);

            }

            // Add SOAP Action
            //////////////////
            if(soapAction != null) {
                // The soapAction from the form is set on the message only when the test page had
                // one to send.
                SoapUtils.addSOAPAction(msg,soapAction);
            }

            Binding binding = definition.getBinding(bindingQname);
            BindingOperation bindingOp =
                getBindingOperation(binding, operationName);

            BindingInput binInput =
                bindingOp.getBindingInput();

            // params 
            Input input = op.getInput();
            int numberOfInputParts      = 0;

            if (input != null) {

                Message inputMsg        = input.getMessage();

                Map inputParts = inputMsg.getParts();
                numberOfInputParts = inputParts.size();

                Iterator partNames = null;
                // Uses the same part ordering as the test page, so the names line up with the form
                // fields.
                List paramOrder = op.getParameterOrdering();

                if ((paramOrder != null) && (!paramOrder.isEmpty()))
                    partNames =
                        getOrderedPartNames(inputMsg.getOrderedParts(paramOrder));
                else
                    partNames =
                        getOrderedPartNames(inputMsg.getOrderedParts(null));

                // Special handling for document-lit
                ////////////////////////////////////
                if ((style.equals("document")) &&
                    (use.equals("literal"))  &&
                    (numberOfInputParts > 1)) {

                    List allB =
                        binInput.getExtensibilityElements();
                    for (Iterator bItr = allB.iterator();
                         bItr.hasNext();) {
                        ExtensibilityElement ee =
                            (ExtensibilityElement)
                            bItr.next();
                        QName elementType = ee.getElementType();
                        if ((elementType.equals(Constants.QNAME_BODY)) ||
                             (elementType.equals(Constants.QNAME_BODY12))) {
                            List parts = ((SOAPBody) ee).getParts();
                            // for doc-lit, only use the parts in the soapbind:body, otherwise use
                            // all the parts

                            if ((parts != null) && (parts.size() > 0)) {
                                partNames = parts.iterator();
                                numberOfInputParts = parts.size();
                            }
                        }
                    }
                }

                // paramNames mirrors the form, and serializedFormSegs holds the submitted values
                // rather than samples.
                String[] paramNames = new String[numberOfInputParts];
                String[] serializedFormSegs = new String[numberOfInputParts];

                int num = 0;      

                // Add headers if present
                /////////////////////////
                if(headers != null && headers.length() > 0) {
                    SoapUtils.addSoapHeaders(msg, headers);
                }

                while (partNames.hasNext()) {
                    String name = (String) partNames.next();
                    Part part = inputMsg.getPart(name);
                    QName typeName = part.getTypeName();
                    QName elementName = part.getElementName();
                    paramNames[num] = name;

                    // A part with neither type nor element cannot be sent; the loop goes on, but
                    // the message is not dispatched.
                    if ((typeName == null) && (elementName == null)){
                        canInvoke = false;
                    } else if (TestPageUtils.isTypeSupported(typeName)) {
                        // Form parameters are decoded as ISO-8859-1 when the request names no
                        // charset, so the value is turned back into its bytes and decoded as
                        // UTF-8. For example, "é" submitted as the bytes C3 A9 arrives as the two
                        // characters "Ã©" and is restored to "é". Simple values are then added as
                        // text parts through SoapUtils.addPrimitiveSoapPart under the operation
                        // wrapper.
                        serializedFormSegs[num] =
                            new String(req.getParameter(paramNames[num]).
                                        getBytes("ISO-8859-1"), "UTF-8");

                        if (serializedFormSegs[num] != null)
                            SoapUtils.addPrimitiveSoapPart(msg, op, part,
                                                               serializedFormSegs[num],
                                                               operationSOAPName);
                    } else {
                        serializedFormSegs[num] =
                            new String(req.getParameter(paramNames[num]).
                                           getBytes("ISO-8859-1"), "UTF-8");

                        // Structured values are XML text: document/literal puts the text directly
                        // into the body, while other styles add it beneath the operation wrapper.
                        if (serializedFormSegs[num] == null)
                            canInvoke = false;
                        else if ((use.equals("literal"))
                                && (style.equals("document")))
                            SoapUtils.addSoapMessageDocLit(msg,
                                                        serializedFormSegs[num]);
                        else
                            SoapUtils.addSoapMessagePart(msg, serializedFormSegs[num],
                                                                operationSOAPName);
                    }
                    num++;
                }
            }

            if (canInvoke) {

                // The reply goes out as XML for most browsers. For the browser token checked
                // below, a major version under 6 gets it as plain text. For a user agent
                // containing that token followed by " 5.5; X", the split leaves " 5.5; X", the
                // text before the first '.' is " 5", which trims to 5, so text/plain is chosen.
                String ua = req.getHeader("user-agent");
                // MSIE versions before 6 get the response as plain text
                if (ua != null && ua.indexOf("MSIE") != -1) {
                    String version[] = ua.split("MSIE");
                    String vv =
                        version[1].substring(0, version[1].indexOf('.'));
                    if (Integer.parseInt((vv.trim())) >= 6)
                        resp.setContentType("text/xml; charset=\"UTF-8\"");
                    else
                        resp.setContentType("text/plain; charset=\"UTF-8\"");
                }
                else
                    resp.setContentType("text/xml; charset=\"UTF-8\"");

                // The processor context is built as for an ordinary request: the message, the URL
                // pattern, the full request URL as endpoint address, and a contextualizer over the
                // servlet context, request and response.
                ProcessorContext context = new ProcessorContext();
                context.getMessageContext().setMessage(msg);
                context.setURLPattern(urlPattern);
                context.setEndpointURL(req.getRequestURL().toString());
                context.setContextualizer(new ServletContextualizer(req.getSession().getServletContext(),
                                                                    req, resp));

                // The request size is measured before doService, because doService can replace the
                // message held in the context.
                processor.recordRequestSize(context, getSOAPMessageSize(msg));

                try{
                    // If processing throws but has left a fault in the context's message, the
                    // exception is dropped and that fault is shown like a normal reply; without a
                    // fault, the exception is rethrown to the outer catch.
                    processor.doService(context);
                }
                catch (SOAPException e){
                    msg=   context.getMessageContext().getMessage();
                    if (!msg.getSOAPPart().getEnvelope().getBody().hasFault())
                        throw e;
                }
                catch (WebServiceException e){
                    msg=   context.getMessageContext().getMessage();
                    if (!msg.getSOAPPart().getEnvelope().getBody().hasFault())
                        throw e;
                }
                catch (SOAPFaultException e){
                    msg=   context.getMessageContext().getMessage();
                    if (!msg.getSOAPPart().getEnvelope().getBody().hasFault())
                        throw e;
                }

                // doService may replace the message, so fetch the response from the context
                msg=   context.getMessageContext().getMessage();
                // Response statistics use the message from the context after processing, and
                // recordSOAPFaultEvent is called whether or not the reply is a fault.
                processor.recordResponseSize(context, getSOAPMessageSize(msg));
                processor.recordSOAPFaultEvent(context);
		
                // A null reply means a one-way operation, which is answered with a short HTML note
                // instead of an envelope.
                if (msg != null) {

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Pretty-printing needs the JAXP factory to be the JX one, because the parsed
                    // document is cast to XMLDocument to print it, and it is skipped for messages
                    // with attachments. The message is serialized to bytes, parsed again, indented
                    // by XmlFormatter and printed.
                    if (dbf instanceof JXDocumentBuilderFactory && !msg.getAttachments().hasNext()) {
                        DocumentBuilder db = dbf.newDocumentBuilder();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        msg.writeTo(baos);
                        Document d =
                            db.parse(new ByteArrayInputStream(baos.toByteArray()));

                        // format the document
                        XmlFormatter formatter = new XmlFormatter();
                        formatter.format(d);
                        ((XMLDocument)d).print(resp.getOutputStream());
                    } 
                    else {
                        // Replies with attachments get an HTML summary page; any other case writes
                        // the raw message bytes.
                        if (msg.getAttachments().hasNext()) {
                            printResponseWithAttachments(msg, req, resp);

                        }
                        else
                            msg.writeTo(resp.getOutputStream());
                    }
                }
                else {
                    resp.setContentType("text/html");
					
                    PrintWriter out = resp.getWriter();
                    out.println("<style type=\"text/css\">"+
                                "A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}"+
                                "A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}"+
                                "A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}"+
                                "A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}"+
                                "A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                                "A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                                "BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:11pt; color:#000000; background-color : #FFFFFF;}"+
                                "H1 { font-family: Arial, Helvetica, sans-serif; font-size:150%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                                "H2 {font-family: Arial, Helvetica, sans-serif; font-size:120%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                                "H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}"+
                                "H4 {font-family: Arial, Helvetica, sans-serif;font-size:11pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}"+
                                "P.indent {text-indent: 9%;}"+
                                "table.borders {border : 1% solid #BDB76B;}"+
                                "TR {text-align : left;vertical-align : top;}"+
                                "TH {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;font-weight: bold;}"+
                                "TD {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;}"+
                                ".mediumtext {font-size:80%;}"+
                                ".smalltext {font-size:75%;}"+
                                ".tinytext {font-size:70%;}" +
                                "p.warning {color:#ff0000;"+
                                "display: block;font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;}"+
                                "p.doc {font-size: 95%;}"+
                                "pre {font-family: \"Courier New\", Courier, mono;font-size: 95%;}"+
                                "ul {list-style: outside;}"+
                                "ol {list-style: outside;}"+
                                ".GUITag {font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;font-weight: bold;font-style: normal;}" +
                                "</style>");

                    out.println("<html><body><h3>Sent message for one-way operation " + operationName +
                                    "</h3>");
                    out.println("<h4> One-way operations have no response soap envelope </h4>");
                    out.println("</body></html>");
                }
            } else {
                // When any part could not be used, the processor is never called.
                resp.setContentType("text/html");
                PrintWriter w = resp.getWriter();
                w.write("Can not invoke operation");
            }
        }
        catch (Exception e) {
            // All failures, including rethrown processing errors, are only printed to the server's
            // error stream; the browser sees whatever was written before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Shows a reply that carries attachments as an HTML page: the envelope as text in a textarea,
     * then a table with one row per attachment. Image attachments are saved under tempDir and
     * linked through renderImage, and the session keeps the saved files so they can be served and
     * later deleted.
     */
    private void printResponseWithAttachments(SOAPMessage msg, 
                                              HttpServletRequest req,
                                              HttpServletResponse resp) 
        throws IOException, SOAPException {
        
        PrintWriter out = resp.getWriter();
        String envelope = null;
        // println soap message
        SOAPPart sp = msg.getSOAPPart();
        if (sp != null) {
            SOAPEnvelope se = sp.getEnvelope();
            if (se != null) {
                javax.xml.soap.SOAPBody sb = se.getBody();
                if (sb != null) {
                    // The body's parent is the Envelope element, so XMLWriter writes the whole
                    // envelope, headers included.
                    Node root = sb.getParentNode();
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    PrintWriter pw = new PrintWriter(bao);
                    XMLWriter xmlWriter = new XMLWriter(pw, true);
                    xmlWriter.writeElement((Element)root);                
                    pw.flush();
                    // The bytes are turned into text with the platform default charset.
                    envelope = new String(bao.toByteArray());
                }
            }
        }
        resp.setContentType("text/html");
        out.println(
            "<html><head><title>Response contains Attachments</title>");
            out.println("<style type=\"text/css\">"+
                        "A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}"+
                        "A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}"+
                        "A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}"+
                        "A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}"+
                        "A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                        "A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}"+
                        "BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:11pt; color:#000000; background-color : #FFFFFF;}"+
                        "H1 { font-family: Arial, Helvetica, sans-serif; font-size:150%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                        "H2 {font-family: Arial, Helvetica, sans-serif; font-size:120%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}"+
                        "H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}"+
                        "H4 {font-family: Arial, Helvetica, sans-serif;font-size:11pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}"+
                        "P.indent {text-indent: 9%;}"+
                        "table.borders {border : 1% solid #BDB76B;}"+
                        "TR {text-align : left;vertical-align : top;}"+
                        "TH {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;font-weight: bold;}"+
                        "TD {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;}"+
                        ".mediumtext {font-size:80%;}"+
                        ".smalltext {font-size:75%;}"+
                        ".tinytext {font-size:70%;}" +
                        "p.warning {color:#ff0000;"+
                        "display: block;font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;}"+
                        "p.doc {font-size: 95%;}"+
                        "pre {font-family: \"Courier New\", Courier, mono;font-size: 95%;}"+
                        "ul {list-style: outside;}"+
                        "ol {list-style: outside;}"+
                        ".GUITag {font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;font-weight: bold;font-style: normal;}" +
                        "</style>");
            out.println("</head><body>");
            out.println("<h1>Response contains Attachments</h1>");
            out.println("<p>");

            // println SOAPEnvelope
            out.println("<h2>The SOAP Envelope of the Response</h2>");
                out.print("<br/>");
            if (envelope != null) {
                // The textarea is as tall as the envelope has lines.
                int lines = TestPageUtils.countLines(envelope);
                out.println("<textarea cols=\"80\" rows=\"" +
                               (new Integer(lines)).toString() + "\"" +
                                  " name=\"Envelope\"\">");
                out.println(envelope);
                out.println("</textarea>");
            }
            else {
                out.println("<p>no envelope");
            }

        // Print out number of attachments
        //////////////////////////////////
        int numOfAtt = msg.countAttachments(); 
        // Singular wording is used for exactly one attachment.
        if (numOfAtt == 1) {
            out.println("<h3>The Message Contains "+numOfAtt+" Attachment</h3>");
        }
        else
            out.println("<h3>The Message Contains "+numOfAtt+" Attachments</h3>");
        out.println("<p>");

        Iterator iter = msg.getAttachments();

        String endpointURL =
            new StringBuffer().append(req.getContextPath())
            .append(req.getServletPath())
            .toString();
        
        // put all attachments in table
        ///////////////////////////////
        int attNo = 0;
        out.println("<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" " +
                        "bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
        out.println("<tr>");
        out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">" + 
                        "Attachment No." + "</th>");
        out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">" + 
                        "Content ID" + "</th>");
        out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">" + 
                        "Content Type" + "</th>");
        out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" >" + 
                        "Size" + "</th>");
        out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" > </th>");
        out.println("</tr>");

        ArrayList files = new ArrayList();
        String fileName = null;
        File file = null;
        ImageInputStream imgIS = null;
        BufferedImage image = null;

        // for saving all existing images for this session
        Map imgsMap = new HashMap();
        // attNo numbers the rows from 1 in iteration order.
        while (iter.hasNext()) {
            attNo++;
            AttachmentPart ap = (AttachmentPart) iter.next();

            // write image data to file system
            /////////////////////////////////
            String ct = ap.getContentType();
            // Only content types containing "image" are saved. For the others, file is reset to
            // null so that their rows get no link and no stale file carries over from an earlier
            // row.
            if (!ct.contains("image")) {
                file = null; 
            }
            else {
                // get UID as unique file name
                UID uid = new UID();
                // A fresh java.rmi.server.UID makes the name unique. Colons become underscores to
                // keep it usable as a file name, and ".jpg" is appended whatever the real format
                // is, so a UID string "ab:cd:ef" gives "TestPage_ab_cd_ef.jpg".
                String uidStr = uid.toString();
                uidStr = uidStr.replaceAll(":","_");
                fileName = new StringBuffer().
                    append("TestPage_").append(uidStr).
                    append(".jpg").toString();
                file = new File(tempDir,fileName);
                // Every saved file is collected for the FileReaper stored in the session below.
                files.add(file);

                imgIS = ImageIO.createImageInputStream(ap.getDataHandler().
                        getInputStream());
                image = ImageIO.read(imgIS);
                // The image is decoded and written again with the subtype as the ImageIO format
                // name, so "image/png" gives "png".
                String type = ct.substring(ct.indexOf("/")+1, ct.length());
                ImageIO.write(image, type, file);
                // The map key is the bare file name carried by the link, and doRenderImage
                // resolves the File through this map.
                imgsMap.put(fileName,file);
            }

            out.println("<tr>");
            out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"+attNo+" </td>");
            out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"+ap.getContentId()+" </td>");
            out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"+ct+" </td>");
            out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">"+
                                       ap.getSize()+" </td>");
            if (file != null) {
                // The link repeats the file name and the content type, both URL-encoded, for
                // example "?renderImage=TestPage_ab_cd_ef.jpg&contentType=" followed by the
                // encoded type.
                out.println("<td>"+
                    "<a href=\""+ endpointURL + "?" + QUERY_TEST_RENDER_IMAGE + "=" +
                    TestPageUtils.encode(fileName,"UTF-8",false) + "&contentType=" +
                    TestPageUtils.encode(ct, "UTF-8", false)  + "\">" +
                    "View Image"+
                    "</a>"+
                    "</td>");
            }
            out.println("</tr>");
        }
        // Storing a new FileReaper under the same key replaces the previous one; the servlet
        // container then unbinds the old one, whose valueUnbound deletes the images of the earlier
        // reply. Session invalidation deletes the current ones the same way. The image map is
        // replaced too, so only links from the latest reply resolve.
        req.getSession().setAttribute(FileReaper.KEY,
            new FileReaper(files.toArray()));
        req.getSession().setAttribute("oracle.test.page.file.images",
            imgsMap);
        out.println("</table>");
        out.println("</html></body>");
    }

    /**
     * Streams one saved image back. queryString is the text after "renderImage=": its first '&'
     * token is the file name, and the second is "contentType=<type>", whose value after '='
     * becomes the response content type. The file is found through the session map written by
     * printResponseWithAttachments.
     */
    protected void doRenderImage
        (HttpServletRequest req, HttpServletResponse resp, String queryString)
        throws IOException {

        StringTokenizer st = new StringTokenizer(queryString, "&");
        String fileName = st.nextToken();
        String ct = st.nextToken();
        int pos = ct.indexOf('=');
        ct = ct.substring(pos + 1, ct.length());
        resp.setContentType(ct);

        Map srcMap =
            (Map)req.getSession().getAttribute("oracle.test.page.file.images");
        File imgFile = (File)srcMap.get(fileName);

        FileInputStream fis = new FileInputStream(imgFile);
        // set the buffer size to be the same as the image file
        long size = imgFile.length();
        // The buffer is sized to the file's length and filled by repeated reads until it is full
        // or the stream ends, since one read may return fewer bytes than asked.
        byte[] buffer = new byte[(int) size];
        int read = 0;
        int offset = 0;
        while (offset < buffer.length
                && (read = fis.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += read;
        }
        fis.close();
        resp.getOutputStream().write(buffer);
    }

    /**
     * Parses the endpoint's WSDL into definition. The WSDL factory implementation is chosen by
     * class name, and its extension registry is extended with the schema extension so that
     * embedded schemas arrive as objects SchemaCollection can walk. Verbose output of the reader
     * is turned off.
     */
    protected void readWSDL(String urlPattern, HttpServletRequest req)
        throws WSDLException, WebServiceException, IOException {

        WSDLFactory wsdlFactory  = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
        ExtensionRegistry er     = wsdlFactory.newPopulatedExtensionRegistry();

        // Register the extension serializers and deserializers for schema extension
        ////////////////////////////////////////////////////////////////////////////
        SchemaExtension.registerSerializersAndTypes(er);

        WSDLReader reader        = wsdlFactory.newWSDLReader();
        reader.setExtensionRegistry(er);
        reader.setFeature("javax.wsdl.verbose", false);

        URL wsdlURL              = null;
        InputStream stream       = null;

        // Read the WSDL
        ////////////////
        try {
            WebServiceEndpoint endpoint = (WebServiceEndpoint) processor.getEndpoint();
            WebService webService    = endpoint.getWebService();

            // Load the WSDL
            ////////////////
            if(endpoint.isJsr109Compliant()) {

                 // JSR-109 endpoints read the WSDL file of the web service directly, with its URL
                 // as the base URI for resolving relative imports.
                 wsdlURL = webService.getWSDLFileAsURL();
                 stream = new BufferedInputStream(new FileInputStream(webService.getWsdlFileAsFile()));
                 definition =
                    reader.readWSDL(wsdlURL.toExternalForm(), new InputSource(stream));

            } else {
                 // Other endpoints load the WSDL as a resource of the web application, with a
                 // leading slash added when missing, so "WEB-INF/calc.wsdl" is loaded as
                 // "/WEB-INF/calc.wsdl".
                 String wsdlFileName = webService.getWSDLFileURI();

                 wsdlURL = req.getSession().getServletContext().getResource(
                    wsdlFileName.startsWith("/") ? wsdlFileName : "/" + wsdlFileName);
                 stream =
                     req.getSession().getServletContext().getResourceAsStream(wsdlFileName.startsWith("/") ?
                         wsdlFileName : "/" + wsdlFileName);
                 definition =
                    reader.readWSDL(wsdlURL.toExternalForm(), new InputSource(stream));
            }
        } finally {
            // The input stream is closed even when parsing fails; the exception still propagates
            // to the caller.
            if (stream != null)
                stream.close();
        }
    }

    public void destroy() {
        // After destroy, init must run again before doPage, which reads the processor first.
        processor = null;
    }

    /**
     * Writes nothing, so documentation elements from the WSDL do not appear on either page.
     */
    protected void printDocumentationElement(org.w3c.dom.Element docElement, PrintWriter out) {
    }

    protected void printFooter(PrintWriter out) {
        // The footer year is taken from the current calendar on each call.
        Calendar rightNow = new GregorianCalendar();
        int currentYear = rightNow.get(Calendar.YEAR);
        out.println("<h2>&nbsp;</h2>");
        out.println("<p> <font face=\"Arial\" size=\"1\">Copyright&copy; " + currentYear +
                        " Example Vendor Ltd. All Rights Reserved.</font></p>");
    }
    /**
     * Parses a schema document from the stream and turns its root element into a
     * SchemaSchemaElement through SchemaWalker. The parser is namespace-aware and non-validating,
     * drops whitespace between elements, and resolves entities through the configured resolver.
     * Any configuration, parse or I/O failure is reported as a warning and yields null.
     */
    public static SchemaSchemaElement readSchema (InputStream is) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setValidating(false);
            dbf.setIgnoringElementContentWhitespace(true);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            ConfiguredEntityResolver resolver =
                EntityResolverUtil.getConfiguredEntityResolver();
            builder.setEntityResolver(resolver);
            
            Document d = builder.parse(is);
            Element rootEl = d.getDocumentElement();
            
            return SchemaWalker.walkSchema (rootEl);
        }
        catch(FactoryConfigurationError ex) {
            ex.printStackTrace();
            ServerMessages.warningErrorConfigureParser(ex.getMessage());
        }
        catch(ParserConfigurationException ex) {
            ServerMessages.warningErrorConfigureParser(ex.getMessage());
        }
        catch(SAXException ex){
            ServerMessages.warningErrorParseSchema(ex.getMessage());
        }
        catch(java.io.IOException ex){
            ServerMessages.warningErrorParseSchema(ex.getMessage());
        }
        
        return null;
    }
    
    /**
     * Returns the first binding operation whose name matches exactly, or null; when operations
     * share a name, the first one wins.
     */
    private BindingOperation getBindingOperation(Binding binding, String opName)
    {
        Iterator operations = binding.getBindingOperations().iterator();
        while(operations.hasNext()) {
            BindingOperation bindingOperation = (BindingOperation)operations.next();
            if(bindingOperation.getName().equals(opName)) {
                return bindingOperation;
            }
        }
        return null;
    }
    
    /**
     * Reads the style attribute of the first soap:binding element of the binding.
     */
    private String getStyle(Binding binding) {
        
        Iterator extensibilityElements = binding.getExtensibilityElements().iterator();
        while(extensibilityElements.hasNext()) {
            ExtensibilityElement extensibilityElement = (ExtensibilityElement)extensibilityElements.next();
            if(extensibilityElement instanceof SOAPBinding) {
                SOAPBinding soapBinding = (SOAPBinding)extensibilityElement;
                return soapBinding.getStyle();
            }
        }
        
        // default is rpc
        return "rpc";
    }
    
    /**
     * Returns the use attribute of the first soap:body on the binding input; the default below
     * applies when there is none.
     */
    private String getUse(BindingInput bindingInput) {
        
        Iterator extensibilityElements = bindingInput.getExtensibilityElements().iterator();
        while(extensibilityElements.hasNext()) {
            ExtensibilityElement extensibilityElement = (ExtensibilityElement)extensibilityElements.next();
            if(extensibilityElement instanceof SOAPBody) {
                SOAPBody soapBody = (SOAPBody)extensibilityElement;
                return soapBody.getUse();
            }
        }
        
        // default is encoded
        return "encoded";
    }
    
    /**
     * Finds the named operation in the port type; a missing port type, no match or any exception
     * gives null.
     */
    private Operation getOperation(Definition definition, String opName, 
        QName portTypeQName) {
        Operation operation = null;
        try {
            PortType portType = definition.getPortType(portTypeQName);
            if(portType != null) {
                List operations = portType.getOperations();
                Iterator opIterator = operations.iterator();
                while(opIterator.hasNext()) {
                    operation = (Operation)opIterator.next();
                    if(operation.getName().equals(opName)) {
                        return operation;
                    }
                }
            } else {
                return null;
            }
        }
        catch (Exception e) {
            return null;
        }
        return null;
    }
    
    /**
     * An element counts as global when it has a name and its parent is the schema element itself;
     * null gives false.
     */
    private boolean isGlobalElement(ElementSchemaElement ese) {
        boolean retVal = false;
        if (ese == null)
            return retVal;
        if ((ese.getParent().getElementLocalName().equals("schema")) && (ese .getName() !=null))
            retVal = true;
        return retVal;
    }
    
    /**
     * Counts the serialized size of a message by writing it to an AdaptorOutputStream with no
     * target. If the message is null or writing did not finish, for instance because it threw, the
     * size is 0.
     */
    private long getSOAPMessageSize(SOAPMessage msg) {

        long rtn = 0;

        if (msg != null) {
            AdaptorOutputStream aos  = new AdaptorOutputStream(null);
            try {
                msg.writeTo(aos);
                aos.close();
            }
            // dont throw exceptions here as it is just checking size of message for
            // stats so dont throw as we dont want SOAPException to get
            // thrown in here and not written back to intended output stream
            catch (Exception soapException) {}

            if (aos.isWritingFinished())
                rtn = aos.getLength();
        }

        return rtn;
    }

    /**
     * Session attribute that owns the image files saved for one reply. When the session drops it,
     * by invalidation or replacement, valueUnbound deletes every file. It is an inner class, so
     * each instance also holds its enclosing provider.
     */
    class FileReaper implements HttpSessionBindingListener {
        /**
         * Session attribute name under which printResponseWithAttachments stores the reaper.
         */
        static final String KEY = "oracle.test.page.file.reaper";

        /**
         * The saved File objects, kept as the Object[] from ArrayList.toArray; valueUnbound casts
         * each one back.
         */
        Object[] files = null;
        public FileReaper(Object[] files) {
            this.files = files;
        }

        /**
         * Binding the attribute needs no work; only unbinding deletes files.
         */
        public void valueBound(HttpSessionBindingEvent evt) {
        }

        public void valueUnbound(HttpSessionBindingEvent evt) {
            for (int i=0; i<files.length; i++) {
                File file = (File)files[i];
                file.delete();
            }
        }
    }
}
