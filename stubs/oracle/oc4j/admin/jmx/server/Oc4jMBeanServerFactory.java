/* Stand-in for OC4J's oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory: gives the OC4J server's MBean server. */
package oracle.oc4j.admin.jmx.server;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

/** Gives the server's MBean server: the JDK's platform MBean server here. */
public class Oc4jMBeanServerFactory {

  public static MBeanServer getMBeanServer() {
    return ManagementFactory.getPlatformMBeanServer();
  }
}
