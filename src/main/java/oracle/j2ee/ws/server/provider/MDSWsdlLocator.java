/*
 * Resolves a base WSDL and the documents it imports to readable input. It tries MDS first, but
 * only when schema mappings are given, then a file under the WSDL directory, then the location as
 * a URL. The constructor opens the base WSDL at once. getURLAndPath maps slash-leading paths onto
 * the WSDL directory before the inherited resolution.
 */
package oracle.j2ee.ws.server.provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.schema.MDSUtils;
import oracle.j2ee.ws.common.wsdl.BaseWSDLLocator;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.wsdl.xml.ImportResolver;

import org.xml.sax.InputSource;

/** Extension of BaseWSDLLocator to provide MDS file support.
*/

public class MDSWsdlLocator extends BaseWSDLLocator {

    boolean debug = false;

    List<SchemaFileMapping> schemaFileMappings;

    private File wsdlDir;
    
    private static Logger traceLogger = TraceLogger.getLogger(MDSWsdlLocator.class);

    public MDSWsdlLocator(String baseWsdl, List<SchemaFileMapping> schemaFileMappings, File wsdlDir) {
        this.baseUri = baseWsdl;
        baseUriPath = getBaseUriFromPath(baseWsdl);
        this.schemaFileMappings = schemaFileMappings;
        this.wsdlDir = wsdlDir;
        // getInputSource reads schemaFileMappings and wsdlDir, so both must be assigned before
        // this call.
        this.baseInputSource = getInputSource(baseWsdl);
    }
    
    @Override
    public ImportResolver.URLAndPath getURLAndPath(String url, ImportResolver.URLAndPath parent) {
        //first check if it is an absolute path under the wsdl directory
        if (url != null && url.startsWith("/")) {
            // For example, "/types.xsd" under wsdlDir /app/wsdl becomes /app/wsdl/types.xsd, while
            // the slash-leading string is kept as the path.
            File f = new File(wsdlDir, url);
            if (f.exists()) {
                try {
                    return new ImportResolver.URLAndPath(f.toURL(), url);
                } catch (MalformedURLException e) {
                    // On failure the method falls through to the inherited resolution below.
                    e.printStackTrace();
                }
            }
        }
        //try regular resolution
        return super.getURLAndPath(url, parent);
    }
    
    protected InputSource getInputSource(String importLocation) {
        debugLog("MDSWsdlLocator.getInputSource called for " + importLocation);
        InputStream inputStream = null;

        // Only whether the list is null matters here; its entries are not read.
        if (schemaFileMappings != null) {
            inputStream = MDSUtils.getMDSStream(importLocation, classLoader, false);
        }
       if (inputStream == null) {
            File f = new File(wsdlDir, importLocation);
            if (f.exists()) {
                try {
                    inputStream = new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    traceLogger.warning(e.getMessage());
                }
            }
        }
        // If the URL also fails, the stream stays null and an InputSource without a stream is
        // still returned.
        if (inputStream == null) {
            try {
                URL url = new URL(importLocation);
                inputStream = url.openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        InputSource inputSource;
        inputSource = new InputSource(inputStream);
        inputSource.setSystemId(importLocation);
        // Remembers the location just resolved in lastImportUri.
        lastImportUri = inputSource.getSystemId();
        return inputSource;
    }
    private void debugLog(String message) {
        // The debug flag adds console output; the fine-level trace log is written either way.
        if (debug) System.out.println(message);
        traceLogger.fine(message);
    }
}
