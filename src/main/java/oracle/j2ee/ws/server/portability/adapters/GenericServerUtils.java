/*
 * Base class for server utilities that derives endpoint addresses and servlet paths from the
 * platform port configuration and the current web application. Port lookup tries the cluster
 * front-end port, then the front-end port, then the server's own HTTP or HTTPS port. The address
 * methods fall back to a placeholder string when no port is found. Servlet paths come from parsing
 * WEB-INF/web.xml of the servlet context held by ServletSupport and taking the first URL pattern
 * mapped to the servlet. Exporting and importing application descriptor archives always throws.
 */
package oracle.j2ee.ws.server.portability.adapters;

import java.io.InputStream;
import java.util.List;

import javax.management.ObjectName;
import javax.servlet.ServletContext;

import oracle.as.jmx.framework.services.JMXSupport;
import oracle.j2ee.ws.common.deployment.WSEntityResolver;
import oracle.j2ee.ws.common.deployment.WebXML;
import oracle.j2ee.ws.mgmt.server.mbean.portability.ServerUtils;
import oracle.j2ee.ws.server.ServletSupport;
import oracle.jrf.Port;
import oracle.jrf.PortConfig;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.portability.ServletMapping;

public abstract class GenericServerUtils implements ServerUtils {

    public String getServerAddress(JMXSupport jmx) {
	Port thePort = getPort();
	if (thePort == null) {
	    return "${oracle.unknown.server.address}";
	}
	return "http://" + thePort.getHost() + ":" +
	    thePort.getPort();
    }

    /**
     * Same as getServerAddress but with the https scheme and the SSL port chain.
     */
    public String getSecureServerAddress() {
	Port thePort = getSecurePort();
	if (thePort == null) {
	    return "${oracle.unknown.server.address}";
	}
	return "https://" + thePort.getHost() + ":" +
	    thePort.getPort();
    }

    /**
     * Returns the context path without its leading slash; null when no servlet context is
     * available or getContextPath throws.
     */
    public String getWebAppContextRoot(JMXSupport jmx, String servletName) {
	String contextPath = null;
	ServletContext servletContext = 
	    ServletSupport.getServletContext();
	if (servletContext != null) {
	    try {
		contextPath = servletContext.getContextPath();
	    } catch (Exception ex) {}
	    if (contextPath != null && contextPath.startsWith("/")) {
		contextPath = contextPath.substring(1);
	    }
	}
	return contextPath;
    }
 
    /**
     * Parses web.xml on each call and returns the first URL pattern mapped to the servlet name.
     * Parse errors are printed and, like a missing servlet context, end in a stdout message and
     * null. A servlet with no mapping returns null from inside the try, without that message.
     */
    public String getServletPath(JMXSupport jmx, String servletLink) {
	ServletContext servletContext = 
	    ServletSupport.getServletContext();
	if (servletContext != null) {
	    InputStream is = null;
	    try {
		is = servletContext.getResourceAsStream("/WEB-INF/web.xml");
		WebXML webXml = new WebXML(is,false,false,new WSEntityResolver());
		return getURLPattern(webXml, servletLink);
	    } catch (Exception ex) {
		ex.printStackTrace();
	    } finally {
		try {
		    if (is != null) {
			is.close();
		    }
		} catch (Exception ex) {}
	    }
	}
	System.out.println("Could not find servlet " + servletLink);
	return null;
    }

    /**
     * Same flow as getServletPath, but resolves the companion servlet whose name is the link
     * followed by WSForward.
     */
    public String getAlternateServletPath(JMXSupport jmx, String servletLink) {
	ServletContext servletContext = 
	    ServletSupport.getServletContext();
	if (servletContext != null) {
	    InputStream is = null;
	    try {
		is = servletContext.getResourceAsStream("/WEB-INF/web.xml");
		WebXML webXml = new WebXML(is,false,false,new WSEntityResolver());
		return getAlternateURLPattern(webXml, servletLink);
	    } catch (Exception ex) {
		ex.printStackTrace();
	    } finally {
		try {
		    if (is != null) {
			is.close();
		    }
		} catch (Exception ex) {}
	    }
	}
	System.out.println("Could not find servlet " + servletLink);
	return null;
    }

    /**
     * For link Echo this reads the mappings of EchoWSForward; when several exist only the first
     * pattern counts, and none gives null.
     */
    public static String getAlternateURLPattern(WebXML webXml, String servletLink) {
    	String ret = null;
    	List<ServletMapping> servletMappings = webXml.getServletMappings(servletLink + "WSForward");
    	if((servletMappings != null) && (servletMappings.size() > 0)) {
    		ret = servletMappings.get(0).getURLPattern();
    	}
    	return ret;
    }
    
    /**
     * Only the first mapping's pattern is returned; a null or empty mapping list gives null.
     */
    protected String getURLPattern(WebXML webXml, String servletLink) {
    	String ret = null;
    	List<ServletMapping> servletMappings = webXml.getServletMappings(servletLink);
    	if((servletMappings != null) && (servletMappings.size() > 0)) {
    		ret = servletMappings.get(0).getURLPattern();
    	}
    	return ret;
    }
    
    /**
     * Always throws UnsupportedOperationException; export is not offered here.
     */
    public String exportApplicationPDD(ObjectName applicationObjectName, String pddZipFilePath) throws RuntimeException {
    	throw new UnsupportedOperationException("package and export application pdd zip file is not supported in WebSphere!");
    }
    
    /**
     * Always throws UnsupportedOperationException; import is not offered here.
     */
    public void importApplicationPDD(ObjectName applicationObjectName, String pddZipFilePath) throws RuntimeException {
        throw new UnsupportedOperationException("import application pdd zip file is not supported in WebSphere!");
    }

    /**
     * Picks the cluster front-end HTTP port, then the front-end HTTP port, then the server HTTP
     * port, stopping at the first non-null one. A PortabilityLayerException is swallowed and
     * yields null.
     */
    protected Port getPort() {
	Port thePort = null;
	try {
	    ServerPlatformSupport sps = 
		ServerPlatformSupportFactory.getInstance();
	    PortConfig portConf = sps.getPortConfig();
	    thePort = portConf.getClusterFrontEndHttpPort();
	    if (thePort == null) {
		thePort = portConf.getFrontEndHttpPort();
		if (thePort == null) {
		    thePort = portConf.getHttpPort();
		}
	    }
	} catch (PortabilityLayerException ple) {
	}
	return thePort;
    }

    /**
     * Same preference order as getPort, applied to the SSL ports.
     */
    protected Port getSecurePort() {
	Port thePort = null;
	try {
	    ServerPlatformSupport sps = 
		ServerPlatformSupportFactory.getInstance();
	    PortConfig portConf = sps.getPortConfig();
	    thePort = portConf.getClusterFrontEndHttpSslPort();
	    if (thePort == null) {
		thePort = portConf.getFrontEndHttpSslPort();
		if (thePort == null) {
		    thePort = portConf.getHttpSslPort();
		}
	    }
	} catch (PortabilityLayerException ple) {
	}				   
	return thePort;
    }
}
