/*
 * Locates a web application's files on disk from its servlet context, and loads its web.xml as a
 * WarModule or a WarModuleRuntime. getDeploymentFile tries the container's real path first. When
 * there is none, it turns the resource URL into a file. getDeploymentDirectory makes a per-module
 * folder under the JVM temp directory.
 */
package oracle.j2ee.ws.server.portability.adapters;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.j2ee.ws.common.deployment.WSEntityResolver;
import oracle.j2ee.ws.common.deployment.WebXML;
import oracle.j2ee.ws.common.deployment.WebXMLRuntime;
import oracle.webservices.portability.WarModule;
import oracle.webservices.portability.WarModuleRuntime;

import org.xml.sax.SAXException;

public class PortabilityUtils {
    
    public PortabilityUtils() {
    }
    
    public static WarModule getWarModule(ServletConfig config) {
        // Returns null if web.xml cannot be read or parsed, and the exception is printed.
        WarModule desc = null;
        File realPath = getWebXMLFile(config);
        try {
            desc = new WebXML(realPath, false, new WSEntityResolver());
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return desc;
    }
    
    public static WarModuleRuntime getWarModuleRuntime(ServletConfig config) {
        // Same lookup as getWarModule, but builds the runtime form, which offers addServlet.
        WarModuleRuntime desc = null;
        File realPath = getWebXMLFile(config);
        try {
            desc = new WebXMLRuntime(realPath, false, new WSEntityResolver());
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return desc;

    }
    
    private static File getWebXMLFile(ServletConfig config) {
        // Resolves WEB-INF/ first and then names web.xml inside it. If the folder cannot be found,
        // the parent is null, so the File is just the relative name web.xml.
        File realPath = getDeploymentFile(config.getServletContext(), "WEB-INF/");
        File webXMLFile = new File(realPath, "web.xml");
        return webXMLFile;
    }
    
    public static File getDeploymentFile(ServletContext servletContext, String dirOrFileName) {
        String realPath = servletContext.getRealPath(dirOrFileName);
        if (realPath != null) {
            return new File(realPath);
        } else {
            //No real path available, resolve through the resource URL; the resource path needs a leading "/"
            if (dirOrFileName == null) {
                // getResource needs an absolute path: "WEB-INF/" becomes "/WEB-INF/", and null
                // becomes the root.
                dirOrFileName = "/";
            } else if (!dirOrFileName.startsWith("/")) {
                dirOrFileName = "/" + dirOrFileName;
            }
            URL url = null;
            try {
                url = servletContext.getResource(dirOrFileName);
            } catch (MalformedURLException e) {
                return null;
            }
            try {
                if (url != null) {
                    //If the URL has spaces in it, replace it with %20
                    String s = url.toExternalForm().replaceAll(" ", "%20");
                    url = new URL(s);
                    // Only a file: URL converts to a File. Any other scheme makes File throw
                    // IllegalArgumentException, which is rethrown with the URL text. Malformed
                    // URLs or URIs give null instead.
                    return new File(url.toURI());
                } else
                    return null;
            } catch (URISyntaxException e) {
                return null;
            } catch (MalformedURLException e) {
                return null;
            } catch (IllegalArgumentException iae) {
                throw new IllegalArgumentException(url.toString(), iae);
            }
        }
    }
    
    //get deploymentDir root Dir
    public static File getDeploymentDirectory(String moduleName) {
        // The folder is java.io.tmpdir plus the module name. mkdirs creates it and any missing
        // parents, and its result is not checked, so the File is returned whether or not creation
        // worked.
        File tempDir = new File(System.getProperty("java.io.tmpdir"));
        File deploymentDir = new File(tempDir, moduleName);
        deploymentDir.mkdirs();
        return deploymentDir;
    }
 
}
