/*
 * Generates server-side tie sources and client-side stub sources for web services during
 * deployment, and turns the resulting .java files into in-memory compilations for a later compile
 * step. Each generateCompilables overload copies the packaged WSDL and mapping files into the
 * deployment directory, builds a WSDLModelInfo from the mapping, and runs one WsCompile instance
 * per service or service reference into a fresh temporary directory under the root from
 * setDestnRootDir. organizeCompilables then filters the generated files and loads the kept .java
 * sources into the shared compilations list that getCompilables hands out. The temporary
 * directories are deleted afterwards unless KEEP_GENERATED_CODE is set.
 */
package oracle.j2ee.ws.server.codegen;

import com.evermind.compiler.CompilerFactory;
import com.evermind.naming.ContextUtils;
import com.evermind.server.J2EEComponent;
import com.evermind.util.AbstractDescribable;
import com.evermind.util.ByteString;
import com.evermind.util.CompilerProperties;
import com.evermind.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.mapping.JaxRpcMappingXml1_1;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.processor.util.JavaSourceCharsetEncoder;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.server.deployment.ServiceRefPortInfo;
import oracle.j2ee.ws.server.deployment.ServiceReferenceContainer;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptorRuntime;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.deployment.WsUtil;

/**
 * Holds generated compilations in instance state, so one instance collects the output of every
 * generateCompilables call made on it, server-side and client-side alike.
 */
public class ServerArtifactGenerator 
  implements WebServiceArtifactGen
{
    /**
     * The logger is registered under the interface class. The static initializer raises it to FINE
     * when web-service debugging is on, and at FINE wscompile runs verbose and failures are logged
     * with their stack trace.
     */
    private static final Logger s_logger = TraceLogger.getLogger(WebServiceArtifactGen.class);
    /**
     * Gets one EndpointTieCompilation per kept .java file. Nothing here clears it, so repeated
     * calls append to it.
     */
    private Collection compilations = new ArrayList(0);
    /**
     * Parent directory for the per-service temporary directories. If it was never set,
     * File.createTempFile falls back to the system temporary directory.
     */
    private File destnDirRoot;
    /**
     * When true, both finally blocks skip deleting the temporary directories, so the generated
     * sources stay on disk for inspection.
     */
    public static boolean KEEP_GENERATED_CODE = CompilerProperties.getKeepWrapperCode();
    /**
     * Read once when the class loads from the system property ws.packagedTie, compared
     * case-insensitively with "true". When set, the server loop treats every endpoint the way it
     * treats a non-JSR-109 one.
     */
    private static boolean IS_TIE_PACKAGED = System.getProperty("ws.packagedTie", "false").equalsIgnoreCase("true");

    private static final char fileSeparatorChar = File.separatorChar;
    private static final String fileSeparator = File.separator;
    private static final String DESTN_DIR_SUFFIX = "";
    /**
     * Subdirectory of the deployment directory that receives server WSDL copies when no publish
     * URL is configured.
     */
    private static final String serverWsdlPrefix = "server-wsdl";
    /**
     * Subdirectory of the deployment directory that receives client WSDL copies for service
     * references without a WSDL override.
     */
    private static final String clientWsdlPrefix = "client-wsdl";

    static {
        // Debug output is switched on before the encoding scan so that it applies from the first
        // generation run.
        if(CompilerProperties.getWSDebug()) {
            s_logger.setLevel(Level.FINE);
        }
        //get the encoding from oc4j global options
        String options = CompilerFactory.instance().getOptions();
        // Scans the global compiler options for "-encoding <charset>" and takes the token that
        // follows it. For example, "-g -encoding UTF-8" gives "UTF-8". If the flag is absent, null
        // is passed on.
        String encoding = null;
        StringTokenizer st = new StringTokenizer(options);
        while (st.hasMoreTokens()) {
            String option = st.nextToken();
            if (option.equals("-encoding")) {
                encoding = st.nextToken();
                break;
            }
        }
        // The charset applies to every Java source that wscompile writes afterwards, because it is
        // set statically, once per class load.
        JavaSourceCharsetEncoder.setEncoding(encoding);
    }
    
    /**
     * Has no setup work; all fields are initialized where they are declared.
     */
    public ServerArtifactGenerator() throws IOException 
    {
    }

    public void setDestnRootDir(File destnDirRoot) 
    {
        this.destnDirRoot = destnDirRoot;
    }    

    /**
     * Parses the service's JAX-RPC mapping file from its URL and delegates to the two-argument
     * overload. The URL points at the copy that doSomePreProcessing stored through setMappingFile.
     */
    private ModelInfo createModelInfo(WebService webService) 
      throws Exception 
    {
        ModelInfo modelInfo = null;
        JaxRpcMappingXml1_1 mappingDesc = 
          new JaxRpcMappingXml1_1(webService.getMappingFileAsUrl().toExternalForm());
        modelInfo = createModelInfo(webService, mappingDesc);
    
        return modelInfo;
    }
    
    /**
     * Reads the mapping file that doSomePreProcessing registered with
     * ServiceReferenceDescriptorRuntime, so that preprocessing must run before this for the
     * reference.
     */
    private ModelInfo createModelInfo(ServiceReferenceDescriptor serviceRef, WsCompile wsCompile) 
      throws Exception 
    {
        ModelInfo modelInfo = null;
        JaxRpcMappingXml1_1 mappingDesc =
          new JaxRpcMappingXml1_1(ServiceReferenceDescriptorRuntime.getMappingFile(serviceRef).toURL().toExternalForm());
        modelInfo = createModelInfo(serviceRef, mappingDesc, wsCompile);
    
        return modelInfo;
    }
    
    /**
     * Builds the server-side model from the WSDL copy, the mapping metadata, the custom type
     * mappings and the searchSchema flag. It then applies endpoint rules and DIME settings.
     */
    private ModelInfo createModelInfo(WebService webService, JaxRpcMappingXml1_1 mapping) 
      throws Exception 
    {
        WSDLModelInfo modelInfo = new WSDLModelInfo();
        Collection endpoints = webService.getEndpoints();
        modelInfo.setLocation(webService.getWsdlFileAsUrl().toString());

        //set java wsdl mapping metadata
        modelInfo.setMappingMetadata(mapping.getJavaWsdlMappingMetadata());
        //set custom type mapping
        modelInfo.setCustomTypeMapping((CustomTypeMapping[])webService.getCustomTypeMapping());
        //set searchSchema flag
        modelInfo.setSearchSchema(webService.isSearchSchema());

        // Several endpoints require a full mapping file, and no default SEI is set for them. In
        // the single-endpoint branch, that endpoint's SEI and implementation class become the
        // defaults.
        if (endpoints.size() > 1) {
            if (mapping.isSimpleMapping())
                throw new InstantiationException("Deployment code generation error for webservice "
                                                 +webService.getWebServiceName()+". "+
                      "full jaxrpc-mapping-file is required if web service has "+
                      "multiple endpoints");
        } else {
            WebServiceEndpoint endpoint = (WebServiceEndpoint)endpoints.iterator().next();
            modelInfo.setDefaultServiceEndpointInterface(endpoint.getServiceEndpointInterface());
            if (endpoint.hasServletImplClass()) {
                modelInfo.setServletImplClassName(endpoint.getServletImplClassName());
            } else {
                // For EJB-implemented endpoints, the EJB implementation class name goes into the
                // same servlet-impl slot of the model.
                modelInfo.setServletImplClassName(endpoint.getEJBImplClassName());
            }
        }
        
        // If any endpoint uses DIME, DIME encoding is enabled for the whole model, but only the
        // ports of DIME endpoints are listed. For example, with endpoints A (DIME) and B (not),
        // the flag is true and only A's WSDL port is added.
        Iterator it = endpoints.iterator();
        while(it.hasNext()) {
            WebServiceEndpoint endpoint = (WebServiceEndpoint)it.next();
            if(endpoint.isDimeEncode()){
                modelInfo.setUseDimeEncoding(true);
                modelInfo.addDimePort(endpoint.getWsdlPort());
            }
        }
        
        return modelInfo;
    }
    
    /**
     * Builds the client-side model. A default SEI is chosen only under a simple mapping. It comes
     * either from the generated service interface, which must expose exactly one SEI, or from the
     * single port-component-ref. A full mapping leaves the default unset.
     */
    private ModelInfo createModelInfo(ServiceReferenceDescriptor serviceRef, JaxRpcMappingXml1_1 mappingDesc,
                                      WsCompile wsCompile) 
      throws Exception 
    {
        WSDLModelInfo modelInfo = new WSDLModelInfo();
          // A WSDL override URL takes precedence over the WSDL file packaged with the reference.
          URL wsdlFile = (serviceRef.hasWsdlOverride())?serviceRef.getWsdlOverride():serviceRef.getWsdlFileUrl();
        modelInfo.setLocation(wsdlFile.toExternalForm());
        String serviceEndpointInterface = null;
        // A simple mapping has no per-port data of its own, so a single SEI has to be derived from
        // the service interface or the port list.
        if (mappingDesc.isSimpleMapping()) {
            if (serviceRef.hasGeneratedServiceInterface()) {
                String serviceInterfaceName = serviceRef.getServiceInterface();
                ClassLoader cl = wsCompile.getClassLoader();
                if (cl == null) {
                    //no loader was supplied, build one from the compile classpath
                    cl = getClassLoader(wsCompile.getClassPath());
                }
                // Loading the generated service interface lets WsUtil inspect it to find its SEIs.
                Class serviceInterface = cl.loadClass(serviceInterfaceName);
                Collection seis = WsUtil.getSEIsFromGeneratedService(serviceInterface);
                // Zero SEIs means an invalid service interface, two or more are rejected, and
                // exactly one becomes the default SEI.
                if (seis.size() == 0) {
                    throw new InstantiationException("Invalid Generated Service Interface "+
                                                     serviceInterfaceName+" . ");
                } else if (seis.size() > 1) {
                    throw new InstantiationException("Deployment error : " +
                                                     "If default jaxrpc-mapping file is provided, " +
                                                     "Generated Service Interface must have only 1 " +
                                                     "Service Endpoint Interface");
                } else
                    serviceEndpointInterface = (String)seis.iterator().next();
            } else {
                // More than one WSDL port is rejected. With zero ports no default SEI is set, and
                // generation still goes ahead.
                Set portsInfo = serviceRef.getPortsInfo();
                if (WsUtil.moreThanOneWsdlPort(serviceRef, portsInfo)) {
                    throw new InstantiationException("Deployment error : " +
                                                     "If default jaxrpc-mapping file is provided, " +
                                                     "there should be only one port-component-ref");
                } else if (portsInfo.size() >= 1) {
                    serviceEndpointInterface = ((ServiceRefPortInfo)portsInfo.iterator().next()).getServiceEndpointInterface();
                }
            }
            if (serviceEndpointInterface != null)
                modelInfo.setDefaultServiceEndpointInterface(serviceEndpointInterface);
        }
        modelInfo.setMappingMetadata(mappingDesc.getJavaWsdlMappingMetadata());
        // Type mappings are set only when the reference has some, whereas the server-side overload
        // always passes the service's value.
        CustomTypeMapping[] typeMappings = (CustomTypeMapping[])serviceRef.getTypeMappings();
        if (typeMappings != null)
            modelInfo.setCustomTypeMapping(typeMappings);
        
        return modelInfo;
    }
    
    /**
     * Decides by generated-file type whether a source becomes a compilation. Wsdl and
     * RemoteInterface files are never kept, and ServiceImpl is dropped only on the server side.
     * Service is kept only for a client reference with a generic service interface, and every
     * other type is kept. In organizeCompilables, membership in keepSet overrides a false result
     * here.
     */
    private boolean keepGeneratedFile(String fileType, AbstractDescribable desc) 
    {
        boolean keep = true;
        if (fileType.equals("Wsdl") ||
            fileType.equals("RemoteInterface"))
            keep = false;
        else if (fileType.equals("ServiceImpl")) {
            if (desc instanceof WebServicesDescriptor) //server-side
                keep = false;
        } else if (fileType.equals("Service")) {
            //TBD Client-side: if user namespace to package mapping is used,
            //should we copy client artifacts to client jar?
            keep = (desc instanceof ServiceReferenceDescriptor)
                && ((ServiceReferenceDescriptor)desc).hasGenericServiceInterface();
        }
        
        return keep;
    }

    /**
     * Returns the field itself rather than a copy, so callers see any compilations added later.
     */
    public Collection getCompilables() 
    {
        s_logger.fine("Number of files to compile: "+compilations.size());
        return compilations;
    }
    
    /**
     * Server-side generation. The component must be a WebServicesDescriptor, and the casts fail
     * otherwise. For each web service it copies the WSDL and mapping files, finalizes WSDL imports
     * and addresses, and runs tie codegen unless a prepackaged tie makes it unnecessary.
     */
    public void generateCompilables(J2EEComponent sc, String classPath,ClassLoader cl) 
      throws Exception 
    {
        List destDirList = new ArrayList();
        WsCompile wsCompile = new WsCompile(System.out, "wscompile");
        ModelInfo modelInfo;
        File destnDir;
        wsCompile.setVerbose(s_logger.isLoggable(Level.FINE));
        wsCompile.setClassLoader(cl);
        // genServer selects tie generation. createDeployEnvironment is always paired with
        // shutdownDeployEnvironment in the finally block.
        wsCompile.genServer();
        wsCompile.createDeployEnvironment();

        // Lists EJB implementation class names whose SEI sources must survive filtering. It may be
        // null, and the check below guards against that.
        List keepGeneratedList = ((WebServicesDescriptor) sc).getKeepGeneratedSEIList();
        Set keepGeneratedInterfaces = new HashSet();

        boolean codegenRequired = true;
        boolean anyCodegenRun = false;
        Iterator it = ((WebServicesDescriptor)sc).getWebServices().iterator();

        try {
            while (it.hasNext()) {
                WebService webService = (WebService)it.next();
                wsCompile.setStrictJaxrpcValidation(webService.isStrictJaxrpcValidation());
                wsCompile.setValidateSeiImpl(webService.isStrictJaxrpcValidation());
                wsCompile.setPrintSeiValidationWarning(true);
                // Reset for every service, so a prepackaged tie in one service does not suppress
                // codegen for the next.
                codegenRequired = true;
                
                // Create temp dir.
                destnDir = File.createTempFile("_"+getShortName(webService.getWebServiceName()), "", this.destnDirRoot);
                destnDir.delete();
                if(!destnDir.mkdirs()) {
                    throw new InstantiationException("could not create dir "+destnDir.getAbsolutePath());
                }
                // Registered right after creation, so the finally block removes the directory even
                // if a later step fails.
                destDirList.add(destnDir);

                Collection wseps = webService.getEndpoints();
                Iterator iter = wseps.iterator();
                // The first non-JSR-109 endpoint, or any endpoint when IS_TIE_PACKAGED is set,
                // ends the loop. Codegen is skipped only if that endpoint already names a tie
                // class. Endpoints after the break are not checked for the keep list or for their
                // implementation class.
                while (iter.hasNext()) {
                    WebServiceEndpoint next = (WebServiceEndpoint) iter.next();
                    // Figure out which necessary interfaces/classes should not be deleted.
                    if (keepGeneratedList != null && keepGeneratedList.contains(next.getEJBImplClassName())) {
                        keepGeneratedInterfaces.add(next.getServiceEndpointInterface());
                    }
                    
                    // A non-JSR-109 or packaged-tie endpoint that names no tie class leaves
                    // codegenRequired true, so ties are still generated.
                    if(!next.isJsr109Compliant() || IS_TIE_PACKAGED) {
                        if(next.hasTieClassName())
                            codegenRequired = false;
                        break;
                    } else if(next.implementedByWebComponent()) {
                      // The servlet implementation must be visible to the supplied loader as a
                      // class resource. For example, com.acme.Impl is looked up as
                      // com/acme/Impl.class.
                      if(cl.getResource(next.getServletImplClassName().replace('.', '/')+".class")==null) {
                          throw new InstantiationException("service endpoint implementation class: "+
                                                           " '"+next.getServletImplClassName()+"' not found");
                      }
                  }

                }
                
                //copy imports to server wsdl path
                doSomePreProcessing(webService, sc);
                // doSomePreProcessing must run first, because it stores the local WSDL and mapping
                // copies on webService through setWsdlFile and setMappingFile. The generator then
                // copies imports and, whether or not codegen runs, rewrites import paths, copies
                // the WSDL tree and sets the final endpoint address.
                FinalWsdlGenerator gen = new FinalWsdlGenerator();
                gen.setWebService(webService);
                gen.copyImports(webService.getWsdlFileAsFile());
                
                //now do the codegen
                if (codegenRequired) {
                    // Class and non-class output both go to the same temporary directory, and
                    // getGeneratedFileClassName relies on that directory as the root of package
                    // paths.
                    modelInfo = createModelInfo(webService);
                    wsCompile.setWebService(webService);
                    wsCompile.setModelInfo(modelInfo);
                    wsCompile.setDestnDir(destnDir);
                    wsCompile.setNonClassDestnDir(destnDir);
                    s_logger.fine("Generating tie sources for: "+webService.getWebServiceName());
                    wsCompile.run();
                    // Files are organized once, after all services, from the generated files that
                    // the single WsCompile instance reports.
                    anyCodegenRun = true;
                }

                //update wsdl imports to contain new relative paths
                gen.updateImports();
                //copy top-level wsdl and imports to the server wsdl path  
                gen.downloadImports();
                //update wsdl address with final destination
                gen.updateWsdlEndpointAddress();
            }
            // If every service had a prepackaged tie, no compilations are added by this call.
            if (anyCodegenRun)
                organizeCompilables(wsCompile, sc, keepGeneratedInterfaces);
        } catch (Throwable e) {
            if (s_logger.isLoggable(Level.FINE))
                s_logger.log(Level.SEVERE, "Web service artifact generation failed.", e);
            InstantiationException ie = 
              new InstantiationException("webservice artifact generation failed :"+
                                         e.getClass().getName()+" : "+e.getMessage());
            ie.initCause(e);
            throw ie;
        } finally {
            // Runs on both success and failure. The temporary directories go unless generated code
            // is kept, and the deploy environment is always shut down.
            if (!KEEP_GENERATED_CODE) {
                Iterator destnDirIt = destDirList.iterator();
                while (destnDirIt.hasNext())
                    FileUtils.deleteDirectory((File)destnDirIt.next());
            }
            wsCompile.shutdownDeployEnvironment();
        }
    }
    
    /**
     * Client-side generation of stubs for the service references of a container. A reference is
     * processed when it has a generated service interface, in which case WSDL and mapping are
     * mandatory, or when it has both a WSDL and a mapping file. Other references are skipped.
     */
    public void generateCompilables(ServiceReferenceContainer sc, String classPath, 
                                    J2EEComponent sco, ClassLoader cl) 
      throws Exception 
    {
        boolean codegenRequired = false;
        boolean classCompilationRequired = false;
        List destDirList = new ArrayList();
        File destnDir;
        ServiceReferenceDescriptor desc = null;
        WsCompile wsCompile = new WsCompile(System.out, "wscompile");
        wsCompile.setVerbose(s_logger.isLoggable(Level.FINE));
        // The classpath is passed here because createModelInfo builds its own loader from it when
        // no loader is supplied.
        wsCompile.setClassPath(classPath);
        wsCompile.setClassLoader(cl);
        wsCompile.genClient();
        wsCompile.createDeployEnvironment();

        try {
            Iterator it = sc.getServiceReferences().iterator();
            while (it.hasNext()) {
                desc = (ServiceReferenceDescriptor)it.next();
                // A generated service interface without a WSDL or mapping file aborts the whole
                // call, not just this reference.
                if (desc.hasGeneratedServiceInterface()) {
                    if (!desc.hasWsdlFile() || !desc.hasMappingFile())
                        throw new InstantiationException("Deployment error for service-ref " + 
                                                         desc.getName() + ".\n"+
                                                         "Service references with generated service" +
                                                         " interface must include WSDL and mapping information.");
                    codegenRequired = true;
                } else if (desc.hasWsdlFile() && desc.hasMappingFile()) {
                    codegenRequired = true;
                }
                
                // classCompilationRequired stays true once any reference has produced code, and it
                // gates organizeCompilables after the loop.
                if (codegenRequired) {
                    classCompilationRequired = true;
                    ModelInfo modelInfo;
                    s_logger.fine("Generating stub sources for: "+desc.getName());
                    //is this needed on client side?
                    doSomePreProcessing(desc, sco);
                    //copy wsdl imports next to the local wsdl copy
                    if (!desc.hasWsdlOverride()) {
                       // Imports are copied next to the local WSDL copy whose URL preprocessing
                       // has just set. References with an override are left as they are.
                       FinalWsdlGenerator gen = new FinalWsdlGenerator();
                       gen.setServiceRef(desc, sco);
                            gen.copyImports(new File(desc.getWsdlFileUrl().getFile()));
                    }

                    // Create temp dir.
                    destnDir = File.createTempFile("_"+getShortName
                                                   (desc.getName().replaceFirst("service/", "")), "", 
                                                   this.destnDirRoot);
                    destnDir.delete();
                    if(!destnDir.mkdirs()) {
                        throw new InstantiationException("[error] could not create dir "
                                                         +destnDir.getAbsolutePath());
                    }
                    destDirList.add(destnDir);
                    modelInfo = createModelInfo(desc, wsCompile);
                    wsCompile.setServiceRef(desc);
                    wsCompile.setModelInfo(modelInfo);
                    wsCompile.setDestnDir(destnDir);
                    wsCompile.setNonClassDestnDir(destnDir);
                    wsCompile.run();
                    // Cleared so that the next reference is judged on its own descriptor.
                    codegenRequired = false;
                }
            }
            // Filtering uses only the last reference processed, so whether Service files are kept
            // depends on that reference's hasGenericServiceInterface.
            if (desc != null && classCompilationRequired)
                organizeCompilables(wsCompile, desc, null);            
        } catch (Throwable e) {
            if (s_logger.isLoggable(Level.FINE))
                s_logger.log(Level.SEVERE, "Web service artifact generation failed.", e);
            InstantiationException ie = 
              new InstantiationException("webservice artifact generation failed :"+
                                         e.getClass().getName()+" : "+e.getMessage());
            ie.initCause(e);
            throw ie;
        } finally {
            if (!KEEP_GENERATED_CODE) {
                Iterator destnDirIt = destDirList.iterator();
                while (destnDirIt.hasNext())
                    FileUtils.deleteDirectory((File)destnDirIt.next());
            }
            wsCompile.shutdownDeployEnvironment();
        }
    }
    
    /**
     * Walks every file WsCompile reports and derives a class name relative to its destination
     * directory. A file is kept if that name is in keepSet or its type passes keepGeneratedFile,
     * and only .java files are read into EndpointTieCompilation objects. keepSet holds SEI class
     * names on the server side and is null on the client side.
     */
    private void organizeCompilables(WsCompile wsCompile, AbstractDescribable desc, Set keepSet) 
      throws Exception 
    {
        File file;
        
        Iterator generatedFiles = wsCompile.getGeneratedFiles().iterator();
        // A run that reports no generated files at all is treated as a failure.
        if (generatedFiles.hasNext()) {
            while(generatedFiles.hasNext()) {
                GeneratedFileInfo next = (GeneratedFileInfo)generatedFiles.next();
                String fileType = next.getType();
                String className = getGeneratedFileClassName
                  (next.getFile(), wsCompile.getDestnDir().getAbsolutePath());
                boolean keepFile =
                  (keepSet != null)?keepSet.contains(className):false;
                // For non-Java files the class name is null, so keepSet membership is false and
                // only the type rule applies.
                if (keepFile || keepGeneratedFile(fileType,  desc)) {
                    file = next.getFile();
                    String origPath = file.getPath();
                    if(origPath.endsWith(".java")) {
                        // The buffer is sized to the file length and filled by a single read. Only
                        // a read returning -1 is treated as an error.
                        byte[] b = new byte[(int)file.length()];
                        FileInputStream fis = new FileInputStream(file);
                        ByteString source = new ByteString(b);
                        if (fis.read(b) == -1)
                            throw new IOException("file "+file.getAbsolutePath()+" not read");
                        fis.close();
                        EndpointTieCompilation etCompilation = new EndpointTieCompilation(className);
                        etCompilation.setSource(source);
                        compilations.add(etCompilation);
                    }
                }                
            }
        } else {
            throw new InstantiationException("[error] no artifact generated ");
        }

        s_logger.fine("Web service artifact generation compeleted.");
    }    
    
    /**
     * Turns a generated source path into a class name by cutting off the root directory, its
     * trailing separator and ".java", then turning separators into dots. For example, root
     * /tmp/_Hel (9 characters) and /tmp/_Hel/com/acme/HelloTie.java give "com/acme/HelloTie",
     * which becomes com.acme.HelloTie. Non-Java paths give null.
     */
    private String getGeneratedFileClassName(File file, String absolutePath) 
    {
        String path = file.getPath();
        if(!path.endsWith(".java")) {
            return null;
        }
        
        // The extra 1 skips the separator between the root and the package path.
        int ind = absolutePath.length() + 1;
        int len = path.length();
        path = path.substring(ind, len-".java".length());
        
        // Turn directory separators into package dots.
        path = path.replace(fileSeparatorChar, '.');

        return path;
    }


    
    /**
     * Prepares a service reference. A file-based WSDL override only has its last-modified time
     * recorded. Otherwise the packaged WSDL is copied under client-wsdl and the descriptor's WSDL
     * URL is pointed at the copy. The mapping file is copied into client-mapping-file and
     * registered with the runtime.
     */
    private void doSomePreProcessing(ServiceReferenceDescriptor desc, J2EEComponent sco)
      throws InstantiationException {
        //always client
        //copy wsdl file to <deployment dir>/client-wsdl
        //copy mapping file to <deployment dir>/client-mapping-file
        
        OutputStream os = null;
        // The timestamp is stored as a decimal string of milliseconds. Override URLs that are not
        // files get nothing recorded.
        if (desc.hasWsdlOverride()) {
            if (desc.isWsdlOverrideAFile()) {
                desc.setWsdlOverrideLastModified
                  ((new Long(new File(desc.getWsdlOverride().getFile()).
                   lastModified())).toString());
            }
        } else if (desc.getWsdlFileUri() != null) {
            try {
                String wsdlParent = getWsdlParentDir(desc.getWsdlFileUri());
                // The packaging warning is emitted only when FINE logging is enabled, even though
                // it is logged at WARNING level.
                if (!wsdlParent.startsWith("/wsdl"))
                    if(s_logger.isLoggable(Level.FINE))
                        s_logger.warning( "Incorrect packaging ("+desc.getWsdlFileUri()+
                                            "): WSDL should be packaged in a directory named "+
                                            "either 'META-INF/wsdl' or 'WEB-INF/wsdl'.");
                byte[] wsdlFileBytes = 
                  ContextUtils.readFromContext(sco.getContext(), desc.getWsdlFileUri(),
                                               false).getBytes();
                
                String fileName = new File(desc.getWsdlFileUri()).getName();
                // Keeps the subpath below the wsdl directory. For example,
                // "META-INF/wsdl/sub/Hello.wsdl" has the parent "/wsdl/sub", which becomes "/sub",
                // so the file lands in <deployment>/client-wsdl/sub/Hello.wsdl.
                File wsdlDir =  new File(ContextUtils.getFile(sco.getDeploymentContext(), false)
                                         +fileSeparator+
                                         clientWsdlPrefix,
                                         wsdlParent.replaceFirst("/wsdl", ""));
                WsUtil.makeDirs(wsdlDir);
                File wsdlFile = new File(wsdlDir, fileName);

                // The same os variable is reused for the mapping copy below, and each finally
                // block closes whichever stream is current.
                os = new BufferedOutputStream(new FileOutputStream(wsdlFile));
                os.write(wsdlFileBytes);
                desc.setWsdlFileUrl(wsdlFile.toURL());
            } 
            catch (IOException e) 
            {
                throw new InstantiationException("IO Error reading "+desc.getWsdlFileUri()+" in "
                                                 +sco.getContext()+": "
                                                 + e.getMessage());
            }
            finally 
            {
                try 
                {
                    if (os != null) 
                    {
                        os.close();
                    }
                } 
                catch (IOException ioe) {}
            }           
        }
        
        // Runs for overridden references too, because the mapping file is independent of the WSDL
        // source.
        if (desc.getMappingFileUri() != null) {
            try {
                byte[] mappingFileBytes = 
                  ContextUtils.readFromContext(sco.getContext(), desc.getMappingFileUri(),
                                               false).getBytes();
                String fileName = new File(desc.getMappingFileUri()).getName();
                File mapDir = 
                    new File(ContextUtils.getFile(sco.getDeploymentContext(),false), "client-mapping-file");
                WsUtil.makeDirs(mapDir);
                File tmpMappingFile = new File(mapDir, fileName);
                
                os = new BufferedOutputStream(new FileOutputStream(tmpMappingFile));
                os.write(mappingFileBytes);
                // createModelInfo reads the mapping from this registration, so this has to precede
                // code generation for the reference.
                ServiceReferenceDescriptorRuntime.setMappingFile(desc, tmpMappingFile);
            } catch (IOException e) {
                throw new InstantiationException("IO Error reading "+desc.getMappingFileUri()+" in "
                                                 +sco.getContext()+": "
                                                 + e.getMessage());            
            } finally {
                try {
                    if (os != null)
                        os.close();
                } catch(IOException ioe){}
            }
        }
    }

    /**
     * Prepares a server-side web service. The packaged WSDL is copied either into the directory of
     * a file: publish URL or under server-wsdl in the deployment directory, keeping its subpath.
     * The mapping file is copied into mapping-file, and all the resulting locations are stored on
     * the WebService.
     */
    private void doSomePreProcessing(WebService ws, J2EEComponent sco)
      throws InstantiationException 
    {
        OutputStream os = null;
        try {
            String fileName = new File(ws.getWsdlFileUri()).getName();
            String wsdlParent = getWsdlParentDir(ws.getWsdlFileUri());
        if (!wsdlParent.startsWith("/wsdl"))
            if(s_logger.isLoggable(Level.FINE))
                s_logger.warning( "Incorrect packaging ("+ws.getWsdlFileUri()+
                                    "): WSDL should be packaged in a directory named "+
                                  "" + ((ws.getWebServicesDescriptor().isEjbWebService())?"'META-INF/wsdl'":"WEB-INF/wsdl"));
            File wsdlDir, wsdlFile, actualWsdlDir;
            // A publish URL must be a file URL, and anything else aborts. wsdlDir is the base
            // directory, while actualWsdlDir adds the subpath below wsdl.
            if (ws.hasWsdlPublishUrl()) {
                if (ws.hasWsdlFilePublish()) {
                    File wsdlDirBase =  new File(ws.getWsdlPublishURL().getFile());
                    wsdlDir = wsdlDirBase;
                    actualWsdlDir = new File(wsdlDirBase, wsdlParent.replaceFirst("/wsdl", ""));
                } else {
                    throw new InstantiationException("can not publish to a non 'file://' URL");
                }
            } else {
                // Without a publish URL, both directories are rooted at <deployment>/server-wsdl.
                File wsdlDirBase = ContextUtils.getFile(sco.getDeploymentContext(), false);

                actualWsdlDir =  new File(new File(wsdlDirBase, serverWsdlPrefix), 
                                          wsdlParent.replaceFirst("/wsdl", ""));
                wsdlDir = new File(wsdlDirBase, serverWsdlPrefix);
            }
            
            
            WsUtil.makeDirs(actualWsdlDir);
            wsdlFile = new File(actualWsdlDir, fileName);

            byte[] wsdlFileBytes = 
              ContextUtils.readFromContext(sco.getContext(), ws.getWsdlFileUri(), false).getBytes();

            os = new BufferedOutputStream(new FileOutputStream(wsdlFile));
            os.write(wsdlFileBytes);
            // wsdlDir records the root without the subpath, while wsdlFile records the copied file
            // itself.
            ws.setWsdlDir(wsdlDir);
            ws.setWsdlFile(wsdlFile);
        } 
        catch (IOException e) 
        {
                throw new InstantiationException("IO Error reading "+ws.getWsdlFileUri()+" in "
                                                 +sco.getContext()+": "
                                                 + e.getMessage());
        }
        finally 
        {
            try 
            {
                if (os != null) 
                {
                    os.close();
                }
            } 
            catch (IOException ioe) {}
        }     

        // Unlike the client side, there is no null check on the mapping URI, so a web service is
        // expected to always carry a mapping file.
        try {
            String fileName = new File(ws.getMappingFileUri()).getName();
            File mapDir = 
                new File(ContextUtils.getFile(sco.getDeploymentContext(),false),
                         "mapping-file");
            WsUtil.makeDirs(mapDir);
            File tmpMappingFile = new File(mapDir, fileName);
            byte[] mappingFileBytes = 
              ContextUtils.readFromContext(sco.getContext(), ws.getMappingFileUri(), false).getBytes();               
            
            os = new BufferedOutputStream(new FileOutputStream(tmpMappingFile));
            os.write(mappingFileBytes);
            ws.setMappingFile(tmpMappingFile);
        } 
        catch (IOException e) 
        {
                throw new InstantiationException("IO Error reading "+ws.getMappingFileUri()+" in "
                                                 +sco.getContext()+": "
                                                 + e.getMessage());            
        } 
        finally 
        {
            try 
            {
                if (os != null) 
                {
                    os.close();
                }
            } 
            catch (IOException ioe) 
            {
            }
        }  
        
    }

    /**
     * Returns the directory part of a module-relative WSDL URI with its module prefix removed and
     * slashes as separators. A leading META-INF, checked case-insensitively, drops 8 characters,
     * and any other path drops 7, which is the length of WEB-INF. A URI with no directory returns
     * "".
     */
    private String getWsdlParentDir(String wsdlUri) 
    {
        String parent = (new File(wsdlUri)).getParent();
        if (parent == null)
            return "";
        // For example, "WEB-INF/wsdl/Hello.wsdl" has the parent "WEB-INF/wsdl", which becomes
        // "/wsdl", and callers then turn that into an empty subpath.
        if (wsdlUri.toUpperCase().startsWith("META-INF"))
            parent = parent.substring(8);
        else
            parent = parent.substring(7);
            
        return parent.replace(fileSeparatorChar, '/');
    }

    /**
     * Builds a URLClassLoader from the compile classpath, split on the platform path separator,
     * with each entry converted to a file URL. This class's own code-source location is appended
     * last.
     */
    private ClassLoader getClassLoader(String classPath) 
      throws MalformedURLException {
        //add this code source to the classpath
        URL location = this.getClass().getProtectionDomain().
            getCodeSource().getLocation();
        String[] result = classPath.split(File.pathSeparator);
        final URL[] urls = new URL[result.length + 1];
        for(int x=0; x<result.length; x++) {
            urls[x] = new File(result[x]).toURL();
        }
        // The code-source location is added so that classes shipped alongside this generator
        // resolve through the same loader as the user's service interface.
        urls[result.length] = location;
        return new URLClassLoader(urls);
    }
    
    /**
     * Returns the first three characters, or "_" plus the name when it is shorter. For example,
     * "HelloService" gives "Hel" and "ab" gives "_ab". With the caller's extra "_", every
     * non-empty name yields a temporary-file prefix of at least three characters.
     */
    private String getShortName(String wsName) 
    {
        return (wsName.length() < 3)? "_"+wsName:wsName.substring(0,3);
    }
}
