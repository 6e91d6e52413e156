/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.PortableMBeanFactory: makes MBeans for the JDK's platform MBeanServer. */
package oracle.as.jmx.framework;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

import oracle.as.jmx.framework.services.ConfigurationAccess;

/**
 * Hands out the MBeanServer, which is the JDK's platform MBeanServer, and
 * makes MBeans from a resource and its management interface.
 */
public class PortableMBeanFactory {
  /** Returns the support of the application server: none, as the code runs in a plain servlet container. */
  public static PlatformSupport getEnvironmentPlatformSupport() {
    return null;
  }

  public MBeanServer getMBeanServer() {
    return ManagementFactory.getPlatformMBeanServer();
  }

  public MBeanServer getPrivilegedMBeanServer() {
    return ManagementFactory.getPlatformMBeanServer();
  }

  /** Makes an MBean that exposes the resource through the interface. */
  public Object createMBean(Object resource, Class mbeanInterface) throws NotCompliantMBeanException {
    return new StandardMBean(resource, mbeanInterface, mbeanInterface.getName().endsWith("MXBean"));
  }

  public ConfigurationAccess getConfigurationAccess() {
    return new ConfigurationAccess();
  }
}
