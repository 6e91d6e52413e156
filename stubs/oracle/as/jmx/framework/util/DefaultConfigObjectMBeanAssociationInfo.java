/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.util.DefaultConfigObjectMBeanAssociationInfo: registers a configuration MBean on the JDK's platform MBeanServer. */
package oracle.as.jmx.framework.util;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Registers the configuration MBean of an application's configuration file
 * on the JDK's platform MBeanServer: an instance of the MBean class, made
 * with its no-argument constructor, exposed through the MBean interface. A
 * servlet container keeps no copies of configuration files, so no
 * configuration object is read from the file or handed to the uptakes.
 */
public class DefaultConfigObjectMBeanAssociationInfo implements ConfigObjectMBeanAssociationInfo {
  private final Class mbeanClass;
  private final Class mbeanInterface;
  private final ObjectName name;

  public DefaultConfigObjectMBeanAssociationInfo(String configUri, String jaxbContextPath,
                                                 Class mbeanClass, Class mbeanInterface,
                                                 ConfigObjectUptake[] uptakes, ObjectName name,
                                                 Properties properties, InputStream inArchive) {
    this.mbeanClass = mbeanClass;
    this.mbeanInterface = mbeanInterface;
    this.name = name;
  }

  public void initializeConfigObjectAndAssociatedMBean() throws Exception {
    Object resource = mbeanClass.getConstructor().newInstance();
    boolean mxbean = mbeanInterface.getName().endsWith("MXBean");
    getMBeanServer().registerMBean(new StandardMBean(resource, mbeanInterface, mxbean), name);
  }

  public void destroyConfigObjectAndAssociatedMBean() throws Exception {
    if (getMBeanServer().isRegistered(name)) {
      getMBeanServer().unregisterMBean(name);
    }
  }

  public ObjectName getConfigMBeanObjectName() {
    return name;
  }

  private static MBeanServer getMBeanServer() {
    return ManagementFactory.getPlatformMBeanServer();
  }
}
