package oracle.webservices.portability;

import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;

/**
 * Reads from a platform's MBeans what the WSIL pages list: the deployed
 * web services, the server's address and the context roots of web modules.
 */
public interface WSILPlatformAdapter {

  /** One map of properties for each web service of the application node. */
  List<Map<String, String>> getWebservices(MBeanServer mbs, String appNodeName, boolean isToplevel);

  /**
   * The server's address as its MBeans report it.
   */
  String getServerAddress(MBeanServer mbs);

  /**
   * The context root of one web module of an application, read through the MBean server.
   */
  String getWebAppContextRoot(MBeanServer mbs, String appName, String moduleName);
}
