package oracle.j2ee.ws.server.wsil.discovery.mbean;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * The MBean by which a management console (Enterprise Manager) discovers
 * that the WSIL service runs in this server. Registered in the platform
 * MBean server while the WSIL servlet is up.
 */
public class Discovery implements DiscoveryMBean {
  /** The name the MBean is registered under. */
  public static final String OBJECT_NAME = "oracle.webservices:type=WSILDiscovery,name=Discovery";

  public String getServiceName() {
    return "WSIL";
  }

  /**
   * Registers at most once: while the name is bound, a second call does nothing. StandardMBean
   * makes DiscoveryMBean the management interface.
   */
  public static void registerEMDiscoveryMBean() throws JMException {
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    ObjectName name = new ObjectName(OBJECT_NAME);
    if (!server.isRegistered(name)) {
      server.registerMBean(new StandardMBean(new Discovery(), DiscoveryMBean.class), name);
    }
  }

  /** Unregisters the MBean; a failure is ignored, as the servlet is going away. */
  public static void unregisterEMDiscoveryMBean() {
    try {
      MBeanServer server = ManagementFactory.getPlatformMBeanServer();
      ObjectName name = new ObjectName(OBJECT_NAME);
      // Checked first so a missing MBean is no error; the catch also swallows a failure of
      // unregistering itself.
      if (server.isRegistered(name)) {
        server.unregisterMBean(name);
      }
    } catch (JMException e) {
      // nothing registered to remove
    }
  }
}
