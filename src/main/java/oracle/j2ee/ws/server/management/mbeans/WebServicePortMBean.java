package oracle.j2ee.ws.server.management.mbeans;

import javax.management.ObjectName;

/**
 * The management interface of a deployed web service port: its names, its
 * state (JSR-77: 0 starting, 1 running, 3 stopped), whether its WSDL is
 * published, its operations' MBeans and its use.
 */
public interface WebServicePortMBean {

  String getName();

  String getApplication();

  String getModule();

  /** The name of the web module of the port, or null for an EJB port. */
  String getwebModuleName();

  /** The port's address within its web module, or null if not known. */
  String getpath();

  int getstate();

  boolean getexposeWsdl();

  void setexposeWsdl(boolean exposeWsdl);

  /**
   * Empty, never null, when no MBean server is available.
   */
  ObjectName[] getoperations();

  long getlastAccessTime();

  long getfaults();

  /**
   * Also makes the timing sensors again if stop destroyed them.
   */
  void start();

  void stop();
}
