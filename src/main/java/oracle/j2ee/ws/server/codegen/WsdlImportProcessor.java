/*
 * Finds the import and include references in one WSDL or XSD file, sorts them into relative and
 * external ones, and can download the external targets or rewrite their locations inside the file.
 * The constructor parses the file once and fills six sets: wsdl imports, schema imports and schema
 * includes, each split by whether the location contains a colon. Flags derived from these sets
 * gate the later steps. Rewriting builds an XSLT stylesheet from the sets, passes the new
 * locations in as numbered parameters, transforms the file into a temporary file beside it and
 * swaps that in for the original. Relative and external sets never share a location, so the
 * relative and external rewrites can run one after the other, each matching only the locations
 * recorded at construction.
 */
package oracle.j2ee.ws.server.codegen;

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
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.j2ee.ws.server.DeploymentMessages;
import oracle.j2ee.ws.server.deployment.WsUtil;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaWalker;

/** 
 * 
 * This class does the following :   
 *
 *   - find imports with relative locations
 *   - download the imports with external locations
 */
public class WsdlImportProcessor {


    /**
     * File parsed at construction; the later methods read it, rewrite it and use its directory for
     * downloads. Replacing it with setWsdlFile does not re-run the classification, so the sets
     * keep describing the first file.
     */
    private File wsdlFile;
    /**
     * Base prefix joined with '/' to each relative location or external file name when locations
     * are rewritten. It stays null until setRelativeImportWsdlUrl is called.
     */
    private URL relativeImportWsdlUrl;
    /**
     * Only stored and returned by its accessors in this class.
     */
    private String relativeLocn;
   
    /**
     * Holds javax.wsdl Import objects whose location contains no colon, filled by
     * classifyWSDLImports.
     */
    private Collection wsdlRelativeImports;
    /**
     * Holds ImportSchemaElement objects with a colon-free schemaLocation, taken from every schema
     * in the types section or from a standalone XSD.
     */
    private Collection schemaRelativeImports;
    
    /**
     * Same split as the relative sets: any location containing a colon, such as one with a scheme
     * prefix, lands here instead.
     */
    private Collection wsdlExternalImports;
    private Collection schemaExternalImports;
    
    /**
     * Include elements carry only a schemaLocation, so they are rewritten by location alone with
     * no namespace parameter.
     */
    private Collection schemaRelativeIncludes;   
    private Collection schemaExternalIncludes;
    
    /**
     * Stays false unless at least one of the six sets is non-empty after parsing.
     */
    private boolean hasImports;
    private boolean hasRelativeImports;
    private boolean hasExternalImports;
    
    /**
     * Prefixes for stylesheet parameter names. The position of an entry in its set is appended, so
     * the first wsdl import uses wsdlImportNamespaceParam0 and wsdlImportLocationParam0.
     */
    private final String WSDL_IMPORT_NAMESPACE_PARAM_NAME = "wsdlImportNamespaceParam";
    private static final String WSDL_IMPORT_LOCATION_PARAM_NAME = "wsdlImportLocationParam";
    private final String SCHEMA_IMPORT_NAMESPACE_PARAM_NAME = "schemaImportNamespaceParam";
    private static final String SCHEMA_IMPORT_LOCATION_PARAM_NAME = "schemaImportLocationParam";
    private static final String SCHEMA_INCLUDE_LOCATION_PARAM_NAME = "schemaIncludeLocationParam";
    
    /**
     * Parsing happens inside the constructor, so a file that cannot be read or parsed makes
     * construction fail with the reader's exception.
     */
    public WsdlImportProcessor(File wsdlFile) throws Exception {   
        this.wsdlFile = wsdlFile;

        // list of imports with relative locations - must be updated prior to instance generation
        wsdlRelativeImports = new HashSet();
        schemaRelativeImports = new HashSet();
        
        // list of imports with external locations - these can be downloaded to the same directory as the current wsdl / xsd
        wsdlExternalImports = new HashSet();
        schemaExternalImports = new HashSet();
        
        schemaRelativeIncludes = new HashSet();   
        schemaExternalIncludes = new HashSet();
    
        // The sets must be filled before the flags below are computed from them.
        parseImports();
    
        // hasImports is set to true only here or in the external branch below, so it is true
        // exactly when either category has an entry, and otherwise keeps its default false.
        if (wsdlRelativeImports.isEmpty() && schemaRelativeImports.isEmpty() && schemaRelativeIncludes.isEmpty()) {
          this.hasRelativeImports = false;
        }else {
          this.hasRelativeImports = true;
          this.hasImports = true;
        }

        if (wsdlExternalImports.isEmpty() && schemaExternalImports.isEmpty() && schemaExternalIncludes.isEmpty()) {
          this.hasExternalImports = false;
        }else {
          this.hasExternalImports = true;
          this.hasImports = true;
        }      

        // The toString summary reads both the flags and the sets, so it is logged only after both
        // are in place.
        DeploymentMessages.fineWSDLImportProcessor(this.toString());
       
  }
  
  public boolean hasImports() {
     return hasImports;
  }
  
  /**
   * Because hasImports is true whenever hasRelativeImports is, this returns the relative flag
   * computed in the constructor.
   */
  public boolean hasRelativeImports() throws Exception {
     if (this.hasImports()){
        return hasRelativeImports;
     }else{
        return false;
     }
  }
  
  public boolean hasExternalImports() throws Exception {
     if (this.hasImports()) {
        return hasExternalImports;
     }else{
        return false;
     }       
  }
  
  /**
   * Only the file used by later downloads and rewrites changes; the import sets still come from
   * the file given to the constructor.
   */
  public void setWsdlFile(File wsdlFile) {
     this.wsdlFile = wsdlFile;
  }
  
  public void setRelativeLocn(String relIm) {
     this.relativeLocn = relIm;
  }
    
  public String getRelativeLocn() {
     return relativeLocn;
  }
  
  /**
   * Returns the field itself, so changes a caller makes to this set show up in later rewrites.
   */
  public Collection getRelativeWsdlImports() {
     return this.wsdlRelativeImports;
  }
  
  public Collection getRelativeSchemaImports() {
     return this.schemaRelativeImports;
  }
  
  public Collection getRelativeSchemaIncludes() {
      return this.schemaRelativeIncludes;
  }

  /**
   * Must be called before updateRelativeWsdlImport or updateExternalWsdlImport, which both
   * dereference this URL; updateRelRelativeWsdlImport does not use it.
   */
  public void setRelativeImportWsdlUrl(URL relativeImportWsdlUrl){
     this.relativeImportWsdlUrl = relativeImportWsdlUrl;
  }

   public void doDownload(File downloadDir, Collection imports) throws MalformedURLException {

      // Logs the source and target paths, then hands the whole collection to WsUtil.download.
      DeploymentMessages.fineDownloadingWSDLImports(wsdlFile.getAbsolutePath(), downloadDir.getAbsolutePath()); 
      WsUtil.download(downloadDir, imports);
   }
    
    /**
    * now that we have identified the external wsdl and schema resources, 
    * download them to the same dir as the wsdlFile
    *
    */
   public void downLoadExternalImports() throws Exception {

      // External targets go to the directory holding wsdlFile, which is also where the rewritten
      // file is written.
      File downloadDir = wsdlFile.getParentFile();
     
      // Each category is downloaded separately and skipped when empty, so an empty set produces no
      // log line.
      if (!wsdlExternalImports.isEmpty()){      
         doDownload(downloadDir, wsdlExternalImports);
      }
      if (!schemaExternalImports.isEmpty()){
         doDownload(downloadDir, schemaExternalImports);
      } 
      if (!schemaExternalIncludes.isEmpty()) {
         doDownload(downloadDir, schemaExternalIncludes);
      } 
    
   }
    
    /**
     * update relative wsdl and schema imports
     *
     */
    public void updateRelativeWsdlImport() throws Exception {
       // The stream handles live outside the try so the finally block can close whatever was
       // opened when a step fails.
       InputStream wsdlInputStream = null;
       OutputStream outputStream = null;

       try{
          // When no relative import or include was found, the method does nothing and leaves the
          // file untouched.
          if (hasRelativeImports()) {
            
             wsdlInputStream = new BufferedInputStream(new FileInputStream(wsdlFile));
             Source XsltWsdlDocument = new StreamSource(wsdlInputStream);
        
             // Includes are passed as an empty set, so this method leaves xsd:include locations as
             // they are; updateRelRelativeWsdlImport rewrites those.
             Templates templates =
                 createTemplatesForImport(wsdlRelativeImports, schemaRelativeImports, Collections.EMPTY_SET);        
             Transformer transformer = templates.newTransformer();
            
            // try and set the wsdl imports
            
             int wsdlImportNum = 0;
             // Iterating the same unchanged set as createTemplatesForImport gives the same order,
             // so parameter index N belongs to the template generated for the Nth element.
             Iterator iter = wsdlRelativeImports.iterator();
             while(iter.hasNext()) {
                Import next = (Import) iter.next();
                transformer.setParameter(WSDL_IMPORT_NAMESPACE_PARAM_NAME + wsdlImportNum, next.getNamespaceURI());
                // The new location is the base URL, a slash and the original relative location:
                // for a base B and a location types.wsdl the result is B/types.wsdl. Building a
                // URL also makes a malformed result throw, which the catch below wraps.
                URL relativeUrl = new URL(relativeImportWsdlUrl.toString() + '/' + next.getLocationURI());
                transformer.setParameter(WSDL_IMPORT_LOCATION_PARAM_NAME + wsdlImportNum, relativeUrl.toString());
                wsdlImportNum++;
             }          
            
             // try and set the schema imports 
             int schemaImportNum = 0;
            
             Iterator iter1 = schemaRelativeImports.iterator();
             while(iter1.hasNext()) {
                ImportSchemaElement next = (ImportSchemaElement) iter1.next();
              
                // need to set both namespace and schemaLocation  
                transformer.setParameter(SCHEMA_IMPORT_NAMESPACE_PARAM_NAME + schemaImportNum, next.getNamespace());
                // Same joining as for wsdl imports but using schemaLocation. Here the URL object
                // itself, not its string, is passed as the parameter value.
                URL relativeUrl = new URL(relativeImportWsdlUrl.toString() + '/' + next.getSchemaLocation());
                transformer.setParameter(SCHEMA_IMPORT_LOCATION_PARAM_NAME + schemaImportNum, relativeUrl);
                schemaImportNum++;
              
             }     
          
        	  // write to a temp file next to the wsdl file
        	  File finalWsdlFile=File.createTempFile("temp",".wsdl",wsdlFile.getParentFile());
        	  outputStream = new BufferedOutputStream(new FileOutputStream(finalWsdlFile));

        	  transformer.transform(XsltWsdlDocument, new StreamResult(outputStream));
        	  // The input is closed before the delete, so the original is no longer held open when
        	  // it is removed. The output is flushed and closed so the temporary file is complete
        	  // before it is renamed.
        	  wsdlInputStream.close();
        	  outputStream.flush();
        	  outputStream.close();
        	  // A fresh File for the original path serves as the rename target, because wsdlFile
        	  // is about to be deleted.
        	  File origWsdlFile=new File(wsdlFile.getAbsolutePath());
        	  boolean failed=false;
        	  // Delete, then rename. If either step fails, the temporary file is kept as the
        	  // result and its path is the one logged, while wsdlFile still names the original
        	  // path.
        	  if(wsdlFile.delete()){
        		  if(!finalWsdlFile.renameTo(origWsdlFile))
        			  failed=true;
              }
        	  else{
        		  failed=true;
        	  }
              
        	  /**
               * There is a guarantee that original file will be the final file,
               * if the deletion and rename succeed, else the temp file becomes the
               * final file.
               */
        	  if(failed)
        		  origWsdlFile=finalWsdlFile;
            DeploymentMessages.fineResolvedRelativeWSDLImports(origWsdlFile.getAbsolutePath()); 
    
          }
       }catch (Exception e) {
          // Any failure, including an unset base URL or a malformed location, is logged and
          // rethrown wrapped with the wsdl file's path.
          DeploymentMessages.fineLogException(e);
          throw new Exception ("[Error] could not update imports in wsdl :" + wsdlFile.getAbsolutePath(), e);
       }finally {
           // On success these streams are already closed; closing here covers the failure path,
           // and a close error is only printed.
           if (wsdlInputStream!=null) {
              try {
                 wsdlInputStream.close();
              }catch (IOException io) {
                 io.printStackTrace();
              }
           }
           if (outputStream != null) {
              try {
                 outputStream.close();
              } catch (IOException io) {
                 io.printStackTrace();
              }
           }
        } 
     }
    /**
     * update relative embedded wsdl and schema imports and schema includes
     *
     */
    public void updateRelRelativeWsdlImport(HashMap resolvedLocations) throws Exception {
       // Same rewrite as updateRelativeWsdlImport, except that the new locations come from
       // resolvedLocations and schema includes are rewritten too. The map is keyed by the very
       // Import, ImportSchemaElement and IncludeSchemaElement objects held in the relative sets.
       InputStream wsdlInputStream = null;
       OutputStream outputStream = null;

       try{
          if (hasRelativeImports()) {
            
             wsdlInputStream = new BufferedInputStream(new FileInputStream(wsdlFile));
             Source XsltWsdlDocument = new StreamSource(wsdlInputStream);
        
             Templates templates =
                 createTemplatesForImport(wsdlRelativeImports, schemaRelativeImports, schemaRelativeIncludes);        
             Transformer transformer = templates.newTransformer();
            
            // try and set the wsdl imports
            
             int wsdlImportNum = 0;
             Iterator iter = wsdlRelativeImports.iterator();
             while(iter.hasNext()) {
                Import next = (Import) iter.next();
                transformer.setParameter(WSDL_IMPORT_NAMESPACE_PARAM_NAME + wsdlImportNum, next.getNamespaceURI());
                // wsdlImportNum starts with Zero.
                String relativeUri = (String)resolvedLocations.get(next);             
                
                // The value is looked up by the Import object itself and used as given, with no
                // base URL applied. The map therefore needs an entry for each object in
                // wsdlRelativeImports.
                transformer.setParameter(WSDL_IMPORT_LOCATION_PARAM_NAME + wsdlImportNum, relativeUri);
                wsdlImportNum++;
             }          
            
             // try and set the schema imports 
             int schemaImportNum = 0;
            
             Iterator iter1 = schemaRelativeImports.iterator();
             while(iter1.hasNext()) {
                ImportSchemaElement next = (ImportSchemaElement) iter1.next();
              
                // need to set both namespace and schemaLocation  
                transformer.setParameter(SCHEMA_IMPORT_NAMESPACE_PARAM_NAME + schemaImportNum, next.getNamespace());
                // Same lookup for schema imports, keyed by each ImportSchemaElement.
                String relativeUri = (String)resolvedLocations.get(next);             
                
                transformer.setParameter(SCHEMA_IMPORT_LOCATION_PARAM_NAME + schemaImportNum, relativeUri);                
                schemaImportNum++;
              
             }     

             // and the schema includes
             int schemaIncludeNum = 0;
             Iterator iter2 = schemaRelativeIncludes.iterator();
             while(iter2.hasNext()) {
                // Includes need only a location parameter; the map value is passed as it is,
                // without a cast to String.
                transformer.setParameter(SCHEMA_INCLUDE_LOCATION_PARAM_NAME + schemaIncludeNum, resolvedLocations.get(iter2.next()));
                schemaIncludeNum++;
             }
          
        	  // write to a temp file next to the wsdl file
        	  File finalWsdlFile=File.createTempFile("temp",".wsdl",wsdlFile.getParentFile());
        	  outputStream = new BufferedOutputStream(new FileOutputStream(finalWsdlFile));

        	  // Output handling matches updateRelativeWsdlImport: write a temporary file, delete
        	  // the original, rename, and fall back to the temporary file if either step fails.
        	  transformer.transform(XsltWsdlDocument, new StreamResult(outputStream));
        	  wsdlInputStream.close();
        	  outputStream.flush();
        	  outputStream.close();
        	  File origWsdlFile=new File(wsdlFile.getAbsolutePath());
        	  boolean failed=false;
        	  if(wsdlFile.delete()){
        		  if(!finalWsdlFile.renameTo(origWsdlFile))
        			  failed=true;
              }
        	  else{
        		  failed=true;
        	  }
              
        	  /**
               * There is a guarantee that original file will be the final file,
               * if the deletion and rename succeed, else the temp file becomes the
               * final file.
               */
        	  if(failed)
        		  origWsdlFile=finalWsdlFile;
            DeploymentMessages.fineResolvedRelativeWSDLImports(origWsdlFile.getAbsolutePath()); 
    
          }
       }catch (Exception e) {
          DeploymentMessages.fineLogException(e);
          throw new Exception ("[Error] could not update imports in wsdl :" + wsdlFile.getAbsolutePath(), e);
       }finally {
           if (wsdlInputStream!=null) {
              try {
                 wsdlInputStream.close();
              }catch (IOException io) {
                 io.printStackTrace();
              }
           }
           if (outputStream != null) {
              try {
                 outputStream.close();
              } catch (IOException io) {
                 io.printStackTrace();
              }
           }
        } 
     }

    
       /**
     * update external wsdl and schema imports
     *
     */
    public void updateExternalWsdlImport() throws Exception {
       InputStream wsdlInputStream = null;
       OutputStream outputStream = null;

       try{
          // Rewrites only external wsdl and schema imports. External includes are downloaded by
          // downLoadExternalImports but passed here as an empty set, so their locations stay
          // unchanged.
          if (hasExternalImports()) {           
            
             wsdlInputStream = new BufferedInputStream(new FileInputStream(wsdlFile));
             Source XsltWsdlDocument = new StreamSource(wsdlInputStream);
        
             Templates templates =
                 createTemplatesForImport(wsdlExternalImports, schemaExternalImports, Collections.EMPTY_SET);        
             Transformer transformer = templates.newTransformer();
            
            // try and set the wsdl imports
            
             int wsdlImportNum = 0;
             Iterator iter = wsdlExternalImports.iterator();
             while(iter.hasNext()) {
                Import next = (Import) iter.next();
                transformer.setParameter(WSDL_IMPORT_NAMESPACE_PARAM_NAME + wsdlImportNum, next.getNamespaceURI());
                // Only the last path segment of the external URL is kept: for a URL path of
                // /svc/types.wsdl the new value is the base URL, a slash and types.wsdl.
                // URL.getFile keeps any query part, so a query stays in that name. A colon-bearing
                // location that is not a valid URL throws MalformedURLException here.
                URL relativeUrl = new URL(relativeImportWsdlUrl.toString() + '/' + (new File((new URL(next.getLocationURI())).getFile())).getName());
                transformer.setParameter(WSDL_IMPORT_LOCATION_PARAM_NAME + wsdlImportNum, relativeUrl.toString());
                wsdlImportNum++;
             }          
            
             // try and set the schema imports 
             int schemaImportNum = 0;            
             Iterator iter1 = schemaExternalImports.iterator();
             while(iter1.hasNext()) {
                Import next = (Import) iter1.next();            
                // need to set both namespace and schemaLocation  
                transformer.setParameter(SCHEMA_IMPORT_NAMESPACE_PARAM_NAME + schemaImportNum, next.getNamespaceURI());
                
                // Same file-name extraction as for the wsdl imports, with the URL object passed as
                // the parameter value.
                URL relativeUrl = new URL(relativeImportWsdlUrl.toString() + '/' + (new File((new URL(next.getLocationURI())).getFile())).getName());
                transformer.setParameter(SCHEMA_IMPORT_LOCATION_PARAM_NAME + schemaImportNum, relativeUrl);
                schemaImportNum++;              
             }     
          
        	  // write to a temp file next to the wsdl file
        	  File finalWsdlFile=File.createTempFile("temp",".wsdl",wsdlFile.getParentFile());
        	  outputStream = new BufferedOutputStream(new FileOutputStream(finalWsdlFile));

        	  transformer.transform(XsltWsdlDocument, new StreamResult(outputStream));
        	  wsdlInputStream.close();
        	  outputStream.flush();
        	  outputStream.close();
        	  File origWsdlFile=new File(wsdlFile.getAbsolutePath());
        	  boolean failed=false;
        	  
        	  if(wsdlFile.delete()){
        		  if(!finalWsdlFile.renameTo(origWsdlFile))
        			  failed=true;
              }
        	  else{
        		  failed=true;
        	  }
              
        	  /**
               * There is a guarantee that original file will be the final file,
               * if the deletion and rename succeed, else the temp file becomes the
               * final file.
               */
        	  if(failed)
        		  origWsdlFile=finalWsdlFile;
            DeploymentMessages.fineResolvedExternalWSDLImports(origWsdlFile.getAbsolutePath());          
          } 
       }catch (Exception e) {
          DeploymentMessages.fineLogException(e);
          throw new Exception ("[Error] could not update imports in wsdl :" + wsdlFile.getAbsolutePath(), e);
       }finally {
          if (wsdlInputStream!=null) {
             try {
                wsdlInputStream.close();
             }catch (IOException io) {
                // ignored
             }
          }
          if (outputStream != null) {
             try {
                outputStream.close();
             }catch (IOException io) {
                // ignored
             }
          }
        }
     }

      // quotes a value as an XPath string literal that can be placed inside a double-quoted XML attribute
      private static String xpathLiteral(String value) {
         String literal;
         // Picks a quote character the value does not contain. A value without apostrophes is
         // wrapped in single quotes; one with apostrophes but no double quotes is wrapped in
         // double quotes.
         if (value.indexOf('\'') == -1) {
            literal = "'" + value + "'";
         } else if (value.indexOf('"') == -1) {
            literal = "\"" + value + "\"";
         } else {
            // When both kinds occur, the value is split at each apostrophe and rejoined with
            // concat, supplying each apostrophe as a double-quoted literal: a'b"c becomes
            // concat('a', "'", 'b"c').
            literal = "concat('" + value.replace("'", "', \"'\", '") + "')";
         }
         // The literal goes inside a double-quoted match attribute, so &, < and " are escaped. &
         // is replaced first so the entities added by the later replacements are not escaped
         // again; a&b becomes 'a&amp;b'.
         return literal.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
      }

      /**
       * Generates an XSLT 1.0 stylesheet that copies the document unchanged, except that each
       * listed import or include element is replaced by a new element whose attributes come from
       * numbered parameters. It compiles this into Templates, and the caller must then set
       * parameters with the same names and indexes.
       */
      private Templates createTemplatesForImport(Collection wsdlImports, Collection schemaImports, Collection schemaIncludes) throws Exception {
       
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         // The stylesheet is written as UTF-8 bytes into memory and parsed back as the stylesheet
         // source.
         OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");

         // The wsdl and xsd prefixes are bound here to the WSDL 1.1 and XML Schema namespaces, so
         // the match patterns find elements by namespace whatever prefixes the input file uses.
         writer.write("<xsl:transform version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\">");

        int wsdlImportNum = 0;
        Iterator iter = wsdlImports.iterator();
        while(iter.hasNext()) {
          Import next = (Import) iter.next();
          
          String importNamespaceParam = WSDL_IMPORT_NAMESPACE_PARAM_NAME + wsdlImportNum;
          String importLocationParam = WSDL_IMPORT_LOCATION_PARAM_NAME + wsdlImportNum;
          writer.write("<xsl:param name=\"" + importNamespaceParam + "\"/>\n");
          writer.write("<xsl:param name=\"" + importLocationParam + "\"/>\n");
          
          // The root template switches processing into the copy mode in which every other template
          // of this stylesheet is defined.
          writer.write("<xsl:template match=\"/\"><xsl:apply-templates mode=\"copy\"/></xsl:template>\n");          
      
          // Matches only a wsdl:import directly under wsdl:definitions whose location attribute
          // equals the recorded location, quoted through xpathLiteral.
          writer.write("<xsl:template match=\"wsdl:definitions/wsdl:import[@location="); 
          writer.write(xpathLiteral(next.getLocationURI()));
          writer.write("]\" mode=\"copy\">");

          // state that we are about to create a new element
          writer.write("<xsl:element name=\"wsdl:import\">");

          // The matched element is replaced by a new wsdl:import carrying only namespace and
          // location, both taken from the parameters. Any other attributes or children of the
          // original are not copied.
          writer.write("<xsl:attribute name=\"namespace\"><xsl:value-of select=\"$" + importNamespaceParam + "\"/>"); // xsl:value-of selects the value of the param
          writer.write("</xsl:attribute>");
      
          writer.write("<xsl:attribute name=\"location\"><xsl:value-of select=\"$" + importLocationParam + "\"/>"); // xsl:value-of selects the value of the param
          writer.write("</xsl:attribute>");
      
          writer.write("</xsl:element></xsl:template>");
            
          wsdlImportNum++;
      }
      
      int schemaImportNum = 0;
      
      Iterator iter1 = schemaImports.iterator();
      while(iter1.hasNext()) {
         Import next = (Import) iter1.next();
         
         String importNamespaceParam = SCHEMA_IMPORT_NAMESPACE_PARAM_NAME + schemaImportNum;
         String importLocationParam = SCHEMA_IMPORT_LOCATION_PARAM_NAME + schemaImportNum;
         writer.write("<xsl:param name=\"" + importNamespaceParam + "\"/>\n");
         writer.write("<xsl:param name=\"" + importLocationParam + "\"/>\n");
         
         writer.write("<xsl:template match=\"/\"><xsl:apply-templates mode=\"copy\"/></xsl:template>\n");          
     
         // Schema imports are matched only inside a schema in the types section of a
         // wsdl:definitions document, again by their exact schemaLocation value.
         writer.write("<xsl:template match=\"wsdl:definitions/wsdl:types/xsd:schema/xsd:import[@schemaLocation="); 
         writer.write(xpathLiteral(next.getLocationURI()));
         writer.write("]\" mode=\"copy\">");
   
         // state that we are about to create a new element
         writer.write("<xsl:element name=\"xsd:import\">");
   
         writer.write("<xsl:attribute name=\"namespace\"><xsl:value-of select=\"$" + importNamespaceParam + "\"/>"); // xsl:value-of selects the value of the param
         writer.write("</xsl:attribute>");
     
         writer.write("<xsl:attribute name=\"schemaLocation\"><xsl:value-of select=\"$" + importLocationParam + "\"/>"); // xsl:value-of selects the value of the param
         writer.write("</xsl:attribute>");
     
         writer.write("</xsl:element></xsl:template>");
           
         schemaImportNum++;              
      }     

      int schemaIncludeNum = 0;
      Iterator iter2 = schemaIncludes.iterator();
      while(iter2.hasNext()) {
         IncludeSchemaElement next = (IncludeSchemaElement) iter2.next();
         String includeLocationParam = SCHEMA_INCLUDE_LOCATION_PARAM_NAME + schemaIncludeNum;
         writer.write("<xsl:param name=\"" + includeLocationParam + "\"/>\n");
         // Includes are matched the same way, but the new xsd:include carries only a
         // schemaLocation attribute taken from its parameter.
         writer.write("<xsl:template match=\"wsdl:definitions/wsdl:types/xsd:schema/xsd:include[@schemaLocation=");
         writer.write(xpathLiteral(next.getSchemaLocation()));
         writer.write("]\" mode=\"copy\">");
         writer.write("<xsl:element name=\"xsd:include\">");
         writer.write("<xsl:attribute name=\"schemaLocation\"><xsl:value-of select=\"$" + includeLocationParam + "\"/>");
         writer.write("</xsl:attribute>");
         writer.write("</xsl:element></xsl:template>");
         schemaIncludeNum++;
      }
         // end the document, copying everything else unchanged
          writer.write("<xsl:template match=\"@*|node()\" mode=\"copy\"><xsl:copy><xsl:apply-templates select=\"@*\" mode=\"copy\"/><xsl:apply-templates mode=\"copy\"/></xsl:copy></xsl:template>\n");
          
          // The identity template written just above copies every other attribute and node in copy
          // mode. The import and include templates win over it because a pattern with a predicate
          // has default priority 0.5, above the -0.5 of @* and node().
          writer.write("</xsl:transform>\n");

          // Closing the writer flushes its buffered characters into bos before the bytes are
          // taken.
          writer.close();

          byte[] stylesheet = bos.toByteArray();

          // create a source for the stylesheet
          Source stylesheetSource =
              new StreamSource(new ByteArrayInputStream(stylesheet));

          // create transformer factory
          TransformerFactory transformerFactory =
              TransformerFactory.newInstance();

          // Templates can be reused
          Templates templates = transformerFactory.newTemplates(stylesheetSource);
      
          // A new TransformerFactory compiles the stylesheet on each call. Each update method
          // takes a single Transformer from the returned Templates and sets its parameters before
          // transforming.
          return templates;
       }


  /**
  * parses the imports in the wsdl or schema,
  * classifying them into relative and external imports
  */
    private void parseImports() throws Exception {
      // .xsd files are read as schemas, everything else as wsdl
          
           if (wsdlFile.getName().endsWith(".xsd")) {              
              // Files whose name ends in .xsd (a case-sensitive check) are read as one schema, so
              // only schema imports and includes can be found there. Any other file is read as
              // WSDL, which also covers schemas embedded in its types section.
              parseSchemaImports();
           }else {            
              parseWsdlImports();
           }

  }
 
 
   /**
    * Reads the WSDL definition, then classifies its wsdl:import entries and the imports and
    * includes of every schema in its types section.
    */
   private void parseWsdlImports() throws Exception {

       InputStream wsdlInputStream = null;
       try{
        // populate the Definition
          Definition def = readDefinition();         
       
          classifyWSDLImports(def);
          classifySchemaImportsAndIncludes(def);

       }finally {        
            if (wsdlInputStream!=null) {
              try {
                 wsdlInputStream.close();
              }catch (IOException io) {
                 io.printStackTrace();
              }
            }
       }
   }
  
  /**
   * Adds nothing when the definition has no types section, and skips any extensibility element in
   * it that is not a SchemaSchemaElement.
   */
  private void classifySchemaImportsAndIncludes(Definition def) {

      Types types = def.getTypes();
      if (types!=null) {
         List extList = types.getExtensibilityElements();
         Iterator exIter = extList.iterator();
         while(exIter.hasNext()) {
            ExtensibilityElement extensibilityElement = (ExtensibilityElement)exIter.next();
            if (extensibilityElement instanceof SchemaSchemaElement) {   
               // after finding the schema, process the schema imports and includes
               classifySchemaImportsAndIncludes((SchemaSchemaElement)extensibilityElement);
            }      
         }
      } 
  
  }
  
  // this is separated out to share code when processing an xsd or wsdl
  private void classifySchemaImportsAndIncludes(SchemaSchemaElement schema) {

       // Imports with no schemaLocation are skipped; the rest are split by whether the location
       // contains a colon. types.xsd is relative, while a location with a scheme prefix, or a
       // drive path such as C:\x.xsd, counts as external.
       Iterator schemaImports = schema.getImports(); 
       while (schemaImports.hasNext()) {
          ImportSchemaElement importSchemaElement= (ImportSchemaElement) schemaImports.next();
           
          String location = importSchemaElement.getSchemaLocation();
           
          if (location != null){
            if (location.indexOf(":")==-1) {
          
               // if relative add to import
              schemaRelativeImports.add(importSchemaElement);
            }else {
              // if external add to external import
              schemaExternalImports.add(importSchemaElement);
            } 
          } 
       }
     
   
       // Includes follow the same null and colon rules as the imports above.
       Iterator schemaIncludes = schema.getIncludes(); 
       while (schemaIncludes.hasNext()) {
          IncludeSchemaElement includeSchemaElement= (IncludeSchemaElement) schemaIncludes.next();
           
          String location = includeSchemaElement.getSchemaLocation();
           
          if (location != null) {
            if (location.indexOf(":")==-1) {          
               // if relative add to relative includes
               schemaRelativeIncludes.add(includeSchemaElement);
            }else {
               // if external add to external includes
               schemaExternalIncludes.add(includeSchemaElement);
            } 
          }
       }
   
  }
  
  /**
   * Visits imports namespace by namespace and skips any import with no location. Because the
   * targets are HashSets, an object already present is not added twice.
   */
  private void classifyWSDLImports(Definition def) {

       // process wsdl imports
       // get the set of all imports in the wsdl
           
       Map allImports = def.getImports();
       
       for (Iterator namespaces=allImports.keySet().iterator();
            namespaces.hasNext();) {
          String namespace = (String)namespaces.next();
          // getImports(namespace) returns the list stored under that namespace key, so each import
          // of the definition is reached through exactly one key.
          for (Iterator importsForNamespace=def.getImports(namespace).iterator();
               importsForNamespace.hasNext();) {
              Import importt = (Import)importsForNamespace.next();
              String location = importt.getLocationURI();
              if (location != null){
                  
                // Same colon rule as for schema imports: no colon means relative, any colon means
                // external.
                if (location.indexOf(":")==-1) {
                   // if relative add to relative wsdl imports
                   wsdlRelativeImports.add(importt);
                }else {
                   // if external add to external wsdl imports
                   wsdlExternalImports.add(importt);
                } 
              } 
          }
       }
  }
  
    /**
     * The factory implementation is named by class, and SchemaExtension adds its serializers and
     * types to the reader's registry. classifySchemaImportsAndIncludes depends on schemas in the
     * types section coming back as SchemaSchemaElement.
     */
    private Definition readDefinition() throws WSDLException {
       WSDLFactory wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
       ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
       SchemaExtension.registerSerializersAndTypes(extensionRegistry);

       WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
       wsdlReader.setExtensionRegistry(extensionRegistry);
       
       wsdlReader.setFeature("javax.wsdl.verbose", false);
       // With importDocuments off, imported documents are not fetched. Only the entries written in
       // this file are classified, and an unreachable external location does not stop parsing.
       wsdlReader.setFeature("javax.wsdl.importDocuments", false); // do not resolve imports during parsing
       Definition def = wsdlReader.readWSDL(wsdlFile.toURI().toString()); // turn wsdlFile into a Uri
       return def;
    }
  
  /**
   * Reads the whole file as a single schema through SchemaWalker and classifies its imports and
   * includes with the routine shared with the WSDL path.
   */
  private void parseSchemaImports() throws Exception {
       InputStream schemaInputStream = null;
       try {
          // the file is a schema, not a wsdl, so only the schema imports are looked for
          SchemaSchemaElement schema = SchemaWalker.readSchemaFile(wsdlFile.toURI().toString());
           // after finding the schema, process the schema imports and includes
          classifySchemaImportsAndIncludes(schema);

       }finally {
             if (schemaInputStream!=null) {
                try {
                   schemaInputStream.close();
                }catch (IOException io) {
                   io.printStackTrace();
                }
             }
      }
  }
  
  /**
   * Builds the debug summary the constructor logs: the kind of file, then, when either flag is
   * set, its path and the count of each non-empty import set. Include counts are not reported.
   */
  @Override
  public String toString() {
    
    StringBuffer sb = new StringBuffer();
    if (wsdlFile.getName().endsWith(".xsd")) {
      sb.append("[debug] processing schema imports");
    }else {
      sb.append("[debug] processing wsdl imports");
    }
    
    if (this.hasRelativeImports || this.hasExternalImports) {
    	sb.append("\n[debug]"+wsdlFile.getAbsolutePath());
      
          if (wsdlRelativeImports.size() != 0){
            sb.append("\n[debug]\t\tNumber of wsdl relative-imports   : "+ wsdlRelativeImports.size());
          }
          if (schemaRelativeImports.size() != 0){
            sb.append("\n[debug]\t\tNumber of schema relative-imports : "+ schemaRelativeImports.size());
          }
          if (wsdlExternalImports.size() != 0){
            sb.append("\n[debug]\t\tNumber of wsdl external-imports   : "+ wsdlExternalImports.size());
          }
          if (schemaExternalImports.size() != 0){
            sb.append("\n[debug]\t\tNumber of schema external-imports : "+ schemaExternalImports.size());
          }
    }
  
    return sb.toString();
    
  }
  
}
