/*
 * Writes a web-services deployment's WSDLs, mapping files and descriptors into a deployment
 * directory that the platform deployment adapter supplies. The public serializeDescriptors
 * overloads fill in defaults and pass through to the eight-argument version. That version creates
 * the directory and its wsdl subdirectory, writes each service's WSDL and mapping file, and then
 * writes webservices.xml and oracle-webservices.xml. Writing a WSDL also updates that WebService
 * with the file and directory it went to, and a localized WSDL also gets a new URI. A WSDLFactory
 * is created lazily and kept in a static field shared by every later WSDL write.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLWriter;

import oracle.j2ee.ws.common.jndi.ContentFileContext;
import oracle.j2ee.ws.common.jndi.ContextUtils;
import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.j2ee.ws.common.util.OracleOutputStreamWriter;
import oracle.j2ee.ws.common.wsdl.WSDLImportLocalizer;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.wsdl.ContextWSDLLocator;
import oracle.webservices.portability.ContainerWebServicesDescriptor;
import oracle.webservices.portability.DeploymentAdapter;

import org.xml.sax.EntityResolver;

public class WebServicesDeploymentUtil {

  /**
   * Created on the first write of an in-memory Definition and reused by all later writes.
   */
  private static WSDLFactory wsdlFactory;

  public static void serializeDescriptors(ContainerWebServicesDescriptor desc, Context deploymentContext,
      Context srcContext, String deploymentSubDir) throws InstantiationException {
    // Defaults includeDeploymentInfo to true.
    serializeDescriptors(desc, deploymentContext, srcContext, deploymentSubDir, true);
  }
  
  public static void serializeDescriptors(ContainerWebServicesDescriptor desc, Context deploymentContext,
      Context srcContext, String deploymentSubDir, boolean includeDeploymentInfo) throws InstantiationException {
    // Unwraps the container descriptor to its internal form and turns WSDL writing on.
    serializeDescriptors(desc.getInternal(), deploymentContext, srcContext, deploymentSubDir, includeDeploymentInfo, true);
  }

  
  public static void serializeDescriptors(
    WebServicesDescriptor desc, 
    Context deploymentContext,
    Context srcContext,
    String deploymentSubDir, 
    boolean includeDeploymentInfo,
    boolean doWSDL) throws InstantiationException {
    // Passes no class loader, so context WSDL locators get a null loader.
    serializeDescriptors(desc, deploymentContext, srcContext, deploymentSubDir, includeDeploymentInfo, null, doWSDL) ;
  }

  public static void serializeDescriptors(
    WebServicesDescriptor desc, 
    Context deploymentContext,
    Context srcContext,
    String deploymentSubDir, 
    boolean includeDeploymentInfo,
    ClassLoader classLoader,
    boolean doWSDL) throws InstantiationException {
    // Schema mappings default to off, so each WSDL is written under its bare file name rather than
    // its relative path.
    serializeDescriptors(desc, deploymentContext, srcContext, deploymentSubDir, includeDeploymentInfo, classLoader, doWSDL, false) ;
  }

  
  /** Serialize all descriptors to deploymentContext & their subdirectory.
   * WSDLs and user supplied mapping files are read from srcContext. If
   * that fails, they are read from deploymentContext.
   */
  public static void serializeDescriptors(
    WebServicesDescriptor desc, 
    Context deploymentContext,
    Context srcContext,
    String  deploymentSubDir, 
    boolean includeDeploymentInfo,
    ClassLoader classLoader,
    boolean doWSDL,
    boolean generateSchemaMappings) throws InstantiationException {

    // Create the deployment home in the deployment context.
    File deploymentDir = createDeploymentDirectories(deploymentContext, deploymentSubDir);

    // Create the WSDL directory in the deployment directory.
    File wsdlDir = new File(deploymentDir, "wsdl");

    // If the WSDL directory does not exist, make it so.
    wsdlDir.mkdirs();

    // Serialize all the WSDLs and all the user specified mapping files
    // to the deployment home.
    Iterator iterator = desc.getWebServices().iterator();
    // The loop variable is declared in the header only to scope it; the iterator drives the loop.
    for (WebService ws = null; iterator.hasNext();) {
      ws = (WebService)iterator.next();

      // When doWSDL is false, no WSDL is written and the service's WSDL file and directory are
      // left as they were.
      if (doWSDL)
      {
        serializeWsdl(wsdlDir, srcContext, deploymentContext, ws, deploymentSubDir, classLoader, generateSchemaMappings);
      }
      // Mapping bytes already held in memory win over reading the mapping file from either
      // context.
      if (ws.getMappingFileBytes() != null) {
        serializeDescriptor(deploymentDir, ws.getMappingFileBytes(),
                            ws.getMappingFileURI());
      } else if (ws.isUserSuppliedMappingFile())
      {
        // get the mapping file from the deployment context
        if (isAbsoluteUrl(ws.getMappingFileURI())) {
          throw new InstantiationException("Mapping file must be packaged in archive.  " +
                                           "Cannot resolve the mapping file URI: " +
                                           ws.getMappingFileURI());
        }
        byte[] descriptorBytes = null;
        // The source context is tried first, and any exception there falls back to the deployment
        // context; a failure in that second read is not caught here.
        try {
          descriptorBytes =
              ContextUtils.readFromContext(srcContext, ws.getMappingFileURI(), false);
        } catch (Exception e) {
          // Note: if cannot find from src context, we look in the deployment
          // context.
          descriptorBytes =
              ContextUtils.readFromContext(deploymentContext, ws.getMappingFileURI(), false);
        }
        // A null read result skips the mapping file without an error.
        if (descriptorBytes != null) {
          serializeDescriptor(deploymentDir, descriptorBytes,
                              ws.getMappingFileURI());
        }
      }
    }

    // Serialize webservices.xml and oracle-webservices.xml in deployment home.
    serializeDescriptor(deploymentDir, desc.getStandardDescriptorContents().getBytes(),
                        "webservices.xml");
    
    // includeDeploymentInfo decides whether deployment-only settings are part of the proprietary
    // descriptor text; getBytes uses the platform default charset.
    serializeDescriptor(deploymentDir, desc.getProprietaryDescriptorContents(includeDeploymentInfo).getBytes(),
                        "oracle-webservices.xml");
    
  }

  /**
   * Writes into the META-INF directory of the MDB context. The proprietary descriptor is written
   * only when the standard ejb-jar.xml exists and the proprietary text is non-empty.
   */
  public static void serializeAsyncMDBDescriptors(WebServicesDescriptor aResult,
      ContentFileContext asyncMdbDirectoryContext, ClassLoader classLoader) throws InstantiationException {
    // Create deployment directories in the deployment context.
    File deploymentDir = createDeploymentDirectories(asyncMdbDirectoryContext, "META-INF");
    if( aResult.getStdAsyncMDBDescriptor() != null) {
      serializeDescriptor(deploymentDir, aResult.getStdAsyncMDBDescriptor().getBytes(),
          "ejb-jar.xml");
      
      // Serialize the proprietary descriptor in META-INF.
      String pdd = aResult.getProprietaryAsyncMDBDescriptor();
      if(pdd != null && pdd.length() > 0) {
        serializeDescriptor(deploymentDir, pdd.getBytes(),
            aResult.getProprietaryAsyncMDBDescriptorFileName()); 
      }
    } 
  }

  /**
   * Example: "com.acme.Svc" gives "Svc"; a name with no dot is returned unchanged.
   */
  protected static String getSimpleClassName(String sei) {
    int index = sei.lastIndexOf('.');

    if (index == -1) {
      return sei;
    }

    return sei.substring(index + 1);
  }

  /**
   * Example: classOutputDir /out with sei "a.b.Svc" creates /out/a/b and returns it; a name with
   * no package returns classOutputDir without creating anything.
   */
  protected static File createClassOutDir(File classOutputDir, String sei) {
    int index = sei.lastIndexOf('.');

    if (index == -1) {
      return classOutputDir;
    }

    String seiPath = sei.replace('.', '/');
    index = seiPath.lastIndexOf('/');
    seiPath = seiPath.substring(0, index);

    File outPath = new File(classOutputDir, seiPath);

    outPath.mkdirs();

    return outPath;
  }

  /**
   * Any directories in filePath are dropped, so "META-INF/x/map.xml" lands at
   * deploymentDir/map.xml, replacing any file of that name.
   */
  private static void serializeDescriptor(File deploymentDir, byte[] data, String filePath) throws InstantiationException {
    // Get the file name after the last '/' and write it directly
    // into the deployment directory.
    String fileName = getFileNameFromUri(filePath);
    
    File descriptorFile = new File(deploymentDir, fileName);
    writeToFile(data, descriptorFile);
  }

  private static void serializeWsdl(
    File wsdlDir, 
    Context srcContext,
    Context deploymentContext,
    WebService ws, 
    String deploymentSubDir,
    ClassLoader classLoader,
    boolean generateSchemaMappings) throws InstantiationException
  {

    byte[] wsdlBytes = ws.getWsdlBytes();
    String wsdlUri = ws.getWSDLFileURI();
    String wsdlFileName;
    // With schema mappings the relative path is kept, so "META-INF/wsdl/a.wsdl" goes to
    // wsdlDir/META-INF/wsdl/a.wsdl; otherwise it becomes wsdlDir/a.wsdl.
    if (generateSchemaMappings)
    {
      // Keep the relative path of the WSDL.
      wsdlFileName = wsdlUri;
    }
    else
    {
      wsdlFileName = getFileNameFromUri(wsdlUri);
    }
    Definition wsdlDef = ws.getWsdlObject();
    // A parsed Definition takes precedence over raw bytes, and it is written together with its
    // imports.
    if(wsdlDef != null) {
      File wsdlFile = new File(wsdlDir,wsdlFileName);
      writeToFile(wsdlDef,wsdlDir,wsdlFile);
      ws.setWSDLFile(wsdlFile);
      ws.setWSDLDirectory(wsdlDir);
    } else if(wsdlBytes != null) {
      File wsdlFile = new File(wsdlDir,wsdlFileName);
      WebServicesDeploymentUtil.writeToFile(wsdlBytes,wsdlFile);
      ws.setWSDLFile(wsdlFile);
      ws.setWSDLDirectory(wsdlDir);
    } else { 
      // With nothing in memory, the WSDL and its imports are fetched from their URI and copied
      // into wsdlDir.
      localizeWsdl(wsdlUri, 
                   srcContext, 
                   wsdlDir, 
                   wsdlFileName, 
                   deploymentContext, 
                   ws, 
                   deploymentSubDir,
                   classLoader,
                   generateSchemaMappings);
    }
  }

  private static void localizeWsdl(
    String wsdlUri, 
    Context srcContext,
    File wsdlDir, 
    String wsdlFileName, 
    Context deploymentContext, 
    WebService ws, 
    String deploymentSubDir,
    ClassLoader classLoader,
    boolean generateSchemaMappings) throws InstantiationException
  {
    WSDLLocator wsdlLocator = null;
    File wsdlFile = null;
    
    // A relative URI is resolved through a context locator; an absolute one leaves the locator
    // null, so localizeWSDL opens the URL directly.
    if (!isAbsoluteUrl(wsdlUri)) {
      wsdlLocator = getWsdlLocator(srcContext, wsdlUri, classLoader);
    }
      try {
        wsdlFile = localizeWSDL(wsdlDir, wsdlLocator, wsdlFileName, wsdlUri, ws, generateSchemaMappings);
      }catch (Exception e) {
          // The first failure's message and stack trace are kept so the final error can report
          // both attempts.
          String message = e.getLocalizedMessage();
          StringWriter sw = new StringWriter();
          e.printStackTrace(new PrintWriter(sw));
          sw.append("Failed to load from context at " + (wsdlLocator != null ? wsdlLocator.getBaseURI() : wsdlUri) + ". Error: "
                    + message);
          // retry, assuming the wsdl is in the deployment context
          if (!isAbsoluteUrl(wsdlUri)) {
            wsdlLocator = getWsdlLocator(deploymentContext, wsdlUri, classLoader);
            try {
              wsdlFile = localizeWSDL(wsdlDir, wsdlLocator, wsdlFileName, wsdlUri, ws, generateSchemaMappings);
            } catch (InstantiationException ie) {
              StringWriter sw2 = new StringWriter();
              sw2.append("Failed to load from context at " + wsdlLocator.getBaseURI() + ". Error: "
                        + ie.getLocalizedMessage());
              // The combined message lists both attempts; the cause is the second failure's own
              // cause, or that failure itself when it has none.
              InstantiationException newIe = new InstantiationException("Failed to process " +
                                                                        "file " + wsdlUri +
                                                                        "\n ==>First Attempt:" + sw.toString() +
                                                                        "\n===>Second Attempt:" + sw2.toString());
              Throwable cause = ie.getCause();
              if (cause == null) {
                cause = ie;
              }
              newIe.initCause(cause);
              throw newIe;
            }
          } else {
            // An absolute URL has no second context to try, so the first failure is rethrown with
            // its trace.
            InstantiationException newIe = new InstantiationException("Failed to process file " + wsdlUri +
                                                                      "\n ==>" + sw.toString());
            newIe.initCause(e);
            throw newIe;
          }
          
      }
      ws.setWSDLFile(wsdlFile);
      ws.setWSDLDirectory(wsdlDir);
      // Points the service at the localized copy, e.g. subdirectory "WEB-INF" and "a.wsdl" give
      // "WEB-INF/wsdl/a.wsdl".
      ws.setWSDLFileURI(deploymentSubDir + "/wsdl/" + wsdlFileName);
    }

  
  /**
   * Copies the WSDL and what it imports into wsdlDir through WSDLImportLocalizer and returns the
   * file written for the main WSDL.
   */
  private static File localizeWSDL(
      File wsdlDir, WSDLLocator wsdlLocator, 
      String wsdlFileName, 
      String wsdlUri, 
      WebService ws,
      boolean generateSchemaMapping) throws InstantiationException
  {
      try {
        WSDLImportLocalizer localizer = new WSDLImportLocalizer(null, true, true, generateSchemaMapping);
        File localized = null;
        if(wsdlLocator != null) {
          localized = localizer.localize(wsdlLocator, wsdlDir, wsdlFileName);
        } else {
          // A null locator means the URI was absolute, so it is opened as a URL; a malformed URL
          // is wrapped by the catch below.
          localized = localizer.localize(new URL(wsdlUri), wsdlDir, wsdlFileName);
        }
        if (generateSchemaMapping)
        {
          // Schema file mappings are looked up by the same locator, which is null for absolute
          // URLs.
          ws.setSchemaFileMappings(localizer.getSchemaFileMapping(wsdlLocator));
        }
        return localized;
      } catch (Exception e) {
        // Every failure is wrapped as an InstantiationException with the original kept as its
        // cause, so callers handle one checked type.
        InstantiationException ie = new InstantiationException(e.getLocalizedMessage());
        ie.initCause(e);
        throw ie;
      }
  }
  
  private static WSDLLocator getWsdlLocator(
        Context srcContext,
        String wsdlUri,
        ClassLoader classLoader) 
        throws InstantiationException {
        try {
          return new ContextWSDLLocator(wsdlUri, srcContext, classLoader);
        }catch(Exception e) {
          InstantiationException ie = new InstantiationException(e.getLocalizedMessage());
          ie.initCause(e);
          throw ie;
        }
  }

  private static boolean isAbsoluteUrl(String importLocation) {
    try {
      URI uri = new URI(importLocation);
      return uri.isAbsolute();
    } catch (URISyntaxException e) {
      return false;
    }
  }

  /**
   * Replaces any existing contents; the parent directory must already exist, and an IOException is
   * rethrown wrapped.
   */
  protected static void writeToFile(byte[] contents, File destFile) throws InstantiationException {
    try {
      FileOutputStream fos = new FileOutputStream(destFile);

      fos.write(contents);
      fos.close();
    } catch (IOException e) {
      InstantiationException ie = new InstantiationException(e.getLocalizedMessage());
      ie.initCause(e);
      throw ie;
    }
  }


  /**
   * Example: "a/b/c.wsdl" gives "c.wsdl". Only '/' is treated as a separator, so a backslash path
   * comes back whole, and a trailing slash gives "".
   */
  public static String getFileNameFromUri(String uri) {
    int slashIndex = uri.lastIndexOf("/");
    String fileName ;
    if (slashIndex != -1) {
      fileName = uri.substring(slashIndex + 1);
    } else {
      fileName = uri;
    }
    return fileName;
  }
  
  /**
   * Asks the platform deployment adapter to map the subdirectory to a File, then creates it;
   * mkdirs does nothing when it already exists.
   */
  protected static File createDeploymentDirectories(
    Context deploymentContext,
    String deploymentSubDir) {
    DeploymentAdapter deploymentAdapter = 
      PlatformAdapterManager.getInstance().getDeploymentAdapter();
    File f = deploymentAdapter.getFile(deploymentContext, deploymentSubDir, true);
    f.mkdirs();
    return f;
  }

  /**
   * Writes the Definition with an explicit UTF-8 declaration, then recursively writes each loaded
   * import to its location URI resolved against wsdlDir.
   */
  private static void writeToFile(Definition wsdlDef,File wsdlDir,File wsdlFile) throws InstantiationException
  {
    Writer writer = null;
    try
    {      
      if (wsdlFactory == null) {
        wsdlFactory = WSDLFactory.newInstance(
          "oracle.webservices.wsdl.WSDLFactoryImpl");         
      }
      WSDLWriter wsdlWriter = wsdlFactory.newWSDLWriter();
      writer = new OracleOutputStreamWriter(
      new FileOutputStream(wsdlFile));
      
      // encoding is needed, otherwise it will be native encoding
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
      wsdlWriter.writeWSDL(wsdlDef,writer);
      // write imported definitions next to the WSDL, recursively
      Iterator itrList = wsdlDef.getImports().values().iterator();
      while (itrList.hasNext())
      {

        List<Import> imports = (List<Import>)itrList.next();
        Iterator itr = imports.iterator();
        while(itr.hasNext())
        {
          Import imprt = (Import)itr.next();
          // Imports that have no loaded Definition or no location are skipped.
          if(imprt.getDefinition() != null && imprt.getLocationURI() != null)
          {
            File importedFile = new File(wsdlDir,imprt.getLocationURI());
            // An import whose location resolves outside wsdlDir, such as "../x.wsdl", is skipped,
            // so every file this writes stays under wsdlDir.
            if (!isInsideDirectory(wsdlDir, importedFile)) {
              continue;
            }
            // Each recursive call opens and closes its own writer and handles that import's own
            // imports.
            writeToFile(imprt.getDefinition(),wsdlDir,importedFile);
          }
        }
      }
    }
    catch(Exception e)
    {
      // Factory, writer and path errors are all rethrown as one InstantiationException with the
      // original cause.
      InstantiationException ie = new InstantiationException(e.getLocalizedMessage());
      ie.initCause(e);
      throw ie;
    }
    finally
    {
      if(writer != null)
      {
        try
        {
          // A failure to close is ignored, so it cannot replace an exception already being thrown.
          writer.close();
        }
        catch(IOException ie)
        {
          // ignore
        }
      }
    }
  }
  
  /**
   * Canonical paths resolve ".." and symbolic links before the comparison. The trailing separator
   * stops "/d/wsdl2/x" matching base "/d/wsdl"; a path equal to the base itself also counts as
   * inside.
   */
  private static boolean isInsideDirectory(File dir, File file) throws IOException {
    String base = dir.getCanonicalPath();
    String path = file.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return path.equals(base) || path.startsWith(prefix);
  }

  /**
   * Returns whatever resolver the platform deployment adapter is configured with.
   */
  public static EntityResolver getEntityResolver() {
    return PlatformAdapterManager.getInstance().getDeploymentAdapter().getConfiguredEntityResolver();
  }

    /**
     * Example: if "a.wsdl" exists, "a_1.wsdl", "a_2.wsdl" and so on are tried until one is free. A
     * name with no dot, or whose only dot is its first character, gets the suffix at the end, e.g.
     * ".x" gives ".x_1".
     */
    private static String getUniqueFileNameFromUri (File dir, String s) {
        String filename = getFileNameFromUri(s);
        File file = new File(dir,filename);
        if (!file.exists()) {
            return filename;
        }
        String part1 = filename;
        String part2 = "";
        int index = filename.lastIndexOf(".");
        if (index > 0) {
            part1 = filename.substring(0, index);
            part2 = filename.substring(index);
        }
        int count = 1;
        while (file.exists()) {
            file = new File(dir,part1+"_"+(count++)+part2); 
        }
        return file.getName();
    }

  /**
   * Sets a descriptor file uri for a file in the context
   */
  private static void setDescriptorFileURI(WebService ws, File wsdlFile, Context deploymentContext) {
    // Only a file under the context root gets a URI, made relative by stripping the root and one
    // separator, e.g. root /d and /d/wsdl/a.wsdl give "wsdl/a.wsdl"; the URI keeps the platform
    // separator.
    if (deploymentContext instanceof FileContext) {
      FileContext context = (ContentFileContext)deploymentContext;
      String root = context.getFile().getAbsolutePath();
      String wsdl = wsdlFile.getAbsolutePath();
      if (wsdl.startsWith(root)) {
        int index = (root.endsWith(String.valueOf(File.separatorChar)))? root.length() : root.length()+1;
        String relativeFileURI = wsdl.substring(index);
        ws.setWSDLFileURI(relativeFileURI);
      }
    }
  }
}
