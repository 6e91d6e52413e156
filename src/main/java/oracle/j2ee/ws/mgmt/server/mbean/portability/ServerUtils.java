package oracle.j2ee.ws.mgmt.server.mbean.portability;

import oracle.as.jmx.framework.services.JMXSupport;

/**
 * What the web services management needs to know of the hosting server:
 * its (secure) address, the context roots and servlet paths of the web
 * modules, and the export and import of an application's deployment plans.
 */
public interface ServerUtils {

  /** "http://host:port" of the server. */
  String getServerAddress(JMXSupport jmx);

  /** "https://host:port" of the server. */
  String getSecureServerAddress();

  String getServletPath(JMXSupport jmx, String servletLink);
}
