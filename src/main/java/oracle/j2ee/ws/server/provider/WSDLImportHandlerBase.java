/*
 * Rewrites the import and include locations in a WSDL definition and its schemas so that relative
 * references point back at the service's request address as ?WSDL= or ?XSD= queries. It also
 * serves single schema documents resolved against the main WSDL URL, and renders an HTML page
 * listing the imported WSDL and schema URLs. process walks the wsdl:import entries and then the
 * schemas in wsdl:types, and processSchemaLocation does the same for schema imports and includes
 * through processLocation. Both pass each location through the optional ImportLocationProcessor,
 * and can report each final location to a callback. writeSchemaList uses that callback to gather
 * URL sets and, when recursive, to descend into imported definitions.
 */
package oracle.j2ee.ws.server.provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.wsdl.Import;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.schema.MDSUtils;
import oracle.j2ee.ws.common.wsdl.BaseWSDLLocator;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.testpage.I18nUtil;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaWalker;
import oracle.j2ee.ws.wsdl.util.XMLWriter;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class to handle wsdl and schema imports based on the URL of a
 * document and requests for WSDL and XML schemas.
 */
public abstract class WSDLImportHandlerBase {
	/**
	 * Base used by getDocumentURL to resolve request parameters; when it is null, notFound is
	 * called first.
	 */
	private URL mainWsdlURL;
	protected String requestAddress;
	/**
	 * May be null, in which case pre- and post-processing return the location unchanged.
	 */
	private ImportLocationProcessor importLocationProcessor;

	protected Map<String,SchemaFileMapping> schemaFileMappings = null;
	/**
	 * Index of the same mappings keyed by SchemaFileMapping.getPath(), used by resolveMapping; the
	 * URL-only constructor leaves it null.
	 */
	private Map<String,SchemaFileMapping> reverseSchemaFileMappings = null;
	Logger logger = TraceLogger.getLogger(getClass());

	protected WSDLImportHandlerBase(String requestAddress, URL mainWsdlURL, ImportLocationProcessor importLocationProcessor, Map<String,SchemaFileMapping> schemaFileMappings)  {
		this.mainWsdlURL = mainWsdlURL;
		this.importLocationProcessor = importLocationProcessor;
		this.requestAddress = requestAddress;
		this.schemaFileMappings = schemaFileMappings;
		// Built right after the assignment so both maps describe the same mappings.
		setReverseSchemaFileMappings(schemaFileMappings);
	}

	/**
	 * A null argument yields an empty index; when two mappings share a path, only the one put last
	 * is kept.
	 */
	protected void setReverseSchemaFileMappings(Map<String,SchemaFileMapping> schemaFileMappings) {
		reverseSchemaFileMappings = new HashMap<String,SchemaFileMapping>();
		if (schemaFileMappings != null) {
			for (SchemaFileMapping m: schemaFileMappings.values()) {
				reverseSchemaFileMappings.put(m.getPath(), m);
			}
		}
	}

	/*
	 * Rewrite import locations found in the provided WSDL document. The
	 * requestParameter argument is the path specified in the ?WSDL URL
	 * of the request address. Relative import locations, as in this example:
	 * <wsdl:import namespace="http://example.com/test8" location="TestService.wsdl" />,
	 * are rewritten to ?WSDL= requests against the request address.
	 */
	public void process(Definition wsdl, String requestParameter) throws UnavailableException {
		process (wsdl, requestParameter, null);
	}

	/**
	 * getImports() maps each namespace to a list of Import objects, hence the nested loops.
	 * Example: with requestParameter "wsdl/a/Main.wsdl" and location "../common/T.wsdl",
	 * relativePath gives "wsdl/common/T.wsdl", so the import becomes requestAddress +
	 * "?WSDL=wsdl/common/T.wsdl" before post-processing.
	 */
	private void process(Definition wsdl, String requestParameter, final WSDLImportProcessCallback doImportCallback) throws UnavailableException {
		if (wsdl.getImports() != null) {
			for (Object entry : wsdl.getImports().values()) {
				for (Object i : (List)entry) {
					Import imprt =		 (Import)i;
					String location = imprt.getLocationURI();
					String originalLocation = location;
					location = preProcessImportLocation(location);
					String afterPreProcessLocation = location;
					// Null, empty and absolute locations (those containing ":/") skip the rewrite
					// and keep only the result of pre-processing.
					if (isRelativePath(location)) {
						String relativePath = relativePath(requestParameter, location);
						location = requestAddress+"?WSDL="+relativePath;

						/* In case this is a WSDL passed in as a parameter to
						 * a new JAX-WS endpoint the path to this WSDL as
						 * provided by the request address parameter and the
						 * relative path as specified in the import need to be
						 * combined to create an absolute URL that can be
						 * resolved externally.
						 */
						location = postProcessImportLocation(requestAddress, relativePath, afterPreProcessLocation, location);

					}
					// The import element is modified only when the location actually changed.
					if (location != null && !location.equals(originalLocation))
						imprt.setLocationURI(location);	

					// The callback sees every non-null final location, rewritten or not.
					if (location != null && doImportCallback != null) {
						doImportCallback.doCallback(location, WSDLImportProcessCallback.ImportType.WSDL, imprt);
					}
				}
			}
		}
		// Schemas inlined in wsdl:types have no parent mapping, so they are resolved against
		// requestParameter alone.
		if (wsdl.getTypes() != null && wsdl.getTypes().getExtensibilityElements() != null){
			for (Object o : wsdl.getTypes().getExtensibilityElements()) {
				if (o instanceof SchemaSchemaElement) {
					processSchemaLocation((SchemaSchemaElement) o, null, requestParameter, doImportCallback);
				}
			}		
		}
	}

	private String postProcessImportLocation(String address,
			String relativePath, String afterPreProcessLocation,
			String location) {
		if (importLocationProcessor == null) {
			return location;				
		} else {
			return importLocationProcessor.postProcess(address, relativePath, afterPreProcessLocation, location);
		}
	}

	private String preProcessImportLocation(String location) {
		if (importLocationProcessor == null) {
			return location;
		} else {
			return importLocationProcessor.preProcess(location);
		}

	}

	/**
	 * Convenience form with no parent mapping, request parameter or callback.
	 */
	private void processSchemaLocation(SchemaSchemaElement schema) throws UnavailableException {
		processSchemaLocation(schema, null, null);
	}

	/**
	 * Resolves location against the directory of the parent's path and returns the advertised name
	 * stored for that path. An unknown path raises UnavailableException naming the location and
	 * the resolved path.
	 */
	protected String resolveMapping(String location, SchemaFileMapping parentSchemaFileMapping) throws UnavailableException {

        String path = WSDLImportHandlerBase.relativePath(parentSchemaFileMapping.getPath(), location);
		SchemaFileMapping schemaFileMapping = reverseSchemaFileMappings.get(path);
		if (schemaFileMapping == null)
			throw new UnavailableException("Location "+location+" from parent "+path);
	
		return schemaFileMapping.getAdvertisedName();
	}

	protected void processSchemaLocation(SchemaSchemaElement schema, SchemaFileMapping parentSchemaFileMapping, String requestParameter) throws UnavailableException {
		processSchemaLocation(schema, parentSchemaFileMapping, requestParameter, null);
	}
	
	/**
	 * Imports are handled before includes, and both follow the same rule: rewrite the element only
	 * when the location changed, then report any non-null location to the callback.
	 */
	private void processSchemaLocation(SchemaSchemaElement schema, SchemaFileMapping parentSchemaFileMapping, String requestParameter, WSDLImportProcessCallback doImportCallback) throws UnavailableException {
		for (Iterator it=schema.getImports(); it.hasNext();) {
			ImportSchemaElement i = (ImportSchemaElement) it.next();
			String location = i.getSchemaLocation();
			String originalLocation = location;
			location = processLocation(originalLocation, parentSchemaFileMapping, requestParameter);
			if (location != null && !location.equals(originalLocation))
				i.setSchemaLocation(location);
			
			if (location != null && doImportCallback != null) {
				doImportCallback.doCallback(location, WSDLImportProcessCallback.ImportType.SCHEMA, i);
			}
		}

		for (Iterator it=schema.getIncludes(); it.hasNext();) {
			IncludeSchemaElement i = (IncludeSchemaElement) it.next();
			String location = i.getSchemaLocation();
			String originalLocation = location;
			location = processLocation(originalLocation, parentSchemaFileMapping, requestParameter);
			if (location != null && !location.equals(originalLocation))
				i.setSchemaLocation(location);
			
			if (location != null && doImportCallback != null) {
				doImportCallback.doCallback(location, WSDLImportProcessCallback.ImportType.SCHEMA, i);
			}
		}
	}

	protected WSDLImportHandlerBase(URL mainWsdlURL)  {
		this.mainWsdlURL = mainWsdlURL;
	}

	/**
	 * Relative locations become ?XSD= requests. Unlike the WSDL branch, post-processing receives
	 * the location from before pre-processing. Other absolute locations and null pass through
	 * unchanged.
	 */
	protected final String processLocation(String originalLocation, SchemaFileMapping parentSchemaFileMapping, String requestParameter) throws UnavailableException {
		String location = preProcessImportLocation(originalLocation);
	
		if (isRelativePath(location)) {
			String relativePath = null;
			relativePath = relativePath(requestParameter, location);
			location = requestAddress+"?XSD="+relativePath;
			/* In case this is schema passed in as a parameter to
			 * a new JAX-WS endpoint the path to this schema as
			 * provided by the request address parameter and the
			 * relative path as specified in the import need to be
			 * combined to create an absolute URL that can be
			 * resolved externally.  
			 */
			location = postProcessImportLocation(requestAddress, relativePath, originalLocation, location);
		} else {
			// "classpath".length()+1 is 10, so "classpath:/x/y.xsd" becomes "/x/y.xsd", keeping
			// the leading slash, and then requestAddress + "?XSD=/x/y.xsd".
			if (location != null  && location.startsWith("classpath:/")) {
				location = location.substring("classpath".length()+1);
				location = requestAddress+"?XSD="+location;
			} else if (location != null  && location.startsWith("oramds:/")) {
			        // Same rule with a prefix length of 7: "oramds:/a.xsd" becomes "/a.xsd".
			        location = location.substring("oramds".length()+1);
                                location = requestAddress+"?XSD="+location;
			}
		} 
		return location;
	}

	/**
	 * Hook for a document that cannot be located; its signature lets it throw
	 * UnavailableException.
	 */
	abstract void notFound() throws UnavailableException;

	// self.mainWsdlURL = "file:/c:/impl/test6/wsdl/TestService6.wsdl"
	protected URL getDocumentURL(String requestParameter) throws UnavailableException {
		// Example: requestParameter "xsd/Types.xsd" resolves to
		// "file:/c:/impl/test6/wsdl/xsd/Types.xsd".
		if (mainWsdlURL == null) {
			notFound();
		}
		String wsdlFileURL = mainWsdlURL.toString();
		//prefix = "file:/c:/impl/test6/wsdl"
		String prefix = wsdlFileURL.substring(0,wsdlFileURL.lastIndexOf("/"));
		try {
			String contextRoot = null;
			// The context root is fetched only for parameters that climb with "../", the only case
			// in which fullPath checks it.
			if (requestParameter.startsWith("../"))
				contextRoot = getContextRoot();
			
			return new URL(fullPath(contextRoot, prefix, requestParameter));
		} catch (MalformedURLException e) {
			logger.log(Level.SEVERE, "Exception caught", e);
			notFound();
		}
		// Reached only if notFound returns without throwing.
		return null;
	}

	abstract String getContextRoot() throws MalformedURLException;

	/**
	 * Each leading "../" drops one directory from dir. Example: "../xsd/a.xsd" against
	 * "file:/c:/impl/test6/wsdl" gives "file:/c:/impl/test6/xsd/a.xsd". A dir with no slash left,
	 * or a bare "../", is reported through notFound.
	 */
	String fullPath(String contextRoot, String parentPath, String relativePath) throws UnavailableException {
		//self = "file:/c:/impl/test6/wsdl"
		String dir = parentPath;
		String path = relativePath;
		while (path.startsWith("../")) {
			if (dir.indexOf("/") == -1 || path.length()==3) {
				notFound(relativePath);
			}
			dir = dir.substring(0, dir.lastIndexOf("/"));
			path = path.substring(3, path.length());
		}
		// Any "../" segments embedded deeper in the path are collapsed here.
		String fulPath = BaseWSDLLocator.removeEmbeddedDotDots(dir +"/"+path);
		// A file result reached through "../" must still lie under the context root.
		if (relativePath.startsWith("../") && !fulPath.startsWith(contextRoot) && fulPath.startsWith("file")) {
			// for URL like  http://host:port/versioned/contextRoot/endpointName/../../relativePath URL which goes 
			// outside the context root
			notFound(relativePath);
		}
		return fulPath;
	}	
	
	/**
	 * When mappings are configured, the stream is first sought through MDS; if none is found, the
	 * URL itself is opened. The schema's locations are rewritten with no parent mapping. A null
	 * writer means rewriting only, with no output.
	 */
	protected void writeSchema(String requestParameter, OutputStreamWriter os) throws UnavailableException {
		InputStream is = null;
		SchemaFileMapping schemaFileMapping = null;
		try {
			URL url = getDocumentURL(requestParameter);
			if (url != null)  {
				if (schemaFileMappings != null) {
					is = MDSUtils.getMDSStream(requestParameter, null, false);
				}
				if (is == null) {
					schemaFileMapping = null;
					is = url.openStream();
				}
			}
			SchemaSchemaElement schema = SchemaWalker.readSchema(is);

			processSchemaLocation(schema, schemaFileMapping, requestParameter);
			if (os != null) {
				writeSchema(os, schema);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception caught", e);
			notFound();
		} finally {
			// The stream is always closed, and errors on close are ignored.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}

	}

	/**
	 * Also closes the writer, so nothing can be written to it afterwards.
	 */
	private void writeSchema(OutputStreamWriter os, SchemaSchemaElement schema) throws IOException {
		os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		XMLWriter xmlWriter = new XMLWriter(os);
		xmlWriter.domElement(schema.getDOMElement());
		xmlWriter.flush();
		os.close();
	}
	
	/**
	 * - creates list of imported schemas
	 * list of nested imports i.e imports imported by imported wsdl etc
	 * - displays list on a very simple html page
	 *
	 * - all data creation is done within a callback implementation 
	 */
	protected void writeSchemaList(final Definition wsdl, final boolean recursive,
			final OutputStreamWriter os, final HttpServletRequest req)
			throws UnavailableException, IOException {

		// The sets drop duplicate URLs; the page lists them in HashSet order, not in the order
		// found.
		final Set<String> schemaUrls = new HashSet<String>();
		final Set<String> wsdlUrls = new HashSet<String>();
		final Set<String> errors = new HashSet<String>();

		final boolean finalRecursive = recursive;
		Locale locale = req.getLocale();
		if (locale == null) {
			locale = Locale.getDefault();
		}
		// The header is flushed before the slow collection so the "generating" notice shows; the
		// body's onLoad erases it once the page completes.
		writeSchemaListHeader(req, locale, os);

		final WSDLImportProcessCallback callback = new WSDLImportProcessCallback() {
			public void doCallback(String importUri, ImportType importType, Object importElement) {
				if (ImportType.SCHEMA.equals(importType)) {
					schemaUrls.add(importUri);
				} else if (ImportType.WSDL.equals(importType)) {
					// add() returns false for a URL already seen, so each imported WSDL is
					// descended into at most once, which also stops cyclic imports. The callback
					// passes itself, so nested results land in the same sets.
					if (wsdlUrls.add(importUri) && finalRecursive) {
						Import wsdlImport = (Import) importElement;
						Definition d = wsdlImport.getDefinition();
						try {
							if (d != null) {
								process(d, null, this);
							}
						} catch (UnavailableException e) {
							// A failing nested import is recorded and shown on the page instead of
							// aborting it.
							errors.add("Failed to process imports for " + importUri + ": " + e.getMessage());
						}
					}
				}
			}
		};
				
		if (recursive) {
			final EntityResolver resolver = new EntityResolver() {
				
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					InputSource inputSource = null;
					try {
						// Relative system IDs become ?XSD= URLs against the request address before
						// the lookup; a location that raises UnavailableException yields a null
						// entity.
						String location = processLocation(systemId, null, null);
						inputSource = getLocalEntity(location);
					} catch (UnavailableException ex) {
						// unresolvable locations yield no entity
					}
					return inputSource;
				}
				
				// Null and whitespace-only names count as empty.
				private boolean isEmpty(String msg) {
					boolean empty = true;
						if (msg != null && msg.trim().length() != 0)
							empty = false;
					return empty;
				}
				
				private InputSource getLocalEntity(String entityName) {
					InputSource retVal = null;
					if (!isEmpty(entityName)) {
						try {
							// A readable local file wins. Otherwise the name is tried as a URL,
							// and only the file and http protocols are opened.
							File file = new File(entityName);
							if (file.canRead()) {
								final FileInputStream stream = new FileInputStream(file);
								retVal = new InputSource(stream);
							} else {
								// entityName could be URL
								final URL url = new URL(entityName);
								final String protocol = url.getProtocol();
								if (protocol.equals("file") || protocol.equals("http")) {
									retVal = new InputSource(url.openStream());
								}
							}
						} catch (Exception exc) {
							System.out.println("exception");
						} 
						// Falls back to the classpath when neither the file nor the URL produced a
						// source, including after an exception.
						if (retVal == null)
							retVal = getClasspathEntity(entityName);
					}
					return retVal;
				}

				// Retrieves entities on current classpath.
				private InputSource getClasspathEntity(String entityName) {
					InputSource retVal = null;
					InputStream inputStream = null;
					if (entityName != null) {
						// Tried in order: the thread's context loader, the loader of this resolver
						// class, then the system loader. No lookup happens when the context loader
						// is null.
						final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
						if (classLoader != null) {
							inputStream = classLoader.getResourceAsStream(entityName);
							if (inputStream == null) {
								inputStream = getClass().getClassLoader().getResourceAsStream(entityName);
								if (inputStream == null) {
									inputStream = ClassLoader.getSystemResourceAsStream(entityName);
								}
							}
						}
						if (inputStream != null) {
							retVal = new InputSource(inputStream);
						}
					}
					return retVal;
				}
				
			};
			
			// Gathers every schema reachable from the WSDL through the resolver. Each schema then
			// reports its imports and includes to the callback.
			final SchemaCollection sc = SchemaCollection.collectSchemas(wsdl, 
					null,
					resolver,
					null, false);
			
			@SuppressWarnings("rawtypes")
			final Iterator allSchemas = sc.getAllSchemaElements();
			
			while(allSchemas.hasNext()) {
				final SchemaSchemaElement schemaElmnt = (SchemaSchemaElement)allSchemas.next();
				processSchemaLocation(schemaElmnt, null, null, callback);
			}
			// The WSDL is walked afterwards for its wsdl:import entries; inline schemas may be
			// reported again, which the sets absorb.
			process(wsdl, null, callback);
		} else {
			process(wsdl, null, callback);
		}

		//writes output - links
		os.write("<h3>"+I18nUtil.getString("LABEL_XSDLIST_BASE_WSDL_URL", locale)+"</h3>");
		// The main WSDL is always listed first, as a fixed link.
		String baseWsdlUrl = requestAddress+"?WSDL";
		os.write("<ul><li><a href=\"" + baseWsdlUrl + "\">" + baseWsdlUrl + "</a></ul></li>");
		writeCollapsibleList(
				I18nUtil.getString("LABEL_XSDLIST_IMPORTED_WSDL_URLS", locale),
				wsdlUrls, os, "wsdlUrls", "wsdl_expander");
			
		writeCollapsibleList(
				I18nUtil.getString("LABEL_XSDLIST_IMPORTED_SCHEMA_URLS", locale),
				schemaUrls, os, "schemaUrls", "schema_expander");		
		
		// The errors section is written only when some nested import failed.
		if (errors.size() > 0) {
			writeCollapsibleList(
					I18nUtil.getString("LABEL_XSDLIST_ERRORS", locale),
					errors, os, "errors", "error_expander");				
		}		
		os.write("</body></html>");
		os.flush();
	}

	/**
	 * Writes the test page's resolved stylesheet, plus the script used by the collapsible lists
	 * and the onLoad handler.
	 */
	private void writeSchemaListHeader(HttpServletRequest req, Locale locale,
			OutputStreamWriter os) throws IOException {
		os.write("<html><head>");
		String testPageUrl = MddsJsTestPage.getTestPageURL(req, MddsJsTestPage.getRequestURI(req));
		String css = MddsJsTestPage.getResolvedStyleSheet(testPageUrl);
		os.write(css);
		os.write("<script type=\"text/javascript\">");
		os.write("function toggleExpand(id, expanderId){\n" + 
				"  var fld = document.getElementById(id);\n" + 
				"  var expanderElem = document.getElementById(expanderId);\n" + 
				"  if (fld.style.display == \"none\") {\n" + 
				"    fld.style.display = \"\";\n" + 
				"    expanderElem.className =  \"expander-open\" ;\n" + 
				"  } else {\n" + 
				"    fld.style.display = \"none\";\n" + 
				"    expanderElem.className =  \"expander-closed\";\n" + 
				"  }\n" + 
				"}\n");	
		
		os.write("function eraseDivContents(divName) {\n"+ 
				"  var div = document.getElementById(divName);"+ 
				"  div.innerHTML = \"\";" + 
				"}\n");
		os.write("</script>");
		os.write("</head><body onLoad=\"eraseDivContents('generatingList')\">");
		os.write("<div id=\"generatingList\"><h3>" + I18nUtil.getString("LABEL_XSDLIST_GENERATING_LIST", locale) + "</h3></div>");
		os.flush();
	}
	
	/**
	 * Each list starts expanded; the expander link calls toggleExpand with the div's id to hide or
	 * show it.
	 */
	private void writeCollapsibleList(String title, Set<String> links,
			OutputStreamWriter os, String id, String expanderId) throws IOException {
		os.write("<h3>");
		os.write("<span><a class=\"expander-open\" id=\"" + expanderId + "\" href=\"javascript:toggleExpand('" + id + "','" + expanderId + "')\"><span class=\"alt\">---</span></a></span>\n");
		os.write(title);
		os.write("</h3>");
		os.write("<div id=\"" + id + "\">");
		os.write("<ul>");
		for (String aLink : links) {
			os.write("<li><a href=\"" + aLink + "\">" + aLink + "</a></li>");
		};
		os.write("</ul>");
		os.write("</div>");
	}

	/**
	 * The path becomes the exception message.
	 */
	protected void notFound(String path) throws UnavailableException {
		throw new UnavailableException(path);
	}

	/**
	 * Resolves relativePath against the directory of parentPath. Example: "a/b/c.xsd" with
	 * "../../d.xsd" trims the parent to "a/b" and then "a"; the second "../" finds no slash, so
	 * parent becomes null and "d.xsd" is returned. Further leading "../" are kept once parent is
	 * null.
	 */
	static String relativePath(String parentPath, String relativePath) throws UnavailableException {
		if (parentPath == null || "".equals(parentPath) || parentPath.lastIndexOf("/") == -1) {
			return relativePath;
		}
        String parent = parentPath.substring(0, parentPath.lastIndexOf("/"));
        String path = relativePath;
        while (path.startsWith("../") && parent != null) {
            if (parent.lastIndexOf("/") == -1)
                parent = null;
            else
                parent = parent.substring(0, parent.lastIndexOf("/"));
            path = path.substring(3, path.length());
        }
        if (parent == null)
            return path;
        else
            return parent + "/" + path;

	}

	static boolean isRelativePath(String path) {
		if (path == null || path.length()==0)
			return false;

		return (path.indexOf(":/") == -1);
	}
	
	/**
	 * Base for the per-location callback; its doCallback does nothing unless overridden.
	 */
	private static class WSDLImportProcessCallback {
		public enum ImportType {WSDL, SCHEMA};
		public void doCallback(String importUri, ImportType importType, Object importElement){
		};
	}

}
