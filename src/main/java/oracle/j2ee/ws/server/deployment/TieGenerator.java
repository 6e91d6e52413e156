/*
 * Generates server-side tie sources for the web services in a deployment descriptor by driving
 * wscompile, then turns the generated java files into compilation units. generateCompilables walks
 * the descriptor's services, optionally keeping only one by name. Java EE 5 services only get
 * their WSDL copied into the deployment. Every other service gets its own temp directory, endpoint
 * checks, file locations resolved against the source directory, and a wscompile run built from its
 * WSDL and mapping model. One wscompile instance is shared across the whole loop, so
 * organizeCompilables can afterwards collect every file it produced; the finally block removes the
 * temp directories unless they are to be kept, and shuts that instance's deploy environment down.
 */
package oracle.j2ee.ws.server.deployment;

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
import java.util.logging.Level;

import javax.naming.Context;

import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.j2ee.ws.common.mapping.JaxRpcMappingXml1_1;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.util.FileUtils;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.DeploymentMessages;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.DeploymentAdapter;

/**
 * All members are static and no instance state is kept; the only shared state is the wscompile
 * instance passed between methods during one generateCompilables call.
 */
public class TieGenerator {

    protected static final char FSC = File.separatorChar;
    protected static final String FS = File.separator;
    protected static final String DESTN_DIR_SUFFIX = "";

    /**
     * Name of the subdirectory of the deployment directory that receives copied WSDL files when no
     * publish URL is set.
     */
    protected static final String serverWsdlPrefix = "server-wsdl";
    protected static final String clientWsdlPrefix = "client-wsdl";

    /**
     * Builds a URLClassLoader from a path-separator delimited class path, with cls's code source
     * location appended as the last URL when cls is given. For example, "a.jar:lib" on a Unix
     * system plus a class yields three URLs. The parent is the system class loader, as with any
     * URLClassLoader built from URLs alone.
     */
    public static ClassLoader getClassLoader(String classPath, Class cls) throws MalformedURLException {
        URL location = null;
        if (cls != null) {
            location = cls.getProtectionDomain().getCodeSource().getLocation();
        }

        String[] result = classPath.split(File.pathSeparator);
        URL[] urls = new URL[result.length + (location != null ? 1 : 0)];
        for (int x = 0; x < result.length; ++x) {
            urls[x] = new File(result[x]).toURL();
        }
        if (location != null) {
            urls[result.length] = location;
        }

        return new URLClassLoader(urls);
    }

    /**
     * Returns a wscompile set up for server generation, logging verbosely only when FINE is
     * loggable and loading classes through cl. Its deploy environment is created here, so the
     * caller must call shutdownDeployEnvironment when done; generateCompilables does so in its
     * finally block.
     */
    private static BaseWsCompile createWsCompile(ClassLoader cl) {
        //wscompile always writes to stdout
        BaseWsCompile wsCompile = new BaseWsCompile(System.out, "wscompile");
        wsCompile.setVerbose(DeploymentMessages.isLoggable(Level.FINE));
        wsCompile.setClassLoader(cl);
        wsCompile.genServer();
        wsCompile.createDeployEnvironment(false);

        return wsCompile;
    }

    /**
     * Fills compilations with the generated sources of every matching non Java EE 5 service.
     * serviceName may be null to process all services. Generated temp directories are created
     * below destnDirRoot. Any failure, Errors included, is rethrown as an InstantiationException
     * carrying the original as its cause.
     */
    public static void generateCompilables(Object sc, WebServicesDescriptor desc, Context sourceContext,
            Context deploymentContext, ClassLoader cl, Collection<ClassCompilationI> compilations, File destnDirRoot,
            boolean validateImplClass, boolean keepGenerated, String serviceName) throws Exception {

        //the string compares below still use the old code
        QNameUtils.codeThatMustBeRevisited();

        WebService webService = null;
        List destDirList = new ArrayList();
        Set keepGeneratedInterfaces = new HashSet();
        // Ends up reflecting only the last processed service. If no service matches serviceName it
        // stays true, so organizeCompilables still runs.
        boolean codegenRequired = true;

        BaseWsCompile wsCompile = createWsCompile(cl);
        List keepGeneratedList = desc.getKeepGeneratedSEIList();

        try {
                Iterator wsIter = desc.getWebServices().iterator();

                while (wsIter.hasNext()) {
                    webService = (WebService) wsIter.next();

                    if (serviceName != null) {
                        boolean bServiceNameMatched = QNameUtils.questionableEquals(serviceName, webService.getName());
                        if (!bServiceNameMatched) {
                            //this webservice does not matched the one we want, continue;
                            continue;
                        }
                    }

                    if (webService.isJavaEE5()) {
                        // A Java EE 5 service needs no code of its own, but collection must still
                        // happen if an earlier service in this loop already ran wscompile, which
                        // is exactly when a temp directory has been registered.
                        codegenRequired = !destDirList.isEmpty();
                        processJavaEE5(webService, sourceContext, deploymentContext);
                    } else {
                        setWsCompileWebService(wsCompile, webService);

                        codegenRequired = true;
                        File destnDir = createDestnDir(webService, destnDirRoot);

                        /*
                         * Register each dir so it can be removed afterwards
                         */
                        destDirList.add(destnDir);

                        Iterator epIter = webService.getEndpoints().iterator();
                        while (epIter.hasNext()) {
                            WebServiceEndpoint wep = (WebServiceEndpoint) epIter.next();
                            // Endpoints are matched by EJB implementation class name. Their
                            // service endpoint interface is recorded so organizeCompilables keeps
                            // the generated file whose class name equals it, whatever its type.
                            if (keepGeneratedList != null && keepGeneratedList.contains(wep.getEJBImplClassName())) {
                                keepGeneratedInterfaces.add(wep.getServiceEndpointInterface());
                            }

                            if (validateImplClass) {
                                validateImplClass(wep, cl);
                            }
                        }

                        // Must run before generateCode, because it points the service at the
                        // mapping and WSDL files under the source directory that createModelInfo
                        // reads.
                        doSomePreProcessing(webService, sourceContext, deploymentContext);

                        if (codegenRequired) {
                            generateCode(webService, wsCompile, destnDir);
                        }
                    }
                }

                if (codegenRequired) {
                    organizeCompilables(compilations, wsCompile, sc, keepGeneratedInterfaces);
                }

        } catch (Throwable e) {
            DeploymentMessages.fineWebServiceArtifactGenerationFailed(e);
            InstantiationException ie =
                    new InstantiationException(
                            "Web service artifact generation failed:" + e.getClass().getName() + ": " + e.getMessage());
            // The InstantiationException constructor takes only a message, so the cause is
            // attached separately to keep the original stack trace.
            ie.initCause(e);
            throw ie;
        } finally {
            // Runs on success and failure alike, so temp directories are removed even when
            // generation throws.
            if (!keepGenerated) {
                // kill each temp dir
                Iterator destnDirIt = destDirList.iterator();
                while (destnDirIt.hasNext()) {
                    FileUtils.rmDir((File) destnDirIt.next());
                }
            }
            wsCompile.shutdownDeployEnvironment();
        }
    }

    /**
     * Derives the class name of a java file generated by wscompile from its path below the source directory.
     * Returns null if the file is not a java file.
     */
    protected static String getGeneratedFileClassName(File file, String absolutePath) {

        String path = file.getPath();

        if (!(path.endsWith(".java")))
            return null;

        // The added one skips the separator after the source directory. For example, a source dir
        // "/tmp/_Hel1" and file "/tmp/_Hel1/com/x/Foo_Tie.java" yield "com.x.Foo_Tie". The file
        // must lie below absolutePath.
        int ind = absolutePath.length() + 1;
        int len = path.length();
        path = path.substring(ind, len - ".java".length());
        path = path.replace(FSC, '.');

        return path;
    }

    /**
     * Adds one compilation per kept generated java file, destined for the EJB or the WAR. A file
     * is kept when its class name is in keepSet, which may be null, or when keepGeneratedFile
     * accepts its type for desc. It throws when wscompile reported no generated files at all.
     */
    public static void organizeCompilables(Collection<ClassCompilationI> compilables, BaseWsCompile wsCompile,
            Object desc, Set keepSet) throws Exception {
        ClassCompilationI etCompilation = null;

        String fileType = null;
        String className = null;

        byte[] bytes = null;
        FileInputStream fis = null;

        /*
         * All generated file objects
         */
        Iterator iter = wsCompile.getGeneratedFiles().iterator();
        if (!iter.hasNext()) {
            throw new InstantiationException("[ERROR] No web service artifacts generated.");
        }

        /*
         * For processing web services
         */
        while (iter.hasNext()) {
            boolean keepFile = false;

            GeneratedFileInfo generatedFile = (GeneratedFileInfo) iter.next();
            fileType = generatedFile.getType();
            className = getGeneratedFileClassName(generatedFile.getFile(), generatedFile.getSourceDir().getAbsolutePath());
            keepFile = (keepSet != null && keepSet.contains(className));

            if (keepFile || keepGeneratedFile(fileType, desc)) {
                ClassCompilationI.Destination etDestination = null;

                File file = generatedFile.getFile();
                String origPath = file.getPath();
                // Files kept by type or by keepSet that are not java sources, such as WSDL, never
                // become compilations.
                if (!(origPath.endsWith(".java")))
                    continue;
                bytes = new byte[(int) file.length()];
                fis = new FileInputStream(file);
                if (fis.read(bytes) == -1)
                    throw new IOException("file " + file.getAbsolutePath() + " not read");
                fis.close();
                etCompilation = new GenericClassComplation(className);
                etCompilation.setSourceFile(file);

                etDestination = getDestination(generatedFile);

                etCompilation.setDestination(etDestination);

                compilables.add(etCompilation);
            }
        }

        DeploymentMessages.fineWebServiceArtifactGenerationCompleted();
    }

    /**
     * Only home and EJB remote interfaces go to the EJB; every other generated type, ties
     * included, goes to the WAR.
     */
    private static ClassCompilationI.Destination getDestination(GeneratedFileInfo generatedFile) {
        String type = generatedFile.getType();
        if ("HomeInterface".equals(type) || "EJBRemoteInterface".equals(type)) {
            return ClassCompilationI.Destination.EJB;
        } else {
            return ClassCompilationI.Destination.WAR;
        }
    }

    /**
     * Types Wsdl, RemoteInterface and Service are always dropped. ServiceImpl is dropped only when
     * desc is a WebServicesDescriptor. Any other type, such as a tie, is kept.
     */
    protected static boolean keepGeneratedFile(String fileType, Object desc) {
        boolean keep = true;
        if (fileType.equals("Wsdl") || fileType.equals("RemoteInterface")) {
            keep = false;
        } else if (fileType.equals("ServiceImpl")) {
            if (desc instanceof oracle.j2ee.ws.server.deployment.WebServicesDescriptor) {
                keep = false;
            }
        } else if (fileType.equals("Service")) {
            keep = false; //not using generated service
        }
        return keep;
    }

    /**
     * Reads the JAX-RPC mapping from the service's mapping file URL, so that file must already be
     * set on the service.
     */
    private static ModelInfo createModelInfo(WebService webService) throws Exception {
        ModelInfo modelInfo = null;
        JaxRpcMappingXml1_1 mappingDesc = new JaxRpcMappingXml1_1(webService.getMappingFileAsURL().toExternalForm());
        modelInfo = createModelInfo(webService, mappingDesc);
        return modelInfo;
    }

    /**
     * Builds the wscompile model from the service's WSDL location, the parsed mapping, its custom
     * type mappings and its schema search flag.
     */
    private static ModelInfo createModelInfo(WebService webService, JaxRpcMappingXml1_1 mapping) throws Exception {
        WSDLModelInfo modelInfo = new WSDLModelInfo();
        WebServiceEndpoint endpoint = null;

        modelInfo.setLocation(webService.getWSDLFileAsURL().toString());
        modelInfo.setMappingMetadata(mapping.getJavaWsdlMappingMetadata());
        modelInfo.setCustomTypeMapping((CustomTypeMapping[]) webService.getCustomTypeMapping());
        modelInfo.setSearchSchema(webService.isSearchSchema());

        Collection endpoints = webService.getEndpoints();

        /*
         * A simple mapping supports only one port; multiple endpoints need a
         * jaxrpc-mapping-file. With a single endpoint its SEI becomes the
         * default service endpoint interface.
         */
        if (endpoints.size() > 1) {
            if (mapping.isSimpleMapping()) { //handle simple mapping
                throw new InstantiationException(
                        "Web service " + "code generation " + "failed for \"" + webService.getName() + "\". " +
                                "A jaxrpc-mapping-file is " + "required if a " + "web service has multiple " +
                                "endpoints.");
            }
        } else {
            // Reached with zero or one endpoint; with zero, next() on the empty collection throws
            // NoSuchElementException, which generateCompilables wraps.
            endpoint = (WebServiceEndpoint) endpoints.iterator().next();
            modelInfo.setDefaultServiceEndpointInterface(endpoint.getServiceEndpointInterface());

            // The servlet implementation class name is preferred; for an EJB endpoint the EJB
            // implementation class fills the same setting.
            if (endpoint.hasServletImplClass()) {
                modelInfo.setServletImplClassName(endpoint.getServletImplClassName());
            } else {
                modelInfo.setServletImplClassName(endpoint.getEJBImplClassName());
            }
        }

        //For DIME endpoints, setUseDimeEncoding(true)
        Iterator it = endpoints.iterator();
        // Runs over all endpoints, whatever their count, so any one DIME endpoint turns DIME
        // encoding on and each DIME port is listed by name.
        while (it.hasNext()) {
            endpoint = (WebServiceEndpoint) it.next();
            if (endpoint.isDimeEncode()) {
                modelInfo.setUseDimeEncoding(true);
                modelInfo.addDimePort(endpoint.getPortName());
            }
        }
        return modelInfo;
    }

    /**
     * The service, model and directories must all be set before run(). Java sources and non-class
     * output share the one temp directory, so removing that directory removes both.
     */
    protected static void generateCode(WebService webService, BaseWsCompile wsCompile, File destnDir) throws Exception {
        ModelInfo modelInfo = createModelInfo(webService);
        wsCompile.setWebService(webService);
        wsCompile.setModelInfo(modelInfo);
        wsCompile.setDestnDir(destnDir);
        wsCompile.setNonClassDestnDir(destnDir);

        DeploymentMessages.fineGeneratingTieSources(webService.getName());
        wsCompile.run();
    }

    /**
     * Only endpoints implemented by a web component are checked. The class is first looked up as a
     * resource, so for example "com.x.Impl" becomes "com/x/Impl.class". Only when that fails does
     * it fall back to loading the class without initializing it. Any failure there becomes an
     * InstantiationException without a cause.
     */
    protected static void validateImplClass(WebServiceEndpoint wep, ClassLoader cl) throws InstantiationException {
        /*
         * check that the impl class is actually available
         */
        if (wep.implementedByWebComponent()) {
            String servletImpl = wep.getServletImplClassName();

            URL implClass = cl.getResource(servletImpl.replace('.', '/') + ".class");

            if (implClass == null) {
                try {
                    Class.forName(servletImpl, false, cl);
                } catch (Throwable t) {
                    throw new InstantiationException("Service Endpoint Implementation class '" + servletImpl + "' not found");
                }
            }
        }
    }

    protected static void doSomePreProcessing(WebService ws, Context sourceContext, Context deploymentContext)
            throws InstantiationException {
        updateModelWithFileLocations(ws, sourceContext);

    }

    /**
     * sourceContext must be a FileContext, or the cast throws ClassCastException. With no mapping
     * URI it returns early, so the WSDL file is left untouched as well. Otherwise both URIs are
     * resolved relative to the source directory.
     */
    private static void updateModelWithFileLocations(WebService ws, Context sourceContext) {
        String mappingFileURI = ws.getMappingFileURI();
        if (mappingFileURI == null) {
            return;
        }
        File warDir = ((FileContext) sourceContext).getFile();
        ws.setMappingFile(new File(warDir, mappingFileURI));
        String wsdlUri = ws.getWSDLFileURI();
        ws.setWSDLFile(new File(warDir, wsdlUri));
    }

    private static void copyMappingFile(WebService ws, Context sourceContext, Context deploymentContext)
            throws InstantiationException {
        OutputStream os = null;
        try {
            DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            byte[] mappingFileBytes;
            File tmpMappingFile;
            String mappingFileURI = ws.getMappingFileURI();
            if (mappingFileURI == null) {
                //do not do anything
                return;
            }
            String fileName = new File(mappingFileURI).getName();
            File mapDir = new File(deploymentAdapter.getFile(deploymentContext, false), "mapping-file");
            WsUtil.makeDirs(mapDir);
            tmpMappingFile = new File(mapDir, fileName);
            mappingFileBytes = deploymentAdapter.readFromContext(sourceContext, mappingFileURI, false);
            os = new BufferedOutputStream(new FileOutputStream(tmpMappingFile));
            os.write(mappingFileBytes);
            ws.setMappingFile(tmpMappingFile);
        } catch (IOException e) {
            throw new InstantiationException(
                    "IO Error reading " + ws.getMappingFileURI() + " in " + sourceContext + ": " + e.getMessage());
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * If the name is at least 3 chars, use the first 3, otherwise prefix it with '_'.
     */
    protected static String getShortName(String wsName) {
        return wsName.length() < 3 ? "_" + wsName : wsName.substring(0, 3);
    }

    protected static File createDestnDir(WebService webService, File destnDirRoot) throws IOException, InstantiationException {
        // getShortName's underscore padding makes the prefix at least three characters, as
        // createTempFile requires, for any local name of one character or more. For example,
        // "Hello" gives prefix "_Hel", "ab" gives "__ab".
        File destnDir = File.createTempFile("_" + getShortName(QNameUtils.getLocalPart(webService.getName())), "",
                destnDirRoot);
        // createTempFile only reserves a unique name as an empty file, so it is deleted and
        // recreated as a directory of the same name.
        destnDir.delete();
        if (!destnDir.mkdirs()) {
            throw new InstantiationException("Could not create directory: " + destnDir.getAbsolutePath());
        }

        return destnDir;
    }

    protected static void setWsCompileWebService(BaseWsCompile wsCompile, WebService webService) {
        // strict JAX-RPC validation is always turned off
        if (webService.isStrictJAXRPCValidation()) {
            wsCompile.setStrictJaxrpcValidation(false);
        } else {
            wsCompile.setStrictJaxrpcValidation(false);
        }
        // SEI implementation validation and its warnings are switched off for every service,
        // independent of the descriptor.
        wsCompile.setValidateSeiImpl(false);
        wsCompile.setPrintSeiValidationWarning(false);
    }

    /**
     * The only preparation a Java EE 5 service gets is a copy of its WSDL; no mapping file is
     * resolved for it.
     */
    protected static void processJavaEE5(WebService webService, Context sourceContext, Context deploymentContext)
            throws InstantiationException {
        copyWsdlFile(webService, sourceContext, deploymentContext);
    }

    /**
     * Copies the WSDL either under the directory of a file publish URL or under server-wsdl in the
     * deployment directory, keeping its path below /wsdl. For example,
     * "META-INF/wsdl/sub/Hello.wsdl" becomes <base>/sub/Hello.wsdl. On success the service then
     * points at the copy and its root directory. Read failures as IOException surface as an
     * InstantiationException without the cause.
     */
    public static void copyWsdlFile(WebService ws, Context srcContext, Context deploymentContext)
            throws InstantiationException {
        try {
            OutputStream os = null;
            DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            byte[] wsdlFileBytes;

            File wsdlFile;
            File actualWsdlDir = null;
            File wsdlDirBase = null;

            File rootwsdlDir = null;
            String wsdlFileURI = ws.getWSDLFileURI();
            String fileName = new File(wsdlFileURI).getName();

            /*
             * The wsdl may be packaged under /wsdl/, META-INF/wsdl/ or WEB-INF/classes/wsdl/. After stripping a
             * leading META-INF or WEB-INF, a parent dir that does not start with /wsdl is reported.
             */

            String wsdlParent = getWsdlParentDir(wsdlFileURI);

            // A WSDL outside a wsdl directory is only logged at fine level; copying still goes on.
            if (!wsdlParent.startsWith("/wsdl")) {
                DeploymentMessages.fineInvalidWSDLPackaging(wsdlFileURI);
            }

            if (ws.getWSDLPublishURL() != null) {
                // Only a publish URL of the file kind is accepted; its path is then used as a
                // local directory.
                if (!ws.hasWSDLFilePublish()) { //does not handle case where publish=relativepath
                    throw new InstantiationException("can not publish to a non 'file://' URL");
                }

                wsdlDirBase = new File(ws.getWSDLPublishURL().getFile());

                // the publish location is an existing file, nothing to copy
                if (!wsdlDirBase.isDirectory() && wsdlDirBase.isFile() && wsdlDirBase.exists()) {
                    return;
                }

                rootwsdlDir = wsdlDirBase;
                actualWsdlDir = new File(wsdlDirBase, wsdlParent.replaceFirst("/wsdl", ""));
            } else {
                wsdlDirBase = deploymentAdapter.getFile(deploymentContext, false);
                actualWsdlDir = new File(new File(wsdlDirBase, serverWsdlPrefix), wsdlParent.replaceFirst("/wsdl", ""));
                rootwsdlDir = new File(wsdlDirBase, serverWsdlPrefix);
            }

            WsUtil.makeDirs(actualWsdlDir);

            wsdlFile = new File(actualWsdlDir, fileName);
            try {
                //did we find wsdl
                Context contextWithWsdl = srcContext;
                wsdlFileBytes = deploymentAdapter.readFromContext(contextWithWsdl, wsdlFileURI, false);
                os = writeWsdl(wsdlFile, wsdlFileBytes, ws, rootwsdlDir);
            } catch (InstantiationException ddNotFoundExeception) {
                File wsdlFileAsFile = ws.getWsdlFileAsFile();

                boolean throwException = true;
                //If user supplies wsdl file and it exists then it is ok.
                if ((wsdlFileAsFile != null) && wsdlFileAsFile.exists()) {
                    throwException = false;
                }

                // if the user supplied the wsdl and it does not exists then throw the exception
                if (throwException && ws.isUserSuppliedWsdl()) {
                    throw ddNotFoundExeception;
                }
            } finally {
                // Closing also flushes the buffered stream that writeWsdl returns, so the copy is
                // only complete after this close.
                try {
                    if (os != null)
                        os.close();
                } catch (IOException e) {
                }
            }
        } catch (IOException e) {
            throw new InstantiationException(
                    "IO Error reading " + ws.getWSDLFileURI() + " in " + srcContext + ": " + e.getMessage());
        }

    }

    /**
     * Returns the stream still open for the caller to close. The service is pointed at the copy
     * and marked published only after the bytes were written without an exception.
     */
    private static OutputStream writeWsdl(File wsdlFile, byte[] wsdlFileBytes, WebService ws, File rootwsdlDir)
            throws IOException {
        OutputStream os;
        os = new BufferedOutputStream(new FileOutputStream(wsdlFile));
        os.write(wsdlFileBytes);
        ws.setWSDLDirectory(rootwsdlDir);
        ws.setWSDLFile(wsdlFile);
        ws.setWsdlPublished(true);
        return os;
    }

    /**
     * Returns the parent dir of the wsdl with a leading WEB-INF or META-INF removed, using '/' as separator.
     */
    protected static String getWsdlParentDir(String wsdlUri) {
        // With no directory part, parent becomes empty and the result is "". The prefix check
        // ignores case, so "meta-inf/..." is stripped too. For example, "META-INF/wsdl/Hello.wsdl"
        // gives "/wsdl", and on Windows "WEB-INF\wsdl\a\H.wsdl" gives "/wsdl/a".
        String parent = new File(wsdlUri).getParent();
        if (parent == null) {
            parent = "";
        }
        if (wsdlUri.toUpperCase().startsWith("META-INF")) {
            parent = parent.substring("META-INF".length());
        } else if (wsdlUri.toUpperCase().startsWith("WEB-INF")) {
            parent = parent.substring("WEB-INF".length());
        }
        return parent.replace(FSC, '/');
    }

}
