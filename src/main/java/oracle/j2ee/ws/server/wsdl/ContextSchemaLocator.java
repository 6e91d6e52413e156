/*
 * Resolves schema documents by reading them from a naming context through the platform deployment
 * adapter. It falls back to the inherited SchemaLocator lookup when there is no context or the
 * context yields nothing. getDocumentInputStream is the entry point, and getDocumentFromContext
 * does the reading, returning null rather than throwing when a file is missing or a read fails.
 */
package oracle.j2ee.ws.server.wsdl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.naming.Context;

import oracle.j2ee.ws.common.schema.SchemaLocator;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.DeploymentAdapter;

public class ContextSchemaLocator extends SchemaLocator {

    private Context baseContext;

    public ContextSchemaLocator(Context context, ClassLoader classLoader) {
        // classLoader is inherited from SchemaLocator, not declared in this class.
        this.classLoader = classLoader;
        this.baseContext = context;
    }

    protected InputStream getDocumentInputStream(String systemID) throws IOException {
        InputStream is = null;
        if (baseContext != null) {
            is = getDocumentFromContext(baseContext, systemID);
        }
        // A null here, whether from a null baseContext or from a failed context read, sends the
        // lookup to the superclass.
        if (is != null) {
            return is;
        }
        return super.getDocumentInputStream(systemID);
    }

    private InputStream getDocumentFromContext(Context context, String systemId) {
        DeploymentAdapter adapter =
                PlatformAdapterManager.getInstance().getDeploymentAdapter();

        // File-backed contexts are opened as files; other contexts are read fully into a byte
        // array and wrapped in memory, with a null array mapped to null.
        if (adapter.isFileContext(context)) {
            File f = adapter.getFile(context, systemId, false);
            try {
                return new FileInputStream(f);
            }
            catch (FileNotFoundException e) {
                return null;
            }
        } else {
            byte[] bs = null;
            try {
                bs = adapter.readFromContext(context, systemId, false);
            } catch (InstantiationException e) {
                return null;
            }
            if (bs != null) {
                return new ByteArrayInputStream(bs);
            } else {
                return null;
            }
        }
    }
}
