/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.util.DefaultConfigObjectMBeanAssociationInfo: registers a configuration MBean on the JDK's platform MBeanServer. */
package oracle.as.jmx.framework.util;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.xml.bind.JAXBContext;

import oracle.as.jmx.framework.services.ConfigurationAccess;

/**
 * Registers the configuration MBean of an application's configuration file
 * on the JDK's platform MBeanServer. The file (the server's copy, which on a
 * servlet container is the archive's) is read with JAXB at the context path
 * into the configuration object, which the uptakes are given. The MBean class
 * is made with its (Object configuration, Properties) constructor and
 * exposed through the MBean interface.
 */
public class DefaultConfigObjectMBeanAssociationInfo implements ConfigObjectMBeanAssociationInfo {
  private final String configUri;
  private final String jaxbContextPath;
  private final Class mbeanClass;
  private final Class mbeanInterface;
  private final ConfigObjectUptake[] uptakes;
  private final ObjectName name;
  private final Properties properties;
  private final InputStream inArchive;

  public DefaultConfigObjectMBeanAssociationInfo(String configUri, String jaxbContextPath,
                                                 Class mbeanClass, Class mbeanInterface,
                                                 ConfigObjectUptake[] uptakes, ObjectName name,
                                                 Properties properties, InputStream inArchive) {
    this.configUri = configUri;
    this.jaxbContextPath = jaxbContextPath;
    this.mbeanClass = mbeanClass;
    this.mbeanInterface = mbeanInterface;
    this.uptakes = uptakes;
    this.name = name;
    this.properties = properties;
    this.inArchive = inArchive;
  }

  public void initializeConfigObjectAndAssociatedMBean() throws Exception {
    Object config = null;
    ConfigurationAccess access = new ConfigurationAccess();
    if (access.isApplicationConfigurationFileAvailable(configUri, inArchive)) {
      JAXBContext context = JAXBContext.newInstance(jaxbContextPath, mbeanClass.getClassLoader());
      config = context.createUnmarshaller().unmarshal(access.readApplicationConfiguration(configUri, inArchive));
      for (int i = 0; uptakes != null && i < uptakes.length; i++) {
        uptakes[i].setConfigObject(config);
      }
    }
    Object resource = mbeanClass.getConstructor(Object.class, Properties.class).newInstance(config, properties);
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
