/*
 * Locates a WSDL document and its imports relative to a naming context. The constructor resolves
 * the base WSDL once and records its URI, its base path and the URI of the last import.
 * getImportInputSource first tries to resolve a protocol-less import location straight against the
 * context, and otherwise defers to AbstractContextWSDLLocator. getInputSource handles absolute
 * URLs, file-backed contexts and other contexts, returning null instead of throwing when a
 * document is not found.
 */
package oracle.j2ee.ws.server.wsdl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.jndi.ContextUtils;
import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.wsdl.AbstractContextWSDLLocator;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.DeploymentAdapter;

import org.xml.sax.InputSource;

public class ContextWSDLLocator extends AbstractContextWSDLLocator {

    private static Logger traceLogger = TraceLogger.getLogger(ContextWSDLLocator.class);

    /**
     * Convenience form that passes no class loader.
     */
    public ContextWSDLLocator(String wsdlUri, Context baseContext) {
        this(wsdlUri, baseContext, null);
    }

    public ContextWSDLLocator(String wsdlUri, Context context, ClassLoader classLoader) {
        super(context);
        // Resolved eagerly, so a missing base document leaves baseInputSource null instead of
        // failing construction.
        baseInputSource = getInputSource(wsdlUri);
        baseUri = wsdlUri;
        baseUriPath = getBaseUriFromPath(wsdlUri);
        // prefer the system id of the resolved input source when it has one
        lastImportUri = wsdlUri;
        if (baseInputSource != null) {
            if (baseInputSource.getSystemId() != null) {
                lastImportUri = baseInputSource.getSystemId();
            }
        }
        this.classLoader = classLoader;
    }

    public InputSource getBaseInputSource() {
    	return baseInputSource;
    }
    
    public InputSource getImportInputSource(String parentLoc,String importLoc) {
        
      InputSource result = null;    
    
      // A null protocol sends importLoc straight to getInputSource against the base context, and
      // parentLoc is not combined with it.
      String importProt = getURLProtocol(importLoc);
      if (importProt == null) {
         traceLogger.fine(" ContextWSDLLocator.getImportInputSource "+
           "ignoring parent " + parentLoc + " for importLocation " +
           importLoc + " please file a bug against product id 1271 / JAXWS "+
           "with a test case that results in this error message getting printed.");
         result = getInputSource(importLoc);
      }
      // Also reached when the direct lookup found nothing, so the superclass lookup gets a second
      // chance.
      if (result == null) {
        result = super.getImportInputSource(parentLoc, importLoc);
      }
      // The warning only reports the failure; the caller still receives null.
      if (result == null && CommonMessages.isLoggable(Level.WARNING)) {
    	  CommonMessages.getLogger().warning("Could not get input source for " + importLoc + " and parent location " + parentLoc);
      }
      return result; 
    }    

    protected InputSource getInputSource(String systemId) {
        // An absolute URL gets an InputSource that carries only its system id and no stream, so
        // the parser opens the URL itself.
        if (isAbsoluteUrl(systemId)) {
            return new InputSource(systemId);
        }
        

        DeploymentAdapter adapter =
                PlatformAdapterManager.getInstance().getDeploymentAdapter();

        Context context = getBaseContext();

        // There are two file branches: the adapter's own file-context test is tried first, then
        // the FileContext class with ContextUtils. Both open the file directly.
        if (adapter.isFileContext(context)) {
            File f = adapter.getFile(context, systemId, false);
            try {
                InputSource inputSource = new InputSource(new FileInputStream(f));
                try {
                	// A file URL as the system id gives later relative imports a base to resolve
                	// against; if the URL cannot be formed, the source is returned without a
                	// system id.
                	inputSource.setSystemId(f.toURL().toString());
                } catch (MalformedURLException mue) {
                	//ignore
                }
                return inputSource;
            }
            catch (FileNotFoundException e) {
                return null;
            }
        } else if (context instanceof FileContext) {
            File f = ContextUtils.getFile(context, systemId, false);
            try {
                InputSource inputSource = new InputSource(new FileInputStream(f));
                try {
                	inputSource.setSystemId(f.toURL().toString());
                } catch (MalformedURLException mue) {
                	//ignore
                }
                return inputSource;
            }
            catch (FileNotFoundException e) {
                return null;
            }
        } else {
            // Non-file contexts are read into memory, and the raw systemId is kept as the system
            // id because there is no file URL. A read failure or a null array gives null.
            byte[] bs = null;
            try {
                bs = adapter.readFromContext(context, systemId, false);
            } catch (InstantiationException e) {
                return null;
            }
            if (bs != null) {
                InputSource inputSrc = new InputSource(new ByteArrayInputStream(bs));
                inputSrc.setSystemId(systemId);
                return inputSrc;
            } else {
                return null;
            }
        }
    }
    
}
