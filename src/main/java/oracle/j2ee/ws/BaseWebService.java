package oracle.j2ee.ws;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilder;

import com.evermind.server.http.HttpApplication;

import oracle.wsdl.WSDLDocument;

import org.apache.soap.Body;
import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.Header;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.BeanSerializer;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.http.ServerHTTPUtils;
import org.apache.soap.transport.EnvelopeEditor;
import org.apache.soap.util.xml.QName;
import org.w3c.dom.Element;

/**
 * Base servlet of the Apache SOAP web services. It keeps the service's
 * working directory and class loader (which also loads the generated
 * wrapper and WSDL from that directory), the SOAP mapping registry of its
 * custom beans, and answers GET requests:
 * <code>?wsdl</code> (the WSDL), <code>?source</code> (the generated wrapper),
 * <code>?proxy_jar</code> / <code>?proxy_source</code> (a client proxy jar,
 * optionally <code>&amp;packageName=...</code>), any other query (a call, see
 * subclasses) and no query (a page naming the service and its operations).
 */
public abstract class BaseWebService extends HttpServlet {
    /** Debug output, on with -Doracle.j2ee.ws.debug=true. */
    public static final boolean WS_DEBUG = Boolean.getBoolean("oracle.j2ee.ws.debug");

    /** Loads the service classes and what is generated in the temp directory. */
    protected ClassLoader classLoader;

    /** Mappings of the service's custom beans, on top of the default SOAP mappings. */
    protected SOAPMappingRegistry mappingRegistry;

    /**
     * Maps each custom bean class to its QName, in deployment order. A class named twice keeps its
     * first position but takes the later QName.
     */
    private final Map<Class, QName> beanQNames = new LinkedHashMap<Class, QName>();
    private File tempDir;
    private WSDLDocument wsdlDocument;

    /**
     * This sets classLoader, so it must run before initQnameMap or any registry population. The
     * container's temp directory is used if given, else java.io.tmpdir.
     */
    public void init() throws ServletException {
	File root = (File)getServletContext().getAttribute("javax.servlet.context.tempdir");
	if (root == null)
	    root = new File(System.getProperty("java.io.tmpdir"));
	// There is one directory per servlet and kind of service. For example, servlet "Echo" with
	// suffix "__stored_proc_rpc" gives Echo__stored_proc_rpc. The result of mkdirs is not checked.
	tempDir = new File(root, getServletName() + getTempDirSuffix());
	tempDir.mkdirs();
	// URLClassLoader asks its parent first. A class the parent can load therefore shadows a
	// generated class of the same name in the temp directory.
	ClassLoader parent = Thread.currentThread().getContextClassLoader();
	try {
	    classLoader = new URLClassLoader(new URL[] { tempDir.toURI().toURL() },
					     parent != null ? parent : getClass().getClassLoader());
	} catch (MalformedURLException e) {
	    throw new ServletException(e);
	}
    }

    /** Suffix of this kind of service's directory in the servlet temp directory. */
    protected abstract String getTempDirSuffix();

    protected File getTempDir() {
	return tempDir;
    }

    /** The name of the service. */
    abstract String getServiceName();

    /** The interface published by the service, or null. */
    abstract Class getServiceInterface() throws ServletException;

    /** The WSDL deployed with the service, or null. */
    protected abstract InputStream loadWSDL() throws ServletException;

    /** Generates the WSDL of the service for the given endpoint URL and returns it. */
    protected abstract InputStream generateWSDL(String serviceURL) throws ServletException, IOException;

    /** The client proxy jar of the service, or null. */
    protected abstract InputStream loadProxy(String packageName, boolean includeSource) throws ServletException;

    protected abstract void doGetGeneratedSource(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException;

    protected abstract void doGetRequest(HttpServletRequest req, HttpServletResponse res, String query)
	throws ServletException;

    /**
     * "wsdl" and "source" must match the whole query, in any case. The proxy queries are
     * case-sensitive prefixes, so "proxy_jar&packageName=p" matches. An empty query ("?") is not
     * null and goes to doGetRequest.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	String query = req.getQueryString();
	if (query == null) {
	    res.setContentType("text/plain; charset=UTF-8");
	    StringBuilder page = new StringBuilder("Web service ").append(getServiceName()).append('\n');
	    Class face = getServiceInterface();
	    // A null interface lists no operations. Methods declared by Object are left out, because
	    // getMethods includes them when the published type is a class.
	    Method[] methods = face == null ? new Method[0] : face.getMethods();
	    for (int i = 0; i < methods.length; i++)
		if (methods[i].getDeclaringClass() != Object.class)
		    page.append("  ").append(methods[i].getName()).append('\n');
	    res.getWriter().write(page.toString());
	} else if (query.equalsIgnoreCase("wsdl")) {
	    res.setContentType("text/xml; charset=UTF-8");
	    copy(getWSDL(req), res.getOutputStream());
	} else if (query.equalsIgnoreCase("source")) {
	    res.setContentType("text/plain; charset=UTF-8");
	    doGetGeneratedSource(req, res);
	} else if (query.startsWith("proxy_jar") || query.startsWith("proxy_source")) {
	    InputStream jar = loadProxy(req.getParameter("packageName"), query.startsWith("proxy_source"));
	    if (jar == null) {
		res.sendError(HttpServletResponse.SC_NOT_FOUND, "No client proxy for " + getServiceName());
		return;
	    }
	    res.setContentType("application/java-archive");
	    copy(jar, res.getOutputStream());
	} else {
	    doGetRequest(req, res, query);
	}
    }

    /**
     * The input is closed even when the transfer fails. The output stream is left to the
     * container.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
	try {
	    in.transferTo(out);
	} finally {
	    in.close();
	}
    }

    /**
     * A deployed WSDL is preferred. Otherwise one is generated for the URL the request came in on,
     * so its endpoint is that URL.
     */
    private InputStream getWSDL(HttpServletRequest req) throws ServletException, IOException {
	InputStream is = loadWSDL();
	return is != null ? is : generateWSDL(req.getRequestURL().toString());
    }

    /** The service's WSDL, deployed or generated for the URL of the request. */
    protected WSDLDocument getWSDLDocument(HttpServletRequest req) throws ServletException, IOException {
	// The document is built once and kept for all later requests. If it is generated, it carries
	// the URL of the first request that asked for it.
	if (wsdlDocument == null) {
	    InputStream is = getWSDL(req);
	    if (is == null)
		throw new ServletException("No WSDL for service " + getServiceName());
	    // The WSDL is read as UTF-8 whatever its XML declaration says.
	    Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
	    try {
		wsdlDocument = new WSDLDocument(reader);
	    } catch (Exception e) {
		throw new ServletException("Cannot read the WSDL of " + getServiceName() + ": " + e, e);
	    } finally {
		reader.close();
	    }
	}
	return wsdlDocument;
    }

    /**
     * Reads the custom bean QNames, a list of <code>{namespace}localName=java.class.Name</code>
     * separated by commas or white space.
     */
    protected void initQnameMap(String mappings) throws ServletException {
	// Only null means no mappings. A blank string splits into one empty entry, which fails the
	// format check.
	if (mappings == null)
	    return;
	for (String entry : mappings.trim().split("[,\\s]+")) {
	    int close = entry.indexOf('}');
	    int eq = entry.indexOf('=');
	    // For example, "{urn:x}Addr=com.x.Addr" gives close=6 and eq=11: namespace "urn:x", local
	    // name "Addr", class "com.x.Addr". Because eq is the first '=', a namespace that contains
	    // '=' is rejected.
	    if (!entry.startsWith("{") || close < 0 || eq < close)
		throw new ServletException("Bad custom bean QName mapping: " + entry);
	    try {
		// The class is loaded through the service loader, so it may also come from the temp
		// directory.
		beanQNames.put(classLoader.loadClass(entry.substring(eq + 1)),
			       new QName(entry.substring(1, close), entry.substring(close + 1, eq)));
	    } catch (ClassNotFoundException e) {
		throw new ServletException("Unable to load custom bean class: " + entry, e);
	    }
	}
    }

    /** The custom bean classes named in the deployment, used or not in the published methods. */
    protected Enumeration getFreeFloatingTypes() {
	// The classes are enumerated in the order initQnameMap read them.
	return Collections.enumeration(beanQNames.keySet());
    }

    /**
     * Only the first call, or a first call to the Enumeration form, builds the registry. After
     * that, this method does nothing.
     */
    protected void populateMappingRegistry() {
	if (mappingRegistry == null)
	    populateMappingRegistry(getFreeFloatingTypes());
    }

    /**
     * Maps the given bean classes (may be null) to the bean serializer, each under
     * its custom QName or else <code>{urn:java-package}SimpleName</code>.
     */
    protected void populateMappingRegistry(Enumeration beans) {
	// The registry is created on first use. Later calls add to the same registry.
	if (mappingRegistry == null)
	    mappingRegistry = new SOAPMappingRegistry();
	while (beans != null && beans.hasMoreElements()) {
	    Class bean = (Class)beans.nextElement();
	    QName qname = beanQNames.get(bean);
	    if (qname == null) {
		String name = bean.getName();
		int dot = name.lastIndexOf('.');
		// Classes with no custom QName get one from their name. For example, com.x.Addr becomes
		// {urn:com.x}Addr, and a class Addr in the default package becomes {urn:default}Addr.
		qname = new QName("urn:" + (dot < 0 ? "default" : name.substring(0, dot)), name.substring(dot + 1));
	    }
	    // One BeanSerializer instance serves as both the serializer and the deserializer of this
	    // type.
	    BeanSerializer serializer = new BeanSerializer();
	    mappingRegistry.mapTypes(Constants.NS_URI_SOAP_ENC, qname, bean, serializer, serializer);
	}
    }

    /** Whether the mapping registry can serialize the type. */
    protected boolean isCustomSerializerRegistered(Class type) {
	// The registry is filled first, so custom beans count as registered. A type with no serializer
	// shows up as IllegalArgumentException, which is read as false.
	populateMappingRegistry();
	try {
	    mappingRegistry.querySerializer(type, Constants.NS_URI_SOAP_ENC);
	    return true;
	} catch (IllegalArgumentException e) {
	    return false;
	}
    }

    /** Reads the SOAP envelope of a request; returns null when an error response was already sent. */
    protected Envelope readEnvelopeFromRequest(DocumentBuilder xdb, String contentType, int contentLength,
					       InputStream in, EnvelopeEditor editor,
					       HttpServletResponse res, SOAPContext ctx)
	throws SOAPException, IOException {
	return ServerHTTPUtils.readEnvelopeFromRequest(xdb, contentType, contentLength, in, editor, res, ctx);
    }

    /** Whether a header entry must be understood (SOAP-ENV:mustUnderstand="1"). */
    protected boolean processSOAPMUHeaders(Header header) {
	// A null header, or one with no entries, gives false. Only the values "1" and "true" count; an
	// absent attribute reads as "".
	Vector entries = header == null ? null : header.getHeaderEntries();
	for (int i = 0; entries != null && i < entries.size(); i++) {
	    String mu = ((Element)entries.elementAt(i)).getAttributeNS(Constants.NS_URI_SOAP_ENV,
								       Constants.ATTR_MUST_UNDERSTAND);
	    if (mu.equals("1") || mu.equals("true"))
		return true;
	}
	return false;
    }

    /** Sends an RPC response: the fault if there is one, else the return value (null for void). */
    protected void sendRpcResponse(Fault fault, String targetObjectURI, String methodName,
				   String encodingStyle, Parameter returnValue,
				   SOAPMappingRegistry registry, HttpServletResponse res, int status)
	throws IOException {
	// A fault takes precedence: when one is given, returnValue is not sent.
	SOAPContext resCtx = new SOAPContext();
	Response response = fault != null
	    ? new Response(targetObjectURI, methodName, fault, null, null, encodingStyle, resCtx)
	    : new Response(targetObjectURI, methodName, returnValue, null, null, encodingStyle, resCtx);
	// The envelope is marshalled into memory first, so nothing is written before the status and
	// content type are set.
	StringWriter out = new StringWriter();
	response.buildEnvelope().marshall(out, registry, resCtx);
	send(out, res, status);
    }

    /** Sends a document response whose body holds the given element, or nothing. */
    protected void sendDocResponse(Object element, HttpServletResponse res, int status) throws IOException {
	// A null element gives an empty Body.
	Vector entries = new Vector();
	if (element != null)
	    entries.add(element);
	Body body = new Body();
	body.setBodyEntries(entries);
	Envelope env = new Envelope();
	env.setBody(body);
	StringWriter out = new StringWriter();
	// A fresh default registry is used here, so custom bean mappings do not apply to document
	// responses.
	env.marshall(out, new SOAPMappingRegistry(), new SOAPContext());
	send(out, res, status);
    }

    /**
     * The content type is set before getWriter, so the writer uses UTF-8.
     */
    private static void send(StringWriter envelope, HttpServletResponse res, int status) throws IOException {
	res.setStatus(status);
	res.setContentType("text/xml; charset=UTF-8");
	res.getWriter().write(envelope.toString());
    }

    /** Name of the client proxy jar resource of the service. */
    protected String getGeneratedClientStubJarResourceName(String packageName, boolean includeSource) {
	// For example, service "com.x.Echo" with package "p.q" and source gives
	// "p/q/Echo_proxy_source.jar". With a null package it gives "Echo_proxy.jar". A name without a
	// dot is used whole.
	String name = getServiceName();
	String simple = name.substring(name.lastIndexOf('.') + 1);
	String dir = packageName == null ? "" : packageName.replace('.', '/') + "/";
	return dir + simple + (includeSource ? "_proxy_source.jar" : "_proxy.jar");
    }

    /** Longest file name that generated client stubs may use under the temp directory (Windows paths). */
    protected int getMaxGeneratedClientStubFileLen() {
	// For example, a temp directory path of 60 characters leaves 199. A path longer than 259
	// characters gives a negative value.
	return 259 - getTempDir().getAbsolutePath().length();
    }

    /** Class path for compiling generated classes: OC4J's where the service runs in OC4J. */
    protected String get_ClassPath() {
	return classPathOf(classLoader);
    }

    /** Compiles the generated source of the class into the temp directory; returns the compiler output. */
    protected String oc4j_compile(String className) throws ServletException {
	// Only inside an OC4J HttpApplication context is get_ClassPath used, and subclasses may
	// override it. Otherwise the service loader's path is used.
	String classPath = getServletContext() instanceof HttpApplication
	    ? get_ClassPath() : classPathOf(classLoader);
	// For example, "a.B" is read from tempDir/a/B.java. The class is written under tempDir, where
	// classLoader finds it.
	return compile(new File(tempDir, className.replace('.', '/') + ".java"), tempDir, classPath);
    }

    /** Compiles a generated source file into the directory; returns the compiler output. */
    public static String compile(File source, File classDir, String classPath) throws ServletException {
	// There is no system compiler when only a JRE is running.
	JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
	if (javac == null)
	    throw new ServletException("No Java compiler to compile " + source);
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	// Diagnostics and normal output share one buffer, and the exit code is not returned. Callers
	// can judge the result only from the text.
	javac.run(null, out, out, "-nowarn", "-encoding", "UTF-8", "-classpath", classPath,
		  "-d", classDir.getPath(), source.getPath());
	return out.toString(StandardCharsets.UTF_8);
    }

    /** The directories and jars of the loader and its parents, then the JVM's class path. */
    public static String classPathOf(ClassLoader loader) {
	StringBuilder path = new StringBuilder();
	// The walk goes from the loader to the root. Loaders that are not URLClassLoaders are skipped,
	// but their parents are still walked. Only file: URLs are added, decoded, so %20 becomes a
	// space.
	for (ClassLoader l = loader; l != null; l = l.getParent()) {
	    if (!(l instanceof URLClassLoader))
		continue;
	    URL[] urls = ((URLClassLoader)l).getURLs();
	    for (int i = 0; i < urls.length; i++)
		if (urls[i].getProtocol().equals("file"))
		    path.append(new File(URLDecoder.decode(urls[i].getPath(), StandardCharsets.UTF_8)).getPath()).append(File.pathSeparator);
	}
	// The JVM class path goes last, so loader entries come first. Entries may repeat.
	return path.append(System.getProperty("java.class.path")).toString();
    }
}
