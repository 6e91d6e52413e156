/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.util.ConfigObjectMBeanAssociationInfo: a configuration file and the MBean that manages it. */
package oracle.as.jmx.framework.util;

import javax.management.ObjectName;

/**
 * Ties an application's configuration file to the MBean that manages it, and
 * registers and unregisters that MBean.
 */
public interface ConfigObjectMBeanAssociationInfo {
  void initializeConfigObjectAndAssociatedMBean() throws Exception;

  void destroyConfigObjectAndAssociatedMBean() throws Exception;

  ObjectName getConfigMBeanObjectName();
}
