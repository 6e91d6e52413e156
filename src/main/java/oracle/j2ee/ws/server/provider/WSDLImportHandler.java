/*
 * Writes a WSDL or schema document that a main WSDL imports, chosen from the current request's
 * query and parameter, and sends it as XML to the given writer. The constructors chain to one that
 * passes the request address and schema mappings to WSDLImportHandlerBase. Public methods read the
 * request parameter through ProviderWSDLHandler and hand it to the matching base method.
 * writeDocument picks one of three outputs: an imported or non-main WSDL, a schema list, or a
 * single schema.
 */
package oracle.j2ee.ws.server.provider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;

import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.webservices.portability.DeploymentAdapter;

/**
 * Import handler that writes imported WSDL and schema documents
 * for a servlet request.
 */
public class WSDLImportHandler extends WSDLImportHandlerBase {
    /**
     * Output for every written document; writeWSDL closes it after writing one WSDL.
     */
    private OutputStreamWriter writer;
    private HttpServletRequest request;
    private ServletContext servletContext;
    private WSDLFactory wsdlFactory;

    public WSDLImportHandler(ServletContext servletContext,
                             WSDLFactory wsdlFactory, URL mainWsdlURL,
                             OutputStreamWriter writer,
                             HttpServletRequest request) {
        this(servletContext, wsdlFactory, mainWsdlURL, writer, request, null);
    }

    public WSDLImportHandler(ServletContext servletContext,
                             WSDLFactory wsdlFactory, URL mainWsdlURL,
                             OutputStreamWriter writer,
                             HttpServletRequest request,
                             ImportLocationProcessor importLocationProcessor) {
        // Casting null to List selects the List constructor, which leaves the schema mappings
        // unset.
        this(servletContext, wsdlFactory, mainWsdlURL, writer, request,
             importLocationProcessor, (List<SchemaFileMapping>)null);
    }
    protected WSDLImportHandler(ServletContext servletContext,
                             WSDLFactory wsdlFactory, URL mainWsdlURL,
                             OutputStreamWriter writer,
                             HttpServletRequest request,
                             ImportLocationProcessor importLocationProcessor,
                             Map<String, SchemaFileMapping> schemaFileMappings) {
        
        // The request address passed to the base is null when there is no request; the field is
        // also assigned below.
        super((request == null)?null:ProviderWSDLHandler.getRequestAddress(request), 
                mainWsdlURL, importLocationProcessor, schemaFileMappings);
        
        this.wsdlFactory = wsdlFactory;
        this.servletContext = servletContext;
        this.writer = writer;
        this.request = request;

        if (request != null) {
            this.requestAddress = ProviderWSDLHandler.getRequestAddress(request);
        }
        
        // Also runs with null when reached from the List constructor, which calls it again once
        // its own map is built.
        setReverseSchemaFileMappings(schemaFileMappings);
    }
    
    public WSDLImportHandler(ServletContext servletContext,
                             WSDLFactory wsdlFactory, URL mainWsdlURL,
                             OutputStreamWriter writer,
                             HttpServletRequest request,
                             ImportLocationProcessor importLocationProcessor,
                             List<SchemaFileMapping> schemaFileMappings) {
        this(servletContext, wsdlFactory, mainWsdlURL, writer, request,
             importLocationProcessor, (Map<String, SchemaFileMapping>)null);
        if (schemaFileMappings != null) {
            // Keyed by advertised name; for duplicate advertised names the later entry replaces
            // the earlier one.
            this.schemaFileMappings = new HashMap<String, SchemaFileMapping>();
            for (SchemaFileMapping sfm : schemaFileMappings) {
                this.schemaFileMappings.put(sfm.getAdvertisedName(), sfm);
            }
        }

        setReverseSchemaFileMappings(this.schemaFileMappings);
    }
    

    protected void processSchemaLocation(SchemaSchemaElement schemaElement,
                                         SchemaFileMapping parentSchemaFileMapping) throws UnavailableException {
        super.processSchemaLocation(schemaElement, parentSchemaFileMapping, ProviderWSDLHandler.getParameter(request));
    }

    public void process(Definition wsdlDefinition) throws UnavailableException {
        super.process(wsdlDefinition, ProviderWSDLHandler.getParameter(request));
   }

    public void writeDocument(Definition definition) throws UnavailableException {
       // The request must carry a query string, because writeDocument calls toUpperCase on it.
       String query = request.getQueryString();
       String parameter = ProviderWSDLHandler.getParameter(request);
       writeDocument(definition, query, parameter);
    }

    protected URL getDocumentURL() throws UnavailableException { 
       return super.getDocumentURL(
               ProviderWSDLHandler.getParameter(request));
    }
    
    protected void writeSchema() throws UnavailableException{
       super.writeSchema(ProviderWSDLHandler.getParameter(request), writer);
    }

    protected void writeSchema(String location) throws UnavailableException{
        super.writeSchema(location, writer);
    }
    
    private void writeSchemaList(Definition wsdl, Locale locale)
        throws UnavailableException {
        try {
            // Whether the list is deep follows the request; an IOException becomes an
            // UnavailableException with the same message.
            super.writeSchemaList(wsdl, ProviderWSDLHandler.isDeepSchemaListRequest(request), writer, request);
        } catch (IOException e) {
            throw new UnavailableException(e.getMessage());
        }
    }
    
    private void writeWSDL(Definition definition) 
        throws UnavailableException {
        try {
            // Processed with the request parameter before the document is written.
            process(definition);
            // This local writer shadows the field; this.writer is the output stream the XML goes
            // to.
            WSDLWriter writer = wsdlFactory.newWSDLWriter();
            this.writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
            writer.writeWSDL(definition, this.writer);
            // Closing the writer here means one handler writes one WSDL.
            this.writer.close();
        } catch (Exception e) {
           // Any failure is logged and turned into notFound for the request address.
           logger.log(Level.SEVERE, "Exception caught", e); 
            notFound();
        }
    }
    
    public void writeDocument(Definition definition, String query, String parameter)
        throws UnavailableException {
        // Case-insensitive, so a query starting with wsdl or WSDL both select a WSDL.
        if (query.toUpperCase().startsWith("WSDL")) {
            // First looks for an import of this definition that matches the parameter and already
            // has its definition loaded.
            Import importElem = WSDLUtils.getWsdlImport(definition, parameter);
            if (importElem != null && importElem.getDefinition() != null) {
                writeWSDL(importElem.getDefinition());
            } else {
                try {
                    // parameter is a non-main wsdl file
                    URL documentURL = getDocumentURL();
                    // Otherwise the document is loaded from the URL the base class derives from
                    // the request parameter.
                    writeWSDL(WSDLUtils.getWSDLDefinition(documentURL));
                } catch (Exception e) {
                   logger.log(Level.SEVERE, "Exception caught", e); 
                    notFound();
                }
            }
        } else if (ProviderWSDLHandler.isSchemaListRequest(request)) {
            writeSchemaList(definition, request.getLocale());
        } else {
            writeSchema();
        }
 
    }    
    
    protected void notFound() throws UnavailableException {
        notFound(requestAddress + "?" + request.getQueryString());
    }

    protected String getContextRoot() throws MalformedURLException {
        DeploymentAdapter da =
            PlatformAdapterManager.getInstance().getDeploymentAdapter();
        URL contextRootURL = null;

        String ejbCxt = servletContext.getInitParameter("oracle.j2ee.ws.deployment.descriptor");
		File webinfDir = da.getDeploymentFile(servletContext,
										  "WEB-INF");
		String webinf = (webinfDir == null) ? null : webinfDir.getAbsolutePath();
    	// With the descriptor init parameter set and no WEB-INF directory, the descriptor path is
    	// the root; otherwise it is the directory holding WEB-INF, e.g. /deploy/app/WEB-INF gives
    	// file:/deploy/app/.
    	if (ejbCxt!=null && webinf==null) {
			contextRootURL = new File(ejbCxt).toURL();
		}
		else {
			File deployment = new File(webinf).getParentFile();
			contextRootURL = deployment.toURL();
		}
		return contextRootURL.toString();
    }

}
