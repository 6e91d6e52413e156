/*
 * Prepares a web service's deployed WSDL by rewriting each endpoint's address in it, by copying
 * relatively imported WSDL and schema files out of a component's naming context into the local
 * WSDL directory, and by later rewriting import locations. setWebService or setServiceRef must run
 * first, because they fill the file, directory, root URL and context fields that the other methods
 * read. copyImports walks imports recursively and flags any import whose location starts with
 * "..". When a web service is set, it also records a WsdlImportProcessor for each file it walks.
 * downloadImports and updateImports then act on those processors and that flag.
 * updateWsdlEndpointAddress builds an XSLT stylesheet in memory with one parameter per endpoint
 * and transforms the WSDL through it.
 */
package oracle.j2ee.ws.server.codegen;

import com.evermind.naming.ContextUtils;
import com.evermind.server.J2EEComponent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.wsdl.Import;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPWSDLConstants;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.deployment.WsUtil;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement;

/**
 * State accumulates across calls: copiedImportFiles and moveWsdlsAndImports are never cleared by
 * the setters, and only setWebService resets importProcessors.
 */
public class FinalWsdlGenerator {

    private static final Logger s_logger =
        TraceLogger.getLogger(FinalWsdlGenerator.class);

    /**
     * Directory where the rewritten WSDL is written as a temporary file before it replaces the
     * original.
     */
    private File outputDir;
    /**
     * Main WSDL; copyImports and copy measure nested import directories from its parent directory.
     */
    private File wsdlFile;
    /**
     * Component whose naming context supplies the bytes of relative imports, read in copy.
     */
    private J2EEComponent sco;
    private List importProcessors = new ArrayList();
    /**
     * Canonical paths of files already passed to copyImports, so that shared or cyclic imports are
     * walked only once.
     */
    private Set copiedImportFiles = new HashSet();
    private String rootURLString;
    /**
     * Directory of the WSDL inside the module, '/'-separated; it prefixes the context lookups of
     * imports.
     */
    private String wsdlMetaLocn;
    /**
     * Base URL for relative imports, composed from the root URL by the endpoint chosen in
     * setWebService; set only when relative imports are resolved.
     */
    private URL relativeImportWsdlUrl;
    private WebService webService;
    /**
     * Set once any import location starts with ".."; it makes updateImports move those files below
     * dummy directories, and nothing resets it.
     */
    private boolean moveWsdlsAndImports = false;

    /**
     * Used when the descriptor lacks host, port or protocol.
     */
    static final String DEFAULT_ROOT_URL = "http://localhost:8888";
    /**
     * Prefix of the XSLT parameter names; the endpoint index is appended, giving
     * endpointAddressParam0, endpointAddressParam1 and so on.
     */
    private static final String ENDPOINT_ADDRESS_PARAM_NAME =
        "endpointAddressParam";
    /**
     * Directory names standing in for each "../" level in copyFile; the (i+1)th level uses index
     * i, so at most seven levels fit.
     */
    private static final String[] relDummyNames =
        { "a", "b", "c", "d", "e", "f", "g" };

    /**
     * Configures the generator for a service reference, taking the output directory and WSDL file
     * from the file part of the WSDL URL. Neither webService nor importProcessors is touched here,
     * so if no web service was set, copyImports records no processors.
     */
    void setServiceRef( ServiceReferenceDescriptor desc, J2EEComponent sco )
    {
        setFinalWsdlDir(new File(desc.getWsdlFileUrl().getFile()).getParentFile());
        setWsdlFile( new File(desc.getWsdlFileUrl().getFile()));
        // The parent of the URI path is the WSDL's directory within the module; separators become
        // '/' for context lookups.
        this.wsdlMetaLocn = new File(desc.getWsdlFileUri()).getParent().
                        replace(File.separatorChar, '/');
        this.sco = sco;
    }

    /**
     * Configures the generator for a deployed web service and resets importProcessors;
     * updateWsdlEndpointAddress and copyImports need the root URL and relative-import base
     * computed here.
     */
    public void setWebService(WebService webService) throws InstantiationException{
    
        this.webService = webService;
        this.sco = webService.getWebServicesDescriptor();

        setFinalWsdlDir(webService.getWsdlDir());
        setWsdlFile(webService.getWsdlFileAsFile());

        WebServicesDescriptor desc = webService.getWebServicesDescriptor();
        String host = desc.getHost();
        String port = desc.getPort();
        String protocol = desc.getProtocol();

        // All three values must be present; if any one is missing, the whole default root is used,
        // so host and port without a protocol still give DEFAULT_ROOT_URL.
        if ( host == null || port == null || protocol == null ) {

            rootURLString = DEFAULT_ROOT_URL;

        } else {

            rootURLString =
                new StringBuffer().append(protocol).append("://").append(host)
                    .append(":").append(port).toString();
        }
        // A malformed root URL surfaces as InstantiationException, which keeps only the message.
        if ( webService.getResolveRelativeImports() ) {
            try {
                WebServiceEndpoint endpointForImport =
                    webService.pickEndpointForRelativeImports();
                relativeImportWsdlUrl =
                        endpointForImport.composeRelativeImportAddress(new URL(rootURLString));
            } catch (MalformedURLException me) {
                throw new InstantiationException(me.getMessage());
            }
        }
        wsdlMetaLocn =
                new File(webService.getWsdlFileUri()).getParent().replace(File.separatorChar, '/');
        importProcessors = new ArrayList();
    }

    public void setWsdlFile( File wsdlFile )
    {
        this.wsdlFile = wsdlFile;
    }

    public void setFinalWsdlDir( File outputDir )
    {
        this.outputDir = outputDir;
    }

    public File getFinalWsdlDir()
    {
        return outputDir;
    }

    /**
     * Rewrites the address of every endpoint in the WSDL and replaces the WSDL file with the
     * result; setWebService must be called first. The numbering here must follow the same
     * iteration over getEndpoints as createTemplatesForEndpoint, because parameter N is read by
     * the N-th endpoint's template.
     */
    public void updateWsdlEndpointAddress() throws Exception  {

        OutputStream os = null;
        InputStream wsdlInputStream = null;
        try {

            String serviceName;

            // Without a service name, one is derived from the WSDL URI for the temp file prefix
            // and the log text; for example, "META-INF/x.wsdl" becomes "META-INF_x_wsdl".
            if ((serviceName = webService.getWebServiceName()) == null) {
                serviceName =
                        webService.getWsdlFileUri().replace('/', '_').replace('.', '_');
            }

            // Read and parse the original WSDL

            wsdlInputStream =
                    new BufferedInputStream(new FileInputStream(wsdlFile));
            Source XsltWsdlDocument = new StreamSource(wsdlInputStream);

            // Building the stylesheet checks the endpoints, so a missing WSDL port or service name
            // fails before any output file is created.
            Templates templates = createTemplatesForEndpoint();
            Transformer transformer = templates.newTransformer();

            Collection endpoints =
                webService.getEndpoints();

            URL rootURL = new URL(rootURLString); 

            // Parameters are numbered per endpoint.
            int endpointNum = 0;
      
            // Compute the end point addresses and store them in
            // XSLT parameters.
            
            Iterator iter = endpoints.iterator();
            while ( iter.hasNext() ) {

                WebServiceEndpoint next = (WebServiceEndpoint) iter.next();
                // A missing address URI is only logged, and processing continues.
                if ( !next.hasEndpointAddressUri() ) {
                    s_logger.fine("The address URI is not set for the service '"
                                  + serviceName + "' endpoint "
                                  + next.getEndpointName() + ", using default.");
                }

                String actualAddress = null;

                // With no publish URL and no website tag, the address is the literal
                // ${oracle.scheme.host.port.and.context} placeholder followed by the endpoint's
                // sub-context URI, not a composed absolute URL. Otherwise the full address is
                // composed from rootURL.
                if (webService.getWsdlPublishURL() == null 
                    && (webService.getWebServicesDescriptor() == null 
                        || !webService.getWebServicesDescriptor().isWebsiteTagDefined())) {

                    next.composeEndpointAddress(rootURL).toExternalForm();
                
                    actualAddress = "${oracle.scheme.host.port.and.context}"
                        + next.getEndpointAddressSubContextUri();

                } else {                
                    actualAddress
                        = next.composeEndpointAddress(rootURL).toExternalForm();
                }         

                // The name matches the xsl:param written for the same index in
                // createTemplatesForEndpoint.
                transformer.setParameter(ENDPOINT_ADDRESS_PARAM_NAME + endpointNum,
                                         actualAddress);

                endpointNum++;
            }

            // File.createTempFile rejects prefixes shorter than three characters, so short names
            // get "__" prepended; "ws" becomes "__ws".
            File finalWsdlFile =
                    File.createTempFile((serviceName.length() < 3 ? ("__" +
                                                                     serviceName) :
                                         serviceName), ".wsdl", outputDir);
            os = new BufferedOutputStream(new FileOutputStream(finalWsdlFile));

            transformer.transform(XsltWsdlDocument, new StreamResult(os));

            // The streams are closed before the delete and rename below, which can fail on some
            // platforms while the files are still open.
            os.flush();
            os.close();
            wsdlInputStream.close();

            // Overwrite with endpoint definition.
            File origWsdlFile =
                    new File(webService.getWsdlFileAsFile().getAbsolutePath());
            // If the original cannot be deleted, or the temp file cannot be renamed onto it, the
            // web service is pointed at the temp file, so the updated WSDL is used either way.
            boolean failed = false;
            if ( webService.getWsdlFileAsFile().delete() ) {
                if ( !finalWsdlFile.renameTo(origWsdlFile) ) {
                    failed = true;
                }
            } else {
                failed = true;
            }
            if ( failed ) {
                // the original could not be replaced, so use the temp file
                webService.setWsdlFile(finalWsdlFile);
            }
            s_logger.fine("The WSDL endpoint has been updated and the WSDL has been stored at " +
                      origWsdlFile.getAbsolutePath() + " for the '" +
                      serviceName + "' web service.");

        } catch (Exception e) {
            // Any failure, including one while building the stylesheet, is rethrown with the WSDL
            // path and the original exception as cause.
            e.printStackTrace();
            throw new Exception("[Error] Could not update end-point address for" +
                                ":" + wsdlFile.getAbsolutePath(), e);
        } finally {

            // This second close covers paths where an exception skipped the closes above; errors
            // here are swallowed so they do not hide the first one.
            try {

                if (os != null) {
                    os.close();
                }

                if (wsdlInputStream != null)
                    wsdlInputStream.close();

            } catch (Exception e) {}
        }

    }

    // Generates a XSLT which will parse through the WSDL. It inserts the
    // target address in the <port> element for the soap:address 
    private Templates createTemplatesForEndpoint() throws Exception {

        // Writes the stylesheet as UTF-8 text into memory and compiles it into Templates. Each
        // endpoint gets a parameter and a template that replaces its address, and everything else
        // passes through the identity template in mode "copy".
        Collection endpoints = webService.getEndpoints();
           
        // The namespace URIs bound to the soap and soap12 prefixes in the match patterns come from
        // the SOAP 1.1 and 1.2 binding constants.
        SOAPWSDLConstants soapwsdlConstants11 = SOAPWSDLConstants.getSOAPWSDLConstants(SOAPVersion.SOAP_11);
        SOAPWSDLConstants soapwsdlConstants12 = SOAPWSDLConstants.getSOAPWSDLConstants(SOAPVersion.SOAP_12); 

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");

        // LEGEND TO XSLT COMMANDS 
     
        // 1.  Copy all the document with void transform
        // 2.  Replace the address of the <wsdl:port> where
        //        @name = '<WebServiceEndpoint.getWsdlPort>'
        //     And parent is a <wsdl:service>  where
        //        @name = '<WebServiceEndpoint.getServiceName>'
        writer.write("<xsl:transform version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
                     + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\""
                     + " xmlns:soap=\"" + soapwsdlConstants11.getSOAPBindingNamespace() + "\"" 
                     + " xmlns:soap12=\"" + soapwsdlConstants12.getSOAPBindingNamespace()  +'\"'
                     + " xmlns:" + "jms"  + "=\"" + "http://www.oracle.com/technology/oracleas/wsdl/jms" + "\"" + ">\n" );

        // One param per endpoint, written before the
        // individual templates
        
        int endpointNum = 0;

        Iterator iter = endpoints.iterator();
        while ( iter.hasNext() ) {

            WebServiceEndpoint endpoint = (WebServiceEndpoint) iter.next();
            // Every endpoint needs a WSDL port, because the match pattern selects the port by
            // name.
            if ( !endpoint.hasWsdlPort() ) {
                throw new Exception("No WSDL port specified for endpoint "
                                    + endpoint.getEndpointName());
            }
            // A service name is optional only for "jms" implementors, whose pattern then matches
            // the port under any service.
            if ( !endpoint.hasServiceName()  && ! endpoint.getImplementorType().equals("jms")) {
                throw new Exception("Runtime settings error.  " +
                                    "Cannot find service name for endpoint " +
                                    endpoint.getEndpointName());
            }

            String actualAddressParam = ENDPOINT_ADDRESS_PARAM_NAME + endpointNum;
            // It is declared even when the template writes a literal value, which keeps the
            // indexes aligned with the parameters set in updateWsdlEndpointAddress.
            writer.write("<xsl:param name=\"" + actualAddressParam + "\"/>\n");

            // SOAP 1.2 endpoints match soap12:address; any other version matches soap:address.
            if (SOAPVersion.SOAP_12.equals(endpoint.getSoapVersion())) {
                writeReplaceAddressTemplate(writer, endpoint, actualAddressParam, 
                        "soap12");
            } else {
                writeReplaceAddressTemplate(writer, endpoint, actualAddressParam, "soap");
            }
     
            ++endpointNum;
        }
     
        // Add the identity copy template, using the "copy" mode
        writer.write("<xsl:template match=\"@*|node()\" mode=\"copy\">"
                     +"<xsl:copy><xsl:apply-templates select=\"@*\" mode=\"copy\"/>"
                     +"<xsl:apply-templates mode=\"copy\"/></xsl:copy></xsl:template>\n");
        writer.write("</xsl:transform>\n");
        // Closing flushes the writer's buffered bytes into bos before they are read.
        writer.close();
     
        byte[] stylesheet = bos.toByteArray();
     
        Source stylesheetSource =
            new StreamSource(new ByteArrayInputStream(stylesheet));
       
        TransformerFactory transformerFactory = TransformerFactory.newInstance();

        // Compiling to Templates lets updateWsdlEndpointAddress create a Transformer and set the
        // parameters on it.
        Templates templates = transformerFactory.newTemplates(stylesheetSource);

        return templates;
     
    }

    
    private void writeReplaceAddressTemplate(OutputStreamWriter writer,
                                            WebServiceEndpoint endpoint, String actualAddressParam,
                                            String soap)
        throws IOException    {
        // Applying the copy mode from the root is what makes the copy-mode templates run at all.
        writer.write("<xsl:template match=\"/\"><xsl:apply-templates mode=\"copy\"/></xsl:template>\n");
    
        // TO address
        if (endpoint.hasServiceName()) {
            // With a service name, the match also checks the definitions' target namespace and the
            // service's name; without one, a port of that name under any service matches.
            writer.write("<xsl:template match=\"wsdl:definitions[@targetNamespace='");
            writer.write(endpoint.getServiceName().getNamespaceURI());
            writer.write("']/wsdl:service[@name='");
            writer.write(endpoint.getServiceName().getLocalPart());
            writer.write("']/wsdl:port[@name='");
        } else {
            writer.write("<xsl:template match=\"wsdl:definitions/wsdl:service/wsdl:port[@name='");
        }
        writer.write(endpoint.getWsdlPort().getLocalPart());
        
        // A JNDI destination or connection factory name selects the JMS form: each
        // jms:propertyValue under the port's jms:address is replaced by one named
        // endpoint-location, and its value is the endpoint address URI written literally instead
        // of the parameter.
        if(endpoint.getJndiDestinationName() != null || endpoint.getJndiConnectionFactoryName() != null)
        {
            writer.write("']/jms:address/jms:propertyValue\" mode=\"copy\">");
            writer.write("<xsl:element name=\"jms:propertyValue\">");
            writer.write("<xsl:attribute name=\"name\">");
            writer.write("endpoint-location");
            writer.write("</xsl:attribute>");
            writer.write("<xsl:attribute name=\"type\">");
            writer.write("String");
            writer.write("</xsl:attribute>");
            writer.write("<xsl:attribute name=\"value\">" + endpoint.getEndpointAddressUri());
            writer.write("</xsl:attribute>");
            writer.write("</xsl:element>");
            writer.write("</xsl:template>" );
        }
        else
        {
            // In the SOAP form, the address element is rebuilt with only a location attribute
            // taken from the parameter, so the original address's other attributes and children
            // are not copied.
            writer.write("']/");
            writer.write(soap);
            writer.write(":address\" mode=\"copy\">");
            writer.write("<xsl:element name=\"");
            writer.write(soap);
            writer.write(":address\">");
            writer.write("<xsl:attribute name=\"location\">");
            writer.write("<xsl:value-of select=\"$" + actualAddressParam + "\"/>");
            writer.write("</xsl:attribute>");
            writer.write("</xsl:element>");
            writer.write("</xsl:template>");
        }
    }

    // copy the imported files from the sco context in a local dir

    public void copyImports( File wsdlFile ) throws InstantiationException
    {

        // Recursively copies every relative WSDL import, schema import and schema include
        // reachable from the given file into local directories beside it, reading each one from
        // the component's context. Call it first with the main WSDL. Any failure becomes an
        // InstantiationException that carries the message.
        try {
            final File wsdlFileDir = wsdlFile.getParentFile();
            // add returns false for a canonical path already seen, so a shared or circular import
            // is copied and parsed once.
            if ( !copiedImportFiles.add(wsdlFile.getCanonicalPath()) ) {
                return;
            }
            // The path of this file's directory below the main WSDL's directory; with the main
            // WSDL in /out/w and this file in /out/w/types, it is "/types", and it is empty for
            // the main WSDL. The file must lie under the main WSDL's directory.
            String relativeImportDir = 
                wsdlFileDir.getAbsolutePath().substring(this.wsdlFile.getParent().length());
            if ( relativeImportDir != null ) {
                relativeImportDir = relativeImportDir.replace(File.separatorChar, '/');
            }
            
            WsdlImportProcessor wsp = new WsdlImportProcessor( wsdlFile );
                
            
            if ( webService != null ) {
                if ( webService.getResolveRelativeImports() ) {
                    // The relative-import URL for this file is the service-wide base plus its
                    // subdirectory, such as the base followed by "/types".
                    wsp.setRelativeImportWsdlUrl(new URL(relativeImportWsdlUrl.toString() +
                                                         relativeImportDir));
                } 
                // With no web service set, the processor serves this walk only and is not kept for
                // downloadImports or updateImports.
                importProcessors.add(wsp);
            }
    
    
            if ( wsp.hasRelativeImports() ) {
    
                Iterator iter =
                    wsp.getRelativeWsdlImports().iterator();
                while ( iter.hasNext() ) {
                    final Import next = (Import) iter.next();
                    String importLocation = next.getLocationURI();
                    s_logger.fine("Copying WSDL import: " + importLocation);
                    // copy returns the local file, which is then walked for its own imports.
                    copyImports(copy(importLocation,wsdlFileDir));         
                }
    
                Iterator iter1 = wsp.getRelativeSchemaImports().iterator();
                while ( iter1.hasNext() ) {
                    ImportSchemaElement next =
                    (ImportSchemaElement) iter1.next();
                    String importLocation = next.getSchemaLocation();
                    s_logger.fine("Copying XML Schema import: " + importLocation);
                    copyImports(copy(importLocation,wsdlFileDir));
                }
    
                Iterator iter2 = wsp.getRelativeSchemaIncludes().iterator();
                while ( iter2.hasNext() ) {
                    IncludeSchemaElement next =
                    (IncludeSchemaElement) iter2.next();
                    String importLocation = next.getSchemaLocation();
                    s_logger.fine("Copying XML Schema import: " + importLocation);
                    copyImports(copy(importLocation,wsdlFileDir));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new InstantiationException("IO Error parsing imports in " +
                                             wsdlFile + " :  " +
                                             e.getMessage());
        }
    }

    // copy an import from the sco context into the given local directory.

    private File copy( final String importLocation,
                      final File copyLocn )
            throws IOException, InstantiationException {

        // Writes one import, named relative to copyLocn, from the component's context to disk and
        // returns the new file. The context directory is the WSDL's module directory plus
        // copyLocn's subdirectory, so "META-INF/wsdl" and "/types" give "META-INF/wsdl/types".
        String relativeImportDir = 
            copyLocn.getAbsolutePath().substring(this.wsdlFile.getParent().length());
        if ( relativeImportDir != null ) {
            relativeImportDir = relativeImportDir.replace(File.separatorChar, '/');
        }
        String wsdlMetaDir = wsdlMetaLocn + relativeImportDir; 
        File outputFile = new File(copyLocn,importLocation);
        File importRootDir = getImportRootDir();
        // A location whose canonical path falls outside the local directory for the context root
        // is refused before anything is read; when no such directory exists, the check is skipped.
        if ( importRootDir != null && !isInside(importRootDir, outputFile) ) {
            throw new IOException("Import location " + importLocation +
                                  " resolves outside of " +
                                  importRootDir.getAbsolutePath());
        }
          
        // The whole import is read into memory before the output file is opened, so a failed read
        // leaves no partial file.
        byte[] wsdlFileBytes =
            ContextUtils.readFromContext(sco.getContext(),
                                         getResolvedRelImortLocn(wsdlMetaDir,
                                                                 importLocation),
                                         false).getBytes();
        //  Make the directories
        
        File dir = outputFile.getParentFile();
        // Creates any missing directories, such as types/ for "types/t.xsd".
        if ( dir != null ) {        
            WsUtil.makeDirs(dir);
        }
        
        
        OutputStream os =
            new BufferedOutputStream(new FileOutputStream(outputFile));

        try {
                os.write(wsdlFileBytes);
        } catch (IOException io) {
                // Rethrown with the source and target names; the underlying message is replaced.
                throw new IOException("Error copying " + importLocation + " to " + 
                                    outputFile.getAbsolutePath());
        } finally {
            try { 
                if ( os != null ) {
                    os.close();
                }
            } catch (Exception e) { }
        }

        return outputFile;
    }

    // local directory that corresponds to the root of the sco context
    private File getImportRootDir() {
        // Climbs one parent for each segment of wsdlMetaLocn that is neither empty nor ".";
        // "META-INF/wsdl" with the WSDL in /tmp/app/META-INF/wsdl gives /tmp/app. Returns null if
        // the filesystem root is passed first.
        File root = new File(this.wsdlFile.getParent()).getAbsoluteFile();
        String[] segments = wsdlMetaLocn.split("/");
        for ( int i = 0; i < segments.length && root != null; i++ ) {
            if ( segments[i].length() > 0 && !segments[i].equals(".") ) {
                root = root.getParentFile();
            }
        }
        return root;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
     * separator stops a sibling prefix from matching, so /tmp/app does not contain /tmp/apple/x.
     */
    private static boolean isInside( File dir, File file ) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if ( !dirPath.endsWith(File.separator) ) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Maps an import location relative to wsdlMetaDir to a path in the component's context,
     * refusing locations that start with "/". A location starting with ".." drops one trailing
     * segment of wsdlMetaDir per "../" and sets moveWsdlsAndImports.
     */
    private String getResolvedRelImortLocn( final String wsdlMetaDir,
                                 final String importLocation) 
        throws IOException {
        StringBuffer finalLocn = new StringBuffer();
        String[] metaSplit; 
        if ( importLocation.startsWith("/") ) {
            throw new IOException(" relative import location can-not start with '/'");
        } else if ( !importLocation.startsWith("..") ) {
            finalLocn.append(wsdlMetaDir);
            finalLocn.append("/");
            finalLocn.append(importLocation);
        } else if ( importLocation.startsWith("..") ) {
            moveWsdlsAndImports = true;
            metaSplit= wsdlMetaDir.split("/");
            // For "../../common/t.xsd" under "META-INF/wsdl/types", lastIndexOf gives 3, so
            // last_pos is 6 and rels is (6+1)/3 = 2, leaving "META-INF/" plus "common/t.xsd".
            // Counting from the last "../" assumes all "../" parts lead the string.
            int last_pos = importLocation.lastIndexOf("../") + 3;
            int rels = (last_pos + 1)/3;
            String finalImport = importLocation.substring(last_pos);
            // If rels is at least the number of segments, nothing is appended and only the
            // remainder is returned.
            for ( int i=0; i<metaSplit.length - rels; i++) {
                finalLocn.append(metaSplit[i]);
                finalLocn.append("/");
            }
            finalLocn.append(finalImport);
        }
        return finalLocn.toString();
    }
    
    public void downloadImports() throws Exception
    {
        // For each processor recorded by copyImports, downloads external imports and then calls
        // updateExternalWsdlImport; this is skipped when the web service disables downloading
        // external imports.
        if (webService == null || webService.getDownloadExternalImports())
        {
        
            Iterator impIt = importProcessors.iterator();
            while ( impIt.hasNext() ) {
                WsdlImportProcessor wsImp = (WsdlImportProcessor)impIt.next();
                wsImp.downLoadExternalImports();
                wsImp.updateExternalWsdlImport();
            }
        }
    }

    public void updateImports() throws Exception {
        // Must follow copyImports, which sets moveWsdlsAndImports and fills importProcessors, and
        // needs a web service to be set. The web service's WSDL directory is set to the main
        // WSDL's directory after moving, or whenever the two differ.
        if ( moveWsdlsAndImports ) {
            manipulateWsdlLocation();
            webService.setWsdlDir(wsdlFile.getParentFile());
        } else if ( !webService.getWsdlDir().equals(wsdlFile.getParentFile()) ) {
             webService.setWsdlDir(wsdlFile.getParentFile());
        }
        // Relative imports are rewritten only when the web service resolves them, matching the
        // URLs given to the processors in copyImports.
        if ( webService.getResolveRelativeImports() ) {        
            Iterator impIt = importProcessors.iterator();
            while ( impIt.hasNext() ) {
                ((WsdlImportProcessor)impIt.next()).updateRelativeWsdlImport();
            }
        }
    }


    private void manipulateWsdlLocation() throws Exception {
        // Moves every "../" import of every recorded processor beneath the main WSDL's directory
        // through copyFile, then hands each processor a map from import element to new location.
        // The map is shared and keeps growing, so later processors also receive the earlier
        // entries.
        final File wsdlFileDir = wsdlFile.getParentFile();

        HashMap resolvedRelativeLocations = new HashMap();

        Iterator impIt = importProcessors.iterator();
        while ( impIt.hasNext() ) {
            WsdlImportProcessor wsp = (WsdlImportProcessor)impIt.next();
        
            if ( wsp.hasRelativeImports() ) {
            
                    Iterator iter =
                        wsp.getRelativeWsdlImports().iterator();
                    while ( iter.hasNext() ) {
                        final Import next = (Import) iter.next();
                        String importLocation = next.getLocationURI();
                        s_logger.fine("Copying WSDL import: " + importLocation);
                        resolvedRelativeLocations.put(next, copyFile(importLocation, wsdlFileDir));         
                    }
        
                    Iterator iter1 = wsp.getRelativeSchemaImports().iterator();
                    while ( iter1.hasNext() ) {
                        ImportSchemaElement next =
                        (ImportSchemaElement) iter1.next();
                        String importLocation = next.getSchemaLocation();
                        s_logger.fine("Copying XML Schema import: " + importLocation);
                        resolvedRelativeLocations.put(next, copyFile(importLocation, wsdlFileDir));
                    }

                    Iterator iter2 = wsp.getRelativeSchemaIncludes().iterator();
                    while ( iter2.hasNext() ) {
                        IncludeSchemaElement next =
                        (IncludeSchemaElement) iter2.next();
                        String importLocation = next.getSchemaLocation();
                        s_logger.fine("Copying XML Schema import: " + importLocation);
                        resolvedRelativeLocations.put(next, copyFile(importLocation, wsdlFileDir));
                    }
            
                    wsp.updateRelRelativeWsdlImport(resolvedRelativeLocations);
            }
        }
    }
    
    private String copyFile(String importLocation, File copyLocn) throws IOException {
        // Moves a parent-relative file below copyLocn, replacing each leading "../" with a dummy
        // directory, and returns the new relative location; any other location is returned
        // unchanged.
        if(!importLocation.startsWith("../")) {
            // no parent-relative location, so no need to do anything.
            return importLocation;
        }
        File inputFile = new File(copyLocn, importLocation);
        
        StringBuffer finalLocn = new StringBuffer();
        // "../../common/t.xsd" gives last_pos 6 and rels 2, which yields "a/b/common/t.xsd"; more
        // than seven levels throws ArrayIndexOutOfBoundsException.
        int last_pos = importLocation.lastIndexOf("../")+3;
        int rels = (last_pos + 1) / 3;

        for(int i=0;i<rels; i++) {
            finalLocn.append(relDummyNames[i]);
            finalLocn.append("/");
        }
        finalLocn.append(importLocation.substring(last_pos));

        // Move the file below dummy directories, one per "../" level.
        File outputFile = new File(copyLocn, finalLocn.toString());
        File dir = outputFile.getParentFile();
        if ( dir != null ) {        
            WsUtil.makeDirs(dir);
        }
        // When the rename succeeds, the file is moved rather than copied, so the old location no
        // longer holds it.
        inputFile.renameTo(outputFile);
        
        return finalLocn.toString();
    }
}
